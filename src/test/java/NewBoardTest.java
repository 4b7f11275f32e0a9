/*
 * Checks the first board of a fresh start: level 1, six colours, score 0 and five bricks, all
 * within indices 3 to 7 on both axes. Every queue slot and next must hold a colour from 1 to 6,
 * and the board's commands must carry their menu labels.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewBoardTest
{
	@Test
	public void startShowsLevelOneWithQueuesAndMenu() throws Exception
	{
		Phone.play();
		assertEquals(1,M.level);
		assertEquals(6,M.colors);
		assertEquals(0,M.score);
		assertEquals(5,Phone.bricks());
		for(int i=0;i<10;i++)
			for(int j=0;j<10;j++)
				if(M.field[i][j][0]!=0)
					assertTrue(i>=3&&i<=7&&j>=3&&j<=7);
		for(int s=0;s<4;s++)
			for(int i=0;i<10;i++)
				for(int d=0;d<3;d++)
					assertTrue(M.fborder[s][i][d]>=1&&M.fborder[s][i][d]<=6);
		assertTrue(M.next>=1&&M.next<=6);
		assertSame(M.T,FW.CD);
		assertEquals("Exit Hi Scores Preferences Help About New Game",M.rightcmd.getLabel()+" "+M.cmd_score.getLabel()+" "+M.cmd_pref.getLabel()+" "
			+M.leftcmd.getLabel()+" "+M.cmd_about.getLabel()+" "+M.cmd_new.getLabel());
	}
}
