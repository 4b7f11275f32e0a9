/*
 * Each test drives the running game through Phone: keys move the cursor, fire a brick, undo (#) or
 * start a new game (*), and commands open the score table, preferences, help and about. All tests
 * share one MIDlet and its static state, so each sets the fields it checks before acting and
 * compares against values read just before.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One running game; each test lays out the board it needs while the game loop waits.
 * field and fborder are 0-based here: field[column-1][row-1], fborder[side-1][position-1][depth].
 */
public class GameTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.play();
	}

	@Test
	public void cursorKeysShowMoveTurnAndHide() throws Exception
	{
		M.curpresent=0;
		// With the cursor hidden (curpresent 0), key 2 shows it, which the game marks as -1; the
		// last key 2 in this test hides it again.
		Phone.key(Canvas.KEY_NUM2);
		assertEquals("1 6 -1",M.cur_side+" "+M.cur_order+" "+M.curpresent);
		// Keys 4 and RIGHT step the position by one. Key 5 turns the cursor from side 1 to side 4
		// and key 0 turns it from 4 back to 1, so the sides wrap.
		Phone.key(Canvas.KEY_NUM4);
		assertEquals(5,M.cur_order);
		Phone.key(M.T.getKeyCode(Canvas.RIGHT));
		assertEquals(6,M.cur_order);
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(4,M.cur_side);
		Phone.key(Canvas.KEY_NUM0);
		assertEquals(1,M.cur_side);
		M.cur_order=1;
		// At position 1, key 4 leaves the position at 1: it does not go below 1.
		Phone.key(Canvas.KEY_NUM4);
		assertEquals(1,M.cur_order);
		Phone.key(Canvas.KEY_NUM2);
		assertEquals(0,M.curpresent);
	}

	@Test
	public void firedBrickStopsAtFirstBrickClearsThreeAndQueueMovesUp() throws Exception
	{
		Phone.lay(1,5,1);
		M.fborder[0][4][1]=3;
		M.fborder[0][4][2]=4;
		// Side 1's queue at position 5 reads 1, 3, 4, with 5 waiting in next; after the shot it
		// must read 3, 4, 5.
		M.next=5;
		M.field[4][9][0]=2;
		M.field[3][8][0]=M.field[5][8][0]=1;
		int score=M.score;
		// Colour 1 travels down column 5 and stops at row 9, above the colour-2 brick at row 10
		// and between the colour-1 bricks in columns 4 and 6. The three are cleared for 3 points,
		// which leaves only the colour-2 brick.
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(score+3,M.score);
		assertEquals(1,Phone.bricks());
		assertEquals("[3, 4, 5]",Arrays.toString(M.fborder[0][4]));
	}

	@Test
	public void clearOfFourScoresFive() throws Exception
	{
		Phone.lay(1,5,1);
		M.field[4][9][0]=2;
		// The same shot with colour-1 bricks in columns 3, 4 and 6 of row 9 makes a group of four,
		// which scores 5, not 4.
		M.field[2][8][0]=M.field[3][8][0]=M.field[5][8][0]=1;
		int score=M.score;
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(score+5,M.score);
		assertEquals(1,Phone.bricks());
	}

	@Test
	public void lineWithNoBrickFiresNothing() throws Exception
	{
		// Column 5 is empty and only (1,1) holds a brick, so the shot has nothing to stop on and
		// all state, the queue included, is expected to stay as it was.
		Phone.lay(1,5,1);
		M.field[0][0][0]=2;
		String before=Phone.state();
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(before,Phone.state());
	}

	@Test
	public void freedBrickSlidesIntoQueueOnItsSide() throws Exception
	{
		Phone.lay(2,6,1);
		M.field[0][0][0]=4;
		// (5,5) was fired from the top (direction 3, down) and rests on (5,6)
		M.field[4][4][0]=M.field[4][4][1]=3;
		M.field[4][5][0]=M.field[5][5][0]=1;
		// Expected after key 6: the colour-1 pair at (5,6) and (6,6) is cleared with the shot. The
		// brick at (5,5) loses its support, slides on down off the board and takes the head of
		// side 3's queue at position 5, so only (1,1) is left.
		Phone.key(Canvas.KEY_NUM6);
		assertEquals(3,M.fborder[2][4][0]);
		assertEquals(1,Phone.bricks());
	}

	@Test
	public void emptiedBoardStartsNextLevelWithOneMoreBrick() throws Exception
	{
		Phone.lay(1,5,1);
		M.field[4][9][0]=M.field[3][8][0]=1;
		int score=M.score,level=M.level,kol=M.startkol;
		// The shot stops at (5,9), touching both (4,9) and (5,10), so all three clear even though
		// they form a bend, not a line. The emptied board adds 5 per colour: with 6 colours that
		// is 3+30=33. The next level is laid with startkol bricks, and startkol grows by one.
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(level+1,M.level);
		assertEquals(score+3+M.colors*5,M.score);
		assertEquals(kol,Phone.bricks());
		assertEquals(kol+1,M.startkol);
	}

	@Test
	public void undoRestoresTheLastMoveOnce() throws Exception
	{
		Phone.lay(1,5,1);
		M.field[4][9][0]=2;
		String before=Phone.state();
		Phone.key(Canvas.KEY_NUM8);
		assertNotEquals(before,Phone.state());
		// The first # puts back the state from before the shot. A second # finds nothing left to
		// undo, so the score set to 99 stays.
		Phone.key(Canvas.KEY_POUND);
		assertEquals(before,Phone.state());
		M.score=99;
		Phone.key(Canvas.KEY_POUND);
		assertEquals(99,M.score);
	}

	@Test
	public void newGameWithHighScoreAsksNameAndShowsTable() throws Exception
	{
		// The table holds scores 10 down to 1, so a score of 50 beats every entry.
		for(int i=0;i<10;i++)
		{
			M.players[i]="P"+i;
			M.bests[i]=10-i;
		}
		M.score=50;
		Phone.press(Canvas.KEY_STAR);
		Phone.waitOk();
		TextField name=(TextField)FW.F.get(0);
		assertTrue(name.getLabel().startsWith("Enter your name"));
		// The % in the name is expected to come back as a space, giving "A n".
		name.setString("A%n");
		// The first OK takes the name and the second closes the table.
		Phone.ok();
		Phone.ok();
		Phone.sync();
		// The new entry goes to the top and the rest move down one place, so P8 ends last and P9
		// drops out.
		assertEquals("A n 50 P0 10 P8 2",M.players[0]+" "+M.bests[0]+" "+M.players[1]+" "+M.bests[1]+" "+M.players[9]+" "+M.bests[9]);
		assertEquals("1 0",M.level+" "+M.score);
		assertEquals(M.colors-1,Phone.bricks());
	}

	@Test
	public void newGameCommandWithScoreBelowTableAsksNoName() throws Exception
	{
		Phone.lay(1,5,1);
		M.level=4;
		M.score=0;
		String table=Arrays.toString(M.players)+Arrays.toString(M.bests);
		Phone.cmd(M.cmd_new);
		Phone.sync();
		// done still equals cmd_ok, so no screen waiting for OK was made: a score of 0 gets no
		// name form.
		assertSame(Phone.done,M.cmd_ok);
		assertEquals(table,Arrays.toString(M.players)+Arrays.toString(M.bests));
		assertEquals(1,M.level);
		assertEquals(M.colors-1,Phone.bricks());
	}

	@Test
	public void hiScoresShowsTableAndOkReturnsToBoard() throws Exception
	{
		String before=Phone.state();
		Phone.cmd(M.cmd_score);
		Phone.waitOk();
		int[] title=new int[1];
		// Reads one pixel at (3,3) of the screen image M.I while the table is shown, with alpha
		// masked off.
		M.I.getRGB(title,0,1,3,3,1,1);
		assertEquals(0xffff80,title[0]&0xffffff);
		Phone.ok();
		Phone.sync();
		assertEquals(before,Phone.state());
		assertSame(M.T,Display.getDisplay(FW.fw).getCurrent());
		assertEquals("Hi Scores",M.cmd_score.getLabel());
	}

	@Test
	public void preferencesWithNewColorCountStartNewGame() throws Exception
	{
		M.level=3;
		M.score=0;
		Phone.cmd(M.cmd_pref);
		Phone.waitOk();
		Gauge colors=(Gauge)FW.F.get(0);
		assertEquals(M.colors,colors.getValue());
		// Picks 7 or 8, whichever differs from the current count, so the value always counts as a
		// change.
		colors.setValue(M.colors==8?7:8);
		int set=colors.getValue();
		Phone.ok();
		Phone.sync();
		// A changed colour count starts a new game: level 1, score 0 and one brick fewer than the
		// number of colours.
		assertEquals(set+" 1 0",M.colors+" "+M.level+" "+M.score);
		assertEquals(set-1,Phone.bricks());
	}

	@Test
	public void preferencesUnchangedOrZeroKeepTheGame() throws Exception
	{
		String before=Phone.state();
		Phone.cmd(M.cmd_pref);
		// First OK with the gauge untouched; the second round sets the gauge to 0, which must also
		// leave the game as it was.
		Phone.ok();
		Phone.sync();
		assertEquals(before,Phone.state());
		assertSame(M.T,Display.getDisplay(FW.fw).getCurrent());
		Phone.cmd(M.cmd_pref);
		Phone.waitOk();
		((Gauge)FW.F.get(0)).setValue(0);
		Phone.ok();
		Phone.sync();
		assertEquals(before,Phone.state());
	}

	@Test
	public void helpAndAboutShowTheirTextAndOkReturns() throws Exception
	{
		Phone.cmd(M.leftcmd);
		Phone.waitOk();
		assertEquals("Help",FW.F.getTitle());
		assertEquals(2,FW.F.size());
		Phone.ok();
		Phone.sync();
		assertSame(M.T,Display.getDisplay(FW.fw).getCurrent());
		Phone.cmd(M.cmd_about);
		Phone.waitOk();
		assertEquals("About",FW.F.getTitle());
		// About's first item is a text starting with the game's name.
		assertTrue(((StringItem)FW.F.get(0)).getText().startsWith("SlidingBricks"));
		Phone.ok();
		Phone.sync();
		assertSame(M.T,Display.getDisplay(FW.fw).getCurrent());
	}
}
