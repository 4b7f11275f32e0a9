/*
 * Runs a sliding-bricks puzzle on a MIDP canvas: a 10x10 board with a three-deep queue of coloured
 * bricks on each side, from which the player launches the front brick along a column or row until
 * it stops before the first brick in its way. run() calls R, which loads settings, the saved game
 * and the score table from record stores, shows the logo, draws the table and then polls the
 * pending command and the held key every 100 ms. A launch goes usermove, movebrick, clearbricks;
 * after a removal slidingbricks2 moves bricks that still have a direction, and closepart starts
 * the next part once the board is empty. All state is in static fields shared by these methods,
 * drawing goes through G followed by T.repaint and serviceRepaints, and every dialog waits by
 * polling FW.LC.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class M extends Canvas implements Runnable
{
	public void paint(Graphics g) {
		g.drawImage(I,0,0,g.TOP|g.LEFT);
	}
	
	/**
	 * Any exception from R ends the game loop and is shown as an error Alert; the loop is not
	 * started again.
	 */
	public void run() {
		try{
			R();
		}catch(Exception E){
			Display.getDisplay(FW.fw).setCurrent(new Alert("Error",E.toString(),null,AlertType.ERROR));
		}
	}
	
	public static M T;
	
	/**
	 * KP holds the key only while it is pressed, and R reads it every 100 ms, so holding a key
	 * repeats its action on each pass.
	 */
	public void keyPressed(int key) {
		KC = key;
		KP = key;
	}
	
	/**
	 * Only KP is cleared on release; KC keeps the last key pressed.
	 */
	public void keyReleased(int key) {
		KP = 0;
	}
	
	public static int KC;
	public static int KP;
	/**
	 * In this class only IC[0] is used, as the counter of R's loop that fills players.
	 */
	public static int[] IC;

	public static Image I,backgr;
	public static Graphics G;

	/**
	 * cur_side 1 to 4 selects the top, left, bottom or right queue and cur_order 1 to 10 the
	 * column or row on it; curpresent is -1 while the cursor is shown and 0 otherwise; next2 is -1
	 * when no undo snapshot is held; saved ends as -1 when getpref found a stored game; win and
	 * cleared are set to -1 as flags by addscore and clearbricks.
	 */
	public static int x,y,xt,yt,colors,q,cur_side,cur_order,key,level,startkol,cleared,bricks,saved,sound,win,score,score2,next,next2,curpresent;
	/**
	 * players and bests form the ten-place score table, highest first; index 0 is first place.
	 */
	public static String [ ] players;
	public static int [ ] bests;
	// [column][row]{colour, side the brick slides towards}
	public static int [][][] field,field2;
	// [side][position][depth]: brick queues around the board
	public static int [][][] fborder,fborder2;

	public static Random RNG;

	public static Command leftcmd,rightcmd,cmd_about,cmd_score,cmd_new,cmd_pref,cmd_ok,clicked;

	/**
	 * Draws a centred WAIT box onto the current picture and flushes it; the box stays until
	 * something draws over it. The small font is used for measuring and the medium font is
	 * restored at the end, since the other methods assume it.
	 */
	public static void showWait() throws Exception
	{
		G.setColor(0xffff80);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		G.fillRect(x/2-G.getFont().stringWidth("WAIT... ")/2-5,y/2-G.getFont().getHeight()/2-5,G.getFont().stringWidth("WAIT... ")+10,G.getFont().getHeight()+10);
		G.setColor(0xa80000);
		G.drawRect(x/2-G.getFont().stringWidth("WAIT... ")/2-5,y/2-G.getFont().getHeight()/2-5,G.getFont().stringWidth("WAIT... ")+10,G.getFont().getHeight()+10);
		G.drawString("WAIT...",x/2-G.getFont().stringWidth("WAIT... ")/2,y/2-G.getFont().getHeight()/2,G.TOP|G.LEFT);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		T.repaint();
		T.serviceRepaints();
	}

	public static void logo() throws Exception
	{
		// On a monochrome display the MIDlet is destroyed and the thread then joins itself, which
		// blocks it indefinitely, so nothing after this runs.
		if(!Display.getDisplay(FW.fw).isColor())
		{
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
		G.setColor(0x000000);
		G.fillRect(0,0,x,y);
		G.setColor(0xffff80);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		// The logo goes 64 px left of and above the centre, and the outline frames a 128 px square
		// there, drawn only on screens taller than 130 px.
		G.drawImage(Image.createImage("/04c.png"),x/2-64,y/2-64,G.TOP|G.LEFT);
		if(y>130)
			G.drawRect(x/2-64,y/2-63,127,127);
		// saved is -1 after getpref loaded a stored game, giving the label Game; either label
		// leads to the same path below.
		if(saved!=0)
			leftcmd = new Command("Game",Command.SCREEN,1);
		else
			leftcmd = new Command("Start",Command.SCREEN,1);
		rightcmd = new Command("Exit",Command.SCREEN,1);
		FW.CD.addCommand(leftcmd);
		FW.CD.addCommand(rightcmd);
		T.repaint();
		T.serviceRepaints();
		// Polls FW.LC every 100 ms and clears it on each read, so a command is taken once; any
		// command ends the wait.
		do{
			clicked = FW.LC;
			FW.LC=null;
			Thread.sleep(100);
		}
		while(clicked==null);
		// Exit destroys the MIDlet and the self-join then blocks this thread, so no game is shown.
		if(clicked==rightcmd)
		{
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
		FW.CD.removeCommand(leftcmd);
		FW.CD.removeCommand(rightcmd);
	}

	/**
	 * Redraws the whole screen: the tiled backdrop, the empty board frame with its grid and the
	 * score line. Board cells, queues and corner boxes are left for startgame and startpart or
	 * restorepart to paint.
	 */
	public static void drawtable() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		Image tile;
		// The 113 px board is centred across: for x=176, xt=88-57=31. Screens under 131 px high
		// put it 2 px from the top so the score line at yt+115 still fits; taller ones use
		// yt=y/2-60.
		xt=x/2-13-44;
		if(y<131)
			yt=2;
		else
			yt=y/2-13-47;
		tile=Image.createImage("/Bitmap.png");
		// The tile is drawn every 128 px across and every 7 px down, filling the screen column by
		// column.
		while(tmp<x)
		{
			G.drawImage(tile,tmp,tmp2,G.TOP|G.LEFT);
			while(tmp2<y)
			{
				G.drawImage(tile,tmp,tmp2,G.TOP|G.LEFT);
				tmp2=tmp2+7;
			}
			tmp=tmp+128;
			tmp2=0;
		}
		// backgr is taken from the backdrop below the board before the board is drawn; drawing it
		// back at yt+114 wipes the old score text before each update, and showscore uses it as a
		// full-screen backdrop.
		backgr=S.screenpart(0,yt+114,x,127);
		G.setColor(0x000000);
		G.fillRoundRect(xt,yt,113,113,3,3);
		G.setColor(0xffffff);
		G.drawRoundRect(xt,yt,113,113,3,3);
		G.setColor(0x646464);
		// Eleven lines from 21 to 91 px bound the ten 7 px board cells; the 21 px bands outside
		// them hold the queues and the four corner boxes.
		for(tmp=3;tmp<=13;tmp++)
			G.drawLine(xt+tmp*7,yt,xt+tmp*7,yt+113);	
		for(tmp=3;tmp<=13;tmp++)
			G.drawLine(xt,yt+tmp*7,xt+113,yt+tmp*7);	
		// The outline is drawn again because the grid lines run across it.
		G.setColor(0xffffff);
		G.drawRoundRect(xt,yt,113,113,3,3);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		G.setColor(0x000000);
		G.drawImage(backgr,0,yt+114,G.TOP|G.LEFT);
		G.setColor(0xffff80);
		G.drawString("Score: "+score,x/2-G.getFont().stringWidth("Score: "+score)/2,yt+115,G.TOP|G.LEFT);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
	}

	/**
	 * Loads settings from sett, the saved game from gd and the score table from best, in the
	 * record order setpref writes. Each store is created if absent, and an empty store gives
	 * defaults: 6 colours and 5 starting bricks, a new game at level 0, and a default table.
	 */
	public static void getpref() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		int tmp4=0;
		String str = "";
		curpresent=0;
		sound=0;
		RecordStore rs = RecordStore.openRecordStore("sett",true);
		if(rs.getNumRecords()>0)
		{
			colors=Integer.parseInt(RS.read(rs,1));
		}
		else
		{
			colors=6;
			startkol=5;
		}
		rs.closeRecordStore();
		// saved starts at -1 and becomes 0 only when gd holds no records, so R restores the game
		// when it stays -1.
		saved=-1;
		rs = RecordStore.openRecordStore("gd",true);
		if(rs.getNumRecords()>0)
		{
			score=Integer.parseInt(RS.read(rs,1));
			level=Integer.parseInt(RS.read(rs,2));
			// Record 3 holds the 200 values of field in column, row, slot order, each ended by a
			// comma, such as "3,1,0,0,..."; a value without its comma makes indexOf return -1 and
			// substring throw.
			str=RS.read(rs,3);
			for(tmp=1;tmp<=10;tmp++)
			{
				for(tmp2=1;tmp2<=10;tmp2++)
				{
					for(tmp3=1;tmp3<=2;tmp3++)
					{
						tmp4=str.indexOf(',');
						field[tmp-1][tmp2-1][tmp3-1]=Integer.parseInt(str.substring(0,tmp4));
						str=str.substring(tmp4+1,str.length());		
					}
				}
			}
			// Record 4 holds the 120 values of fborder, side by side, in the same comma-ended
			// form.
			str=RS.read(rs,4);
			for(tmp=1;tmp<=4;tmp++)
			{
				for(tmp2=1;tmp2<=10;tmp2++)
				{
					for(tmp3=1;tmp3<=3;tmp3++)
					{
						tmp4=str.indexOf(',');
						fborder[tmp-1][tmp2-1][tmp3-1]=Integer.parseInt(str.substring(0,tmp4));
						str=str.substring(tmp4+1,str.length());		
					}
				}
			}
			next=Integer.parseInt(RS.read(rs,5));
			cur_order=Integer.parseInt(RS.read(rs,6));
			cur_side=Integer.parseInt(RS.read(rs,7));
			// When a save exists, record 8 gives startkol, replacing the default set above.
			startkol=Integer.parseInt(RS.read(rs,8));
		}
		else
		{
			score=0;
			level=0;
			saved=0;
		}
		rs.closeRecordStore();
		rs = RecordStore.openRecordStore("best",true);
		if(rs.getNumRecords()>0)
		{
			str=RS.read(rs,1);
			for(tmp=1;tmp<=10;tmp=tmp+1)
			{
				// Names and scores alternate, each ended by '%'; addscore keeps '%' out of names.
				tmp4=str.indexOf('%');
				players[tmp-1]=str.substring(0,tmp4);
				str=str.substring(tmp4+1,str.length());
				tmp4=str.indexOf('%');
				bests[tmp-1]=Integer.parseInt(str.substring(0,tmp4));
				str=str.substring(tmp4+1,str.length());
			}				
		}
		else
		{
			// Without a stored table every place gets the name Sliding and scores 10 down to 1.
			for(tmp=1;tmp<=10;tmp=tmp+1)
			{
				players[tmp-1]="Sliding";
			}				
			for(tmp=1;tmp<=10;tmp=tmp+1)
			{
				bests[tmp-1]=11-tmp;
			}				
		}
		rs.closeRecordStore();
	}

	/**
	 * Each store is first removed through RS.delete(name) and then rewritten, so record numbers start
	 * again at 1 in the order getpref reads them.
	 */
	public static void setpref() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		int tmp4=0;
		String str = "";
		RS.delete("sett");
		RecordStore rs = RecordStore.openRecordStore("sett",true);
		// The check below treats -1 returned from RS.add as a failed write, shows a warning Alert,
		// makes it current and sets FW.fw as its listener.
		tmp=RS.add(rs,colors+"");
		rs.closeRecordStore();
		if(tmp==-1)
		{
			str="Can Not write the parameters of game! Index="+tmp;
			FW.A = new Alert("Warning!",str,Image.createImage("/icon.png"),AlertType.WARNING);
			Display.getDisplay(FW.fw).setCurrent(FW.A);
			FW.CD=FW.A;
			FW.A.setCommandListener(FW.fw);
		}
		RS.delete("gd");
		rs = RecordStore.openRecordStore("gd",true);
		tmp=RS.add(rs,score+"");
		// level-1 is stored because restorepart adds 1 when the game is loaded back.
		tmp=RS.add(rs,(level-1)+"");
		str="";
		// Written in the same column, row, slot order and comma-ended form that getpref parses;
		// the queues follow in record 4.
		for(tmp=1;tmp<=10;tmp++)
		{
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				for(tmp3=1;tmp3<=2;tmp3++)
				{
					str=str+field[tmp-1][tmp2-1][tmp3-1]+",";
				}
			}
		}
		tmp=RS.add(rs,str);
		str="";
		for(tmp=1;tmp<=4;tmp++)
		{
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				for(tmp3=1;tmp3<=3;tmp3++)
				{
					str=str+fborder[tmp-1][tmp2-1][tmp3-1]+",";
				}
			}
		}
		tmp=RS.add(rs,str);
		tmp=RS.add(rs,next+"");
		tmp=RS.add(rs,cur_order+"");
		tmp=RS.add(rs,cur_side+"");
		tmp=RS.add(rs,startkol+"");
		// tmp4 counts the records in gd for the check below; getpref reads eight of them.
		tmp4=rs.getNumRecords();
		rs.closeRecordStore();
		RS.delete("best");
		rs = RecordStore.openRecordStore("best",true);
		str="";
		// Each name and score is ended by '%', the separator getpref splits on.
		for(tmp=1;tmp<=10;tmp=tmp+1)
		{
			str=str+players[tmp-1]+"%";
			str=str+bests[tmp-1]+"%";
		}				
		tmp=RS.add(rs,str);
		rs.closeRecordStore();
		// The game's 8 records in "gd" or the table in "best" not all written.
		if(tmp==-1|tmp4<8)
		{
			str="Can Not write the parameters of game! Index="+tmp;
			FW.A = new Alert("Warning!",str,Image.createImage("/icon.png"),AlertType.WARNING);
			Display.getDisplay(FW.fw).setCurrent(FW.A);
			FW.CD=FW.A;
			FW.A.setCommandListener(FW.fw);
		}
	}

	/**
	 * Draws a 5 px square for cell (tyt,byt) of a 16-cell grid: board cells are 1 to 10, and the
	 * queues, corner boxes and next-brick slot lie at 0 to -2 and 11 to 13. Colours 1 to 10 are
	 * brick colours; 11, 12 and any other value paint black, which is how cells are blanked. When
	 * p is non-zero a small black mark is drawn whose shape follows cur_side, so callers set
	 * cur_side first to choose the mark.
	 */
	public static void fishka(int tyt,int byt,int c,int p) throws Exception
	{
		int r=0,g2=0,b=0;
		if(c<=11)
		{
			if(c==1) {r=255;g2=255;b=0;}
			if(c==2) {r=128;g2=255;b=255;}
			if(c==3) {r=255;g2=0;b=0;}
			if(c==4) {r=0;g2=255;b=0;}
			if(c==5) {r=128;g2=0;b=255;}
			if(c==6) {r=255;g2=255;b=255;}
			if(c==7) {r=255;g2=138;b=255;}
			if(c==8) {r=128;g2=64;b=64;}
			if(c==9) {r=121;g2=155;b=162;}
			if(c==10) {r=238;g2=170;b=43;}
		}
		else
		{
			r=0;
			g2=0;
			b=0;
		}
		G.setColor(r,g2,b);
		// For cell (1,1) the square starts at xt+22, yt+22, just inside the first board cell
		// bounded by the grid lines at 21 and 28.
		G.fillRect(xt+1+(2+tyt)*7,yt+1+(2+byt)*7,5,5);
		if(p!=0)
		{
			G.setColor(0x000000);
			if(cur_side==1)
			{
				G.drawLine(xt+1+1+(2+tyt)*7,yt+1+3+(2+byt)*7,xt+1+3+(2+tyt)*7,yt+1+3+(2+byt)*7);
				G.drawLine(xt+1+2+(2+tyt)*7,yt+1+1+(2+byt)*7,xt+1+2+(2+tyt)*7,yt+1+5+(2+byt)*7);
			}
			if(cur_side==3)
			{
				G.drawLine(xt+1+1+(2+tyt)*7,yt+1+1+(2+byt)*7,xt+1+3+(2+tyt)*7,yt+1+1+(2+byt)*7);
				G.drawLine(xt+1+2+(2+tyt)*7,yt+1+0+(2+byt)*7,xt+1+2+(2+tyt)*7,yt+1+3+(2+byt)*7);
			}
			if(cur_side==2)
			{
				G.drawLine(xt+1+1+(2+tyt)*7,yt+1+2+(2+byt)*7,xt+1+4+(2+tyt)*7,yt+1+2+(2+byt)*7);
				G.drawLine(xt+1+3+(2+tyt)*7,yt+1+1+(2+byt)*7,xt+1+3+(2+tyt)*7,yt+1+3+(2+byt)*7);
			}
			if(cur_side==4)
			{
				G.drawLine(xt+1+0+(2+tyt)*7,yt+1+2+(2+byt)*7,xt+1+3+(2+tyt)*7,yt+1+2+(2+byt)*7);
				G.drawLine(xt+1+1+(2+tyt)*7,yt+1+1+(2+byt)*7,xt+1+1+(2+tyt)*7,yt+1+3+(2+byt)*7);
			}
		}
	}

	/**
	 * Fills all four queues with random colours and draws them. Depth index 0 lies next to the
	 * board: for the top queue index 0 is drawn at byt 0 and index 2 at byt -2; the bottom and
	 * right queues use 11 to 13.
	 */
	public static void startgame() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		for(tmp=1;tmp<=10;tmp++)
		{
			for(tmp2=-1;tmp2>=-3;tmp2--)
			{
				// Clearing the sign bit keeps the remainder non-negative, so with colors=6 each
				// brick is 1 to 6; colors must be non-zero or the remainder throws.
				fborder[1-1][tmp-1][0-tmp2-1]=1+(RNG.nextInt()&(-1>>>1))%colors;
				fishka(tmp,tmp2+1,fborder[1-1][tmp-1][0-tmp2-1],0);
			}
		}
		for(tmp=1;tmp<=10;tmp++)
		{
			for(tmp2=-1;tmp2>=-3;tmp2--)
			{
				fborder[2-1][tmp-1][0-tmp2-1]=1+(RNG.nextInt()&(-1>>>1))%colors;
				fishka(tmp2+1,tmp,fborder[2-1][tmp-1][0-tmp2-1],0);
			}
		}
		for(tmp=1;tmp<=10;tmp++)
		{
			for(tmp2=1;tmp2<=3;tmp2++)
			{
				fborder[3-1][tmp-1][tmp2-1]=1+(RNG.nextInt()&(-1>>>1))%colors;
				fishka(tmp,tmp2+10,fborder[3-1][tmp-1][tmp2-1],0);
			}
		}
		for(tmp=1;tmp<=10;tmp++)
		{
			for(tmp2=1;tmp2<=3;tmp2++)
			{
				fborder[4-1][tmp-1][tmp2-1]=1+(RNG.nextInt()&(-1>>>1))%colors;
				fishka(tmp2+10,tmp,fborder[4-1][tmp-1][tmp2-1],0);
			}
		}
		// The cursor position is set to the top queue, column 5, but it is not drawn here.
		cur_side=1;
		cur_order=5;
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Starts a new part: empties the board, raises and shows the level in the top-left box and the
	 * colour count in the bottom-left box, blanks the bottom-right points box, scatters startkol
	 * bricks near the centre and picks the next brick. next2=-1 drops the undo snapshot, so a part
	 * cannot be undone into the previous one.
	 */
	public static void startpart() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		int tmp4=0;
		next2=-1;
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				field[tmp-1][tmp2-1][1-1]=0;
				field[tmp-1][tmp2-1][2-1]=0;
			}

		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				fishka(tmp,tmp2,11,0);
			}
		G.setColor(0x000000);
		G.fillRect(xt+1+92,yt+1+92,19,19);
		level=level+1;
		G.fillRect(xt+1,yt+1,19,19);
		G.setColor(0xffff80);
		G.drawString(level+"",xt+10-G.getFont().stringWidth(level+"")/2,yt+10-G.getFont().getHeight()/2,G.TOP|G.LEFT);
		G.setColor(0x000000);
		G.fillRect(xt+1,yt+1+92,19,19);
		G.setColor(0xffffff);
		G.drawString(colors+"",xt+10-G.getFont().stringWidth(colors+"")/2,yt+102-G.getFont().getHeight()/2,G.TOP|G.LEFT);
		for(tmp=1;tmp<=startkol;tmp++)
		{
			do
			{
				if(startkol>10)
					tmp3=10;
				else
					tmp3=startkol;
				// Positions fall in a square of side tmp3=min(startkol,10) around the centre:
				// startkol=5 gives 1+(0..4)+3, so columns and rows 4 to 8, while startkol=10
				// covers 1 to 10. The loop picks again until it finds an empty cell.
				tmp2=1+(RNG.nextInt()&(-1>>>1))%tmp3+(5-tmp3/2);
				if(tmp2<1)
					tmp2=1;
				if(tmp2>10)
					tmp2=10;
				tmp4=1+(RNG.nextInt()&(-1>>>1))%tmp3+(5-tmp3/2);
				if(tmp4<1)
					tmp4=1;
				if(tmp4>10)
					tmp4=10;
			}
			while(field[tmp2-1][tmp4-1][1-1]!=0);
			// Starting bricks get no direction, since slot 1 stays 0, so they never slide and the
			// rescans in movebrick skip them.
			field[tmp2-1][tmp4-1][1-1]=1+(RNG.nextInt()&(-1>>>1))%colors;
			fishka(tmp2,tmp4,field[tmp2-1][tmp4-1][1-1],0);
		}
		next=1+(RNG.nextInt()&(-1>>>1))%colors;
		// The next brick is shown in the top-right corner slot at (12,-1).
		fishka(12,-1,next,0);
		// startkol grows by one per part, so each part starts with one brick more than the last.
		startkol++;
		System.out.println(startkol);
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Frames the three queue cells at the cursor in white. For cur_side=1 and cur_order=5 the
	 * frame is at xt+49, yt, 7 by 21 px, around the top queue of column 5.
	 */
	public static void showcursor() throws Exception
	{
		G.setColor(0xffffff);
		if(cur_side==1)
			G.drawRect(xt+(2+cur_order)*7,yt,7,21);
		if(cur_side==2)
			G.drawRect(xt,yt+(2+cur_order)*7,21,7);
		if(cur_side==3)
			G.drawRect(xt+(2+cur_order)*7,yt+13*7,7,22);
		if(cur_side==4)
			G.drawRect(xt+13*7,yt+(2+cur_order)*7,22,7);
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Erases the frame by drawing it in grid grey, then draws the white board outline again
	 * because every frame touches it.
	 */
	public static void hidecursor() throws Exception
	{
		G.setColor(0x646464);
		if(cur_side==1)
			G.drawRect(xt+(2+cur_order)*7,yt,7,21);
		if(cur_side==2)
			G.drawRect(xt,yt+(2+cur_order)*7,21,7);
		if(cur_side==3)
			G.drawRect(xt+(2+cur_order)*7,yt+13*7,7,22);
		if(cur_side==4)
			G.drawRect(xt+13*7,yt+(2+cur_order)*7,22,7);
		G.setColor(0xffffff);
		G.drawRoundRect(xt,yt,113,113,3,3);
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Redraws a loaded or restored game from field, fborder and next without changing them, then
	 * shows the cursor with curpresent=-1. next2=-1 drops any undo snapshot.
	 */
	public static void restorepart() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp4;
		next2=-1;
		tmp4=cur_side;
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				// A brick with a direction gets a mark: cur_side is set to the side opposite its
				// direction (3 to 1, 4 to 2, 1 to 3, 2 to 4), which is the side movebrick launched
				// it from, and the real side is put back after the loop.
				if(field[tmp-1][tmp2-1][2-1]==0)
					fishka(tmp,tmp2,field[tmp-1][tmp2-1][1-1],0);
				else
				{
					if(field[tmp-1][tmp2-1][2-1]>2)
						cur_side=field[tmp-1][tmp2-1][2-1]-2;
					else
						cur_side=field[tmp-1][tmp2-1][2-1]+2;
					fishka(tmp,tmp2,field[tmp-1][tmp2-1][1-1],-1);
				}
			}
		cur_side=tmp4;
		fishka(12,-1,next,0);
		G.setColor(0x000000);
		G.fillRect(xt+1+92,yt+1+92,19,19);
		// level rises here as in startpart, so callers that restore a game lower it by one first.
		level=level+1;
		G.fillRect(xt+1,yt+1,19,19);
		G.setColor(0xffff80);
		G.drawString(level+"",xt+10-G.getFont().stringWidth(level+"")/2,yt+10-G.getFont().getHeight()/2,G.TOP|G.LEFT);
		G.setColor(0x000000);
		G.fillRect(xt+1,yt+1+92,19,19);
		G.setColor(0xffffff);
		G.drawString(colors+"",xt+10-G.getFont().stringWidth(colors+"")/2,yt+102-G.getFont().getHeight()/2,G.TOP|G.LEFT);
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=-1;tmp2>=-3;tmp2--)
			{
				fishka(tmp,tmp2+1,fborder[1-1][tmp-1][0-tmp2-1],0);
			}
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=-1;tmp2>=-3;tmp2--)
			{
				fishka(tmp2+1,tmp,fborder[2-1][tmp-1][0-tmp2-1],0);
			}
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=3;tmp2++)
			{
				fishka(tmp,tmp2+10,fborder[3-1][tmp-1][tmp2-1],0);
			}
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=3;tmp2++)
			{
				fishka(tmp2+10,tmp,fborder[4-1][tmp-1][tmp2-1],0);
			}
		curpresent=-1;
		showcursor();
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Copies the board, queues, next brick and score into field2, fborder2, next2 and score2;
	 * next2 then holds a colour, not -1, which lets undo run.
	 */
	public static void savestate() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=10;tmp2++)
				for(tmp3=1;tmp3<=2;tmp3++)
				{
					field2[tmp-1][tmp2-1][tmp3-1]=field[tmp-1][tmp2-1][tmp3-1];
				}
			for(tmp=1;tmp<=4;tmp++)
				for(tmp2=1;tmp2<=10;tmp2++)
					for(tmp3=1;tmp3<=3;tmp3++)
					{
						fborder2[tmp-1][tmp2-1][tmp3-1]=fborder[tmp-1][tmp2-1][tmp3-1];
					}
		next2=next;
		score2=score;
	}

	/**
	 * Looks for any brick left on the board; break leaves only the inner loop, but tmp3 stays -1
	 * once set.
	 */
	public static void closepart() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		for(tmp=1;tmp<=10;tmp++)
			for(tmp2=1;tmp2<=10;tmp2++)
			{
				if(field[tmp-1][tmp2-1][1-1]>0)
				{
					tmp3=-1;
					break;
				}
			}
		// This holds when tmp3 is still 0, an empty board: the next part starts and a bonus of
		// colors*5 is added, 30 points with 6 colours, and the score line is redrawn.
		if(~tmp3!=0)
		{
			startpart();
			score=score+colors*5;
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			G.drawImage(backgr,0,yt+114,G.TOP|G.LEFT);
			G.setColor(0xffff80);
			G.drawString("Score: "+score,x/2-G.getFont().stringWidth("Score: "+score)/2,yt+115,G.TOP|G.LEFT);
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			next2=-1;
		}
	}

	/**
	 * Repeats whole-board passes as long as a pass moved something (tmp3=-1). Each brick with a
	 * direction moves one cell that way if the cell is empty; a brick on the last cell in its
	 * direction leaves the board and is pushed onto the front of that side's queue, whose deepest
	 * brick is dropped. Direction 3 goes down into queue 3, 4 right into queue 4, 1 up into queue
	 * 1 and 2 left into queue 2.
	 */
	public static void slidingbricks2() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		int tmp4=0;
		tmp4=cur_side;
		do
		{
			tmp3=0;
			// Scan order is column then row, so a brick moving to a higher column or row can be
			// met again later in the same pass and move once more.
			for(tmp=1;tmp<=10;tmp++)
				for(tmp2=1;tmp2<=10;tmp2++)
				{
					if(field[tmp-1][tmp2-1][2-1]>0)
					{
						if(field[tmp-1][tmp2-1][2-1]==3)
							if(tmp2<10)
							{
								// cur_side is set to the launch side so the moved brick keeps its
								// mark; the saved side is restored after each pass.
								cur_side=1;
								if(field[tmp-1][tmp2+1-1][1-1]==0)
								{
									tmp3=-1;
									field[tmp-1][tmp2+1-1][1-1]=field[tmp-1][tmp2-1][1-1];
									field[tmp-1][tmp2-1][1-1]=0;
									field[tmp-1][tmp2+1-1][2-1]=field[tmp-1][tmp2-1][2-1];
									field[tmp-1][tmp2-1][2-1]=0;
									fishka(tmp,tmp2+1,field[tmp-1][tmp2+1-1][1-1],-1);
									fishka(tmp,tmp2,12,0);
								}
							}
							else
							{
								// Leaving the bottom edge: queue 3 moves one deeper, its deepest
								// brick is overwritten, and the leaving brick becomes the front
								// one next to the board.
								tmp3=-1;
								fborder[3-1][tmp-1][3-1]=fborder[3-1][tmp-1][2-1];
								fborder[3-1][tmp-1][2-1]=fborder[3-1][tmp-1][1-1];
								fborder[3-1][tmp-1][1-1]=field[tmp-1][tmp2-1][1-1];
								field[tmp-1][10-1][1-1]=0;
								field[tmp-1][10-1][2-1]=0;
								fishka(tmp,10,12,0);
								fishka(tmp,11,fborder[3-1][tmp-1][1-1],0);
								fishka(tmp,12,fborder[3-1][tmp-1][2-1],0);
								fishka(tmp,13,fborder[3-1][tmp-1][3-1],0);
							}
						if(field[tmp-1][tmp2-1][2-1]==4)
							if(tmp<10)
							{
								cur_side=2;
								if(field[tmp+1-1][tmp2-1][1-1]==0)
								{
									tmp3=-1;
									field[tmp+1-1][tmp2-1][1-1]=field[tmp-1][tmp2-1][1-1];
									field[tmp-1][tmp2-1][1-1]=0;
									field[tmp+1-1][tmp2-1][2-1]=field[tmp-1][tmp2-1][2-1];
									field[tmp-1][tmp2-1][2-1]=0;
									fishka(tmp+1,tmp2,field[tmp+1-1][tmp2-1][1-1],-1);
									fishka(tmp,tmp2,12,0);
								}
							}
							else
							{
								tmp3=-1;
								fborder[4-1][tmp2-1][3-1]=fborder[4-1][tmp2-1][2-1];
								fborder[4-1][tmp2-1][2-1]=fborder[4-1][tmp2-1][1-1];
								fborder[4-1][tmp2-1][1-1]=field[tmp-1][tmp2-1][1-1];
								field[10-1][tmp2-1][1-1]=0;
								field[10-1][tmp2-1][2-1]=0;
								fishka(10,tmp2,12,0);
								fishka(11,tmp2,fborder[4-1][tmp2-1][1-1],0);
								fishka(12,tmp2,fborder[4-1][tmp2-1][2-1],0);
								fishka(13,tmp2,fborder[4-1][tmp2-1][3-1],0);
							}
						if(field[tmp-1][tmp2-1][2-1]==1)
							if(tmp2>1)
							{
								cur_side=3;
								if(field[tmp-1][tmp2-1-1][1-1]==0)
								{
									tmp3=-1;
									field[tmp-1][tmp2-1-1][1-1]=field[tmp-1][tmp2-1][1-1];
									field[tmp-1][tmp2-1][1-1]=0;
									field[tmp-1][tmp2-1-1][2-1]=field[tmp-1][tmp2-1][2-1];
									field[tmp-1][tmp2-1][2-1]=0;
									fishka(tmp,tmp2-1,field[tmp-1][tmp2-1-1][1-1],-1);
									fishka(tmp,tmp2,12,0);
								}
							}
							else
							{
								tmp3=-1;
								fborder[1-1][tmp-1][3-1]=fborder[1-1][tmp-1][2-1];
								fborder[1-1][tmp-1][2-1]=fborder[1-1][tmp-1][1-1];
								fborder[1-1][tmp-1][1-1]=field[tmp-1][tmp2-1][1-1];
								field[tmp-1][1-1][1-1]=0;
								field[tmp-1][1-1][2-1]=0;
								fishka(tmp,1,12,0);
								fishka(tmp,0,fborder[1-1][tmp-1][1-1],0);
								fishka(tmp,-1,fborder[1-1][tmp-1][2-1],0);
								fishka(tmp,-2,fborder[1-1][tmp-1][3-1],0);
							}
						if(field[tmp-1][tmp2-1][2-1]==2)
							if(tmp>1)
							{
								cur_side=4;
								if(field[tmp-1-1][tmp2-1][1-1]==0)
								{
									tmp3=-1;
									field[tmp-1-1][tmp2-1][1-1]=field[tmp-1][tmp2-1][1-1];
									field[tmp-1][tmp2-1][1-1]=0;
									field[tmp-1-1][tmp2-1][2-1]=field[tmp-1][tmp2-1][2-1];
									field[tmp-1][tmp2-1][2-1]=0;
									fishka(tmp-1,tmp2,field[tmp-1-1][tmp2-1][1-1],-1);
									fishka(tmp,tmp2,12,0);
								}
							}
							else
							{
								tmp3=-1;
								fborder[2-1][tmp2-1][3-1]=fborder[2-1][tmp2-1][2-1];
								fborder[2-1][tmp2-1][2-1]=fborder[2-1][tmp2-1][1-1];
								fborder[2-1][tmp2-1][1-1]=field[tmp-1][tmp2-1][1-1];
								field[1-1][tmp2-1][1-1]=0;
								field[1-1][tmp2-1][2-1]=0;
								fishka(1,tmp2,12,0);
								fishka(0,tmp2,fborder[2-1][tmp2-1][1-1],0);
								fishka(-1,tmp2,fborder[2-1][tmp2-1][2-1],0);
								fishka(-2,tmp2,fborder[2-1][tmp2-1][3-1],0);
							}
					}
				}
			cur_side=tmp4;
			T.repaint();
			T.serviceRepaints();
		}
		while(~tmp3==0);
	}

	/**
	 * Lists in chain the cell (tyt,byt) and nearby cells of the same colour, found by fixed
	 * patterns up to two cells along the row and column plus diagonal cells, not by a full fill.
	 * If three or more cells are listed they are emptied and scored, bricks with a direction slide
	 * on, and closepart checks for an empty board; cleared is -1 only in that case.
	 */
	public static void clearbricks(int tyt,int byt) throws Exception
	{
		int tmp=0;
		cleared=0;
		int [ ] [ ] chain = new int[25][2];
		bricks=1;
		chain[1-1][1-1]=tyt;
		chain[1-1][2-1]=byt;
		for(tmp=2;tmp<=7;tmp++)
		{
			chain[tmp-1][1-1]=0;
			chain[tmp-1][2-1]=0;
		}
		// Each diagonal cell is taken only when a same-coloured cell already in the chain links it
		// to the centre, so the listed cells stay connected.
		if(tyt>1)
			if(field[tyt-1-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
			{
				bricks=bricks+1;
				chain[bricks-1][1-1]=tyt-1;
				chain[bricks-1][2-1]=byt;
				if(tyt>2)
					if(field[tyt-2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt-2;
						chain[bricks-1][2-1]=byt;
					}
				if(byt>1)
					if(field[tyt-1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt-1;
						chain[bricks-1][2-1]=byt-1;
					}
				if(byt<10)
					if(field[tyt-1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt-1;
						chain[bricks-1][2-1]=byt+1;
					}
				if(tyt>2)
					if(byt>1)
						if(field[tyt-2-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt-1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1]|field[tyt-2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt-2;
								chain[bricks-1][2-1]=byt-1;
							}
				if(tyt>2)
					if(byt<10)
						if(field[tyt-2-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt-1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1]|field[tyt-2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt-2;
								chain[bricks-1][2-1]=byt+1;
							}
			}
		if(tyt<10)
			if(field[tyt+1-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
			{
				bricks=bricks+1;
				chain[bricks-1][1-1]=tyt+1;
				chain[bricks-1][2-1]=byt;
				if(tyt<9)
					if(field[tyt+2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt+2;
						chain[bricks-1][2-1]=byt;
					}
				if(byt>1)
					if(field[tyt+1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt+1;
						chain[bricks-1][2-1]=byt-1;
					}
				if(byt<10)
					if(field[tyt+1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt+1;
						chain[bricks-1][2-1]=byt+1;
					}
				if(tyt<9)
					if(byt>1)
						if(field[tyt+2-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt+1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1]|field[tyt+2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt+2;
								chain[bricks-1][2-1]=byt-1;
							}
				if(tyt<9)
					if(byt<10)
						if(field[tyt+2-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt+1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1]|field[tyt+2-1][byt-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt+2;
								chain[bricks-1][2-1]=byt+1;
							}
			}
		if(byt>1)
			if(field[tyt-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
			{
				bricks=bricks+1;
				chain[bricks-1][1-1]=tyt;
				chain[bricks-1][2-1]=byt-1;
				// The != test skips this cell when the left neighbour matched, because the tyt-1
				// branch above has already listed (tyt-1,byt-1); the same guard is used on the
				// right and below.
				if(tyt>1)
					if(field[tyt-1-1][byt-1][1-1]!=field[tyt-1][byt-1][1-1])
						if(field[tyt-1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
						{
							bricks=bricks+1;
							chain[bricks-1][1-1]=tyt-1;
							chain[bricks-1][2-1]=byt-1;
						}
				if(tyt<10)
					if(field[tyt+1-1][byt-1][1-1]!=field[tyt-1][byt-1][1-1])
						if(field[tyt+1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
						{
							bricks=bricks+1;
							chain[bricks-1][1-1]=tyt+1;
							chain[bricks-1][2-1]=byt-1;
						}
				if(byt>2)
				{
					if(field[tyt-1][byt-2-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt;
						chain[bricks-1][2-1]=byt-2;
					}
					if(tyt>1)
						if(field[tyt-1-1][byt-2-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt-1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt-1;
								chain[bricks-1][2-1]=byt-2;
							}
					if(tyt<10)
						if(field[tyt+1-1][byt-2-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt+1-1][byt-1-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt+1;
								chain[bricks-1][2-1]=byt-2;
							}
				}
			}
		if(byt<10)
			if(field[tyt-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
			{
				bricks=bricks+1;
				chain[bricks-1][1-1]=tyt;
				chain[bricks-1][2-1]=byt+1;
				if(tyt>1)
					if(field[tyt-1-1][byt-1][1-1]!=field[tyt-1][byt-1][1-1])
						if(field[tyt-1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
						{
							bricks=bricks+1;
							chain[bricks-1][1-1]=tyt-1;
							chain[bricks-1][2-1]=byt+1;
						}
				if(tyt<10)
					if(field[tyt+1-1][byt-1][1-1]!=field[tyt-1][byt-1][1-1])
						if(field[tyt+1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
						{
							bricks=bricks+1;
							chain[bricks-1][1-1]=tyt+1;
							chain[bricks-1][2-1]=byt+1;
						}
				if(byt<9)
				{
					if(field[tyt-1][byt+2-1][1-1]==field[tyt-1][byt-1][1-1])
					{
						bricks=bricks+1;
						chain[bricks-1][1-1]=tyt;
						chain[bricks-1][2-1]=byt+2;
					}
					if(tyt>1)
						if(field[tyt-1-1][byt+2-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt-1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt-1;
								chain[bricks-1][2-1]=byt+2;
							}
					if(tyt<10)
						if(field[tyt+1-1][byt+2-1][1-1]==field[tyt-1][byt-1][1-1])
							if(field[tyt+1-1][byt+1-1][1-1]==field[tyt-1][byt-1][1-1])
							{
								bricks=bricks+1;
								chain[bricks-1][1-1]=tyt+1;
								chain[bricks-1][2-1]=byt+2;
							}
				}
			}		
		// bricks counts the listed cells, including the centre; fewer than three leaves the board
		// unchanged.
		if(bricks>2)
		{
			for(tmp=1;tmp<=bricks;tmp++)
			{
				field[chain[tmp-1][1-1]-1][chain[tmp-1][2-1]-1][1-1]=0;
				field[chain[tmp-1][1-1]-1][chain[tmp-1][2-1]-1][2-1]=0;
				fishka(chain[tmp-1][1-1],chain[tmp-1][2-1],11,0);
			}
			G.setColor(0x000000);
			G.fillRect(xt+1+92,yt+1+92,19,19);
			G.setColor(0xffff80);
			// Three bricks score 3 and each brick above three adds 2: five bricks give
			// (5-3)*2+3=7.
			if(bricks>3)
				tmp=(bricks-3)*2+3;
			else
				tmp=bricks;
			// The gain is drawn in the bottom-right box, which movebrick blanks before each
			// launch, centred using the width of "+5".
			G.drawString("+"+tmp,xt+1+101-G.getFont().stringWidth("+5")/2,yt+1+101-G.getFont().getHeight()/2,G.TOP|G.LEFT);
			score=score+tmp;
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			G.drawImage(backgr,0,yt+114,G.TOP|G.LEFT);
			G.setColor(0xffff80);
			G.drawString("Score: "+score,x/2-G.getFont().stringWidth("Score: "+score)/2,yt+115,G.TOP|G.LEFT);
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			// cleared=-1 tells movebrick to rescan the board for further groups.
			cleared=-1;
			slidingbricks2();
			closepart();
		}
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Launches the front brick of the cursor's queue to board cell (tyt,byt), which usermove picks
	 * as the empty cell before the first brick in that line. The queue moves one step toward the
	 * board, next joins its back and a new next is drawn. The brick is animated one cell per 100
	 * ms, stored with the direction it travels (from the top 3, left 4, bottom 1, right 2) and
	 * checked for a group. The guards reject target 0 or 11, where the first brick already touches
	 * the edge.
	 */
	public static void movebrick(int tyt, int byt) throws Exception
	{
		int tmp=0;
		int tmp2=0;
		if(cur_side==1)
			if(cur_order==tyt)
				if(byt>0)
				{
					tmp=fborder[1-1][cur_order-1][1-1];
					fborder[1-1][cur_order-1][1-1]=fborder[1-1][cur_order-1][2-1];
					fborder[1-1][cur_order-1][2-1]=fborder[1-1][cur_order-1][3-1];
					fborder[1-1][cur_order-1][3-1]=next;
					next=1+(RNG.nextInt()&(-1>>>1))%colors;
					fishka(12,-1,next,0);
					for(tmp2=1;tmp2<=3;tmp2++)
						fishka(cur_order,0-tmp2+1,fborder[1-1][cur_order-1][tmp2-1],0);
					// Each step draws the brick with its launch mark in the next cell and blanks
					// the cell behind it with a marked black square.
					for(tmp2=1;tmp2<=byt;tmp2++)
					{
						fishka(tyt,tmp2,tmp,-1);
						if(tmp2>1)
							fishka(tyt,tmp2-1,11,-1);
						T.repaint();
						T.serviceRepaints();
						Thread.sleep(100);
					}
					field[tyt-1][byt-1][1-1]=tmp;
					field[tyt-1][byt-1][2-1]=3;
					G.setColor(0x000000);
					G.fillRect(xt+1+92,yt+1+92,19,19);
					clearbricks(tyt,byt);
				// After a removal every brick that still has a direction is checked again, since
				// sliding may have put it beside same-coloured bricks; each of these calls may
				// clear and slide once more.
				if(cleared!=0)
				{
					for(tmp=1;tmp<=10;tmp++)
						for(tmp2=1;tmp2<=10;tmp2++)
						{
							if(field[tmp-1][tmp2-1][2-1]>0)
								clearbricks(tmp,tmp2);
						}
				}
			}
		if(cur_side==2)
			if(cur_order==byt)
				if(tyt>0)
				{
					tmp=fborder[2-1][cur_order-1][1-1];
					fborder[2-1][cur_order-1][1-1]=fborder[2-1][cur_order-1][2-1];
					fborder[2-1][cur_order-1][2-1]=fborder[2-1][cur_order-1][3-1];
					fborder[2-1][cur_order-1][3-1]=next;
					next=1+(RNG.nextInt()&(-1>>>1))%colors;
					fishka(12,-1,next,0);
					for(tmp2=1;tmp2<=3;tmp2++)
						fishka(0-tmp2+1,cur_order,fborder[2-1][cur_order-1][tmp2-1],0);
					for(tmp2=1;tmp2<=tyt;tmp2++)
					{
						fishka(tmp2,byt,tmp,-1);
						if(tmp2>1)
							fishka(tmp2-1,byt,11,-1);
						T.repaint();
						T.serviceRepaints();
						Thread.sleep(100);
					}
					field[tyt-1][byt-1][1-1]=tmp;
					field[tyt-1][byt-1][2-1]=4;
					G.setColor(0x000000);
					G.fillRect(xt+1+92,yt+1+92,19,19);
					clearbricks(tyt,byt);
				if(cleared!=0)
				{
					for(tmp=1;tmp<=10;tmp++)
						for(tmp2=1;tmp2<=10;tmp2++)
						{
							if(field[tmp-1][tmp2-1][2-1]>0)
								clearbricks(tmp,tmp2);
						}
				}
			}
		if(cur_side==3)
			if(cur_order==tyt)
				if(byt<11)
				{
					tmp=fborder[3-1][cur_order-1][1-1];
					fborder[3-1][cur_order-1][1-1]=fborder[3-1][cur_order-1][2-1];
					fborder[3-1][cur_order-1][2-1]=fborder[3-1][cur_order-1][3-1];
					fborder[3-1][cur_order-1][3-1]=next;
					next=1+(RNG.nextInt()&(-1>>>1))%colors;
					fishka(12,-1,next,0);
					for(tmp2=1;tmp2<=3;tmp2++)
						fishka(cur_order,tmp2+10,fborder[3-1][cur_order-1][tmp2-1],0);
					for(tmp2=10;tmp2>=byt;tmp2--)
					{
						fishka(tyt,tmp2,tmp,-1);
						if(tmp2<10)
							fishka(tyt,tmp2+1,11,-1);
						T.repaint();
						T.serviceRepaints();
						Thread.sleep(100);
					}
					field[tyt-1][byt-1][1-1]=tmp;
					field[tyt-1][byt-1][2-1]=1;
					G.setColor(0x000000);
					G.fillRect(xt+1+92,yt+1+92,19,19);
					clearbricks(tyt,byt);
				if(cleared!=0)
				{
					for(tmp=1;tmp<=10;tmp++)
						for(tmp2=1;tmp2<=10;tmp2++)
						{
							if(field[tmp-1][tmp2-1][2-1]>0)
								clearbricks(tmp,tmp2);
						}
				}
			}
		if(cur_side==4)
			if(cur_order==byt)
				if(tyt<11)
				{
					tmp=fborder[4-1][cur_order-1][1-1];
					fborder[4-1][cur_order-1][1-1]=fborder[4-1][cur_order-1][2-1];
					fborder[4-1][cur_order-1][2-1]=fborder[4-1][cur_order-1][3-1];
					fborder[4-1][cur_order-1][3-1]=next;
					next=1+(RNG.nextInt()&(-1>>>1))%colors;
					fishka(12,-1,next,0);
					for(tmp2=1;tmp2<=3;tmp2++)
						fishka(tmp2+10,cur_order,fborder[4-1][cur_order-1][tmp2-1],0);
					for(tmp2=10;tmp2>=tyt;tmp2--)
					{
						fishka(tmp2,byt,tmp,-1);
						if(tmp2<10)
							fishka(tmp2+1,byt,11,-1);
						T.repaint();
						T.serviceRepaints();
						Thread.sleep(100);
					}
					field[tyt-1][byt-1][1-1]=tmp;
					field[tyt-1][byt-1][2-1]=2;
					G.setColor(0x000000);
					G.fillRect(xt+1+92,yt+1+92,19,19);
					clearbricks(tyt,byt);
				if(cleared!=0)
				{
					for(tmp=1;tmp<=10;tmp++)
						for(tmp2=1;tmp2<=10;tmp2++)
						{
							if(field[tmp-1][tmp2-1][2-1]>0)
								clearbricks(tmp,tmp2);
						}
				}
			}
	}

	/**
	 * Shows the help text on FW.F, which gives the goal, scoring and keys in Russian, waits for
	 * any command, then puts an empty Form in FW.F and makes the canvas current again.
	 */
	public static void showhelp() throws Exception
	{
		FW.F.append("Собирай блоки из 3-х и больше кирпичей и освобождай поле игры. Больше кирпичей в блоке - больше очков. Больше цветов используешь - ещё больше очков (\"Menu->Preferences\").");
		FW.F.append("Управление: 2-8-4-6 или джойстик -> курсор и запуск кирпичей на поле. * (звезда) -> новая игра. # (решётка) -> отмена хода.");
		FW.F.setTitle("Help");
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD=FW.F;
		cmd_ok = new Command("OK",Command.OK,1);
		FW.CD.addCommand(cmd_ok);
		do
		{
			clicked = FW.LC;
			FW.LC=null;
			Thread.sleep(100);
		}
		while(clicked==null);
		FW.CD.removeCommand(cmd_ok);
		// FW.F is replaced by a new empty Form with FW.fw as listener, so the next dialog starts
		// empty, and FW.CD ends as T, the current displayable.
		FW.F = new Form("");
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD=FW.F;
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD=T;
	}

	/**
	 * Same wait-and-return steps as showhelp, with the credits text.
	 */
	public static void about() throws Exception
	{
		Command command;
		FW.F.append("SlidingBricks by Ivan P. Sample, 2007, Ukraine. Idea: Petr Example, Russia.");
		FW.F.setTitle("About");
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD=FW.F;
		cmd_ok = new Command("OK",Command.OK,1);
		FW.CD.addCommand(cmd_ok);
		do
		{
			Thread.sleep(100);
			command = FW.LC;
			FW.LC=null;
		}
		while(command==null);
		FW.CD.removeCommand(cmd_ok);
		FW.F = new Form("");
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD=FW.F;
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD=T;
	}

	/**
	 * Removes the six menu commands, draws the table over a backdrop of backgr strips, waits for
	 * OK and adds the menu back. The board is not redrawn here; callers redraw it or start a new
	 * game.
	 */
	public static void showscore() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		Command command;
		FW.CD.removeCommand(rightcmd);
		FW.CD.removeCommand(cmd_score);
		FW.CD.removeCommand(cmd_pref);
		FW.CD.removeCommand(leftcmd);
		FW.CD.removeCommand(cmd_about);
		FW.CD.removeCommand(cmd_new);
		// backgr strips every 10 px cover the whole screen as the table's backdrop.
		for(tmp=0;tmp<y;tmp=tmp+10)
			G.drawImage(backgr,0,tmp,G.TOP|G.LEFT);
		G.setColor(0xffff80);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		G.fillRect(0,0,x-1,G.getFont().getHeight()+4);
		G.setColor(0xa80000);
		G.drawRect(0,0,x-1,G.getFont().getHeight()+4);
		G.drawString("Hi Scores",x/2-G.getFont().stringWidth("Best Playe")/2+5,0+3,G.TOP|G.LEFT);
		tmp2=G.getFont().getHeight()+4+2;
		G.setColor(0xffff80);
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		for(tmp=1;tmp<=10;tmp++)
		{
			G.drawString(tmp+"."+players[tmp-1]+":",2,tmp2,G.TOP|G.LEFT);
			G.drawString(bests[tmp-1]+"",x-G.getFont().stringWidth(bests[tmp-1]+"")-2,tmp2,G.TOP|G.LEFT);
			tmp2=tmp2+G.getFont().getHeight();
			System.out.println("+"+players[tmp-1]);
		}
		T.repaint();
		T.serviceRepaints();
		G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		cmd_ok = new Command("OK",Command.OK,1);
		FW.CD.addCommand(cmd_ok);
		do
		{
			Thread.sleep(100);
			command = FW.LC;
			FW.LC=null;
		}
		while(command==null);
		FW.CD.removeCommand(cmd_ok);
		// The menu fields are set to the Command objects that are added, so the reference
		// comparisons in R still match.
		FW.CD.addCommand(rightcmd);
		cmd_score = new Command("Hi Scores",Command.SCREEN,1);
		FW.CD.addCommand(cmd_score);
		cmd_pref = new Command("Preferences",Command.SCREEN,1);
		FW.CD.addCommand(cmd_pref);
		leftcmd = new Command("Help",Command.SCREEN,2);
		FW.CD.addCommand(leftcmd);
		cmd_about = new Command("About",Command.SCREEN,3);
		FW.CD.addCommand(cmd_about);
		cmd_new = new Command("New Game",Command.SCREEN,4);
		FW.CD.addCommand(cmd_new);
	}

	/**
	 * Finds the first place whose score the current score beats; only the first counts, because
	 * win is set there. Places from there down shift one lower and the tenth is dropped: with
	 * bests 50,40,30,... a score of 45 takes place 2 and the old 40 moves to place 3. The name is
	 * then asked for and stored; win stays -1 so callers show the table. A score equal to an entry
	 * does not qualify.
	 */
	public static void addscore() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		int tmp4=0;
		String str;
		Command command;
		win=0;
		for(tmp=1;tmp<=10;tmp++)
		{
			if(score>bests[tmp-1]&win==0)
			{
				win=-1;
				tmp3=tmp;
				// Copies from the bottom up, so each entry is moved before it is overwritten.
				for(tmp2=10;tmp2>tmp+1-1;tmp2--)
				{
					players[tmp2-1]=players[tmp2-1-1];
					bests[tmp2-1]=bests[tmp2-1-1];
				}
			}
		}
		if(win!=0)
		{
			FW.F.setTitle("Excellent!");
			tmp4=FS.addtext("Enter your name (latin codepage)","",10,0);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD=FW.F;
			cmd_ok = new Command("OK",Command.OK,1);
			FW.CD.addCommand(cmd_ok);
			do
			{
				Thread.sleep(100);
				command = FW.LC;
				FW.LC=null;
			}
			while(command==null);
			System.out.println("dada");
			str=FS.gettext(tmp4);
			// '%' separates fields in the best record, so any '%' in the name becomes a space.
			players[tmp3-1]=str.replace('%',' ');
			bests[tmp3-1]=score;
			FW.CD.removeCommand(cmd_ok);
			System.out.println("dada2");
			FW.F = new Form("");
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD=FW.F;
			System.out.println("dada3");
			Display.getDisplay(FW.fw).setCurrent(T);
			FW.CD=T;
		}
	}

	/**
	 * Changing the colour count ends the current game: it is scored, and then a new game starts
	 * with startkol=colors-1. A count of 0 is taken as unchanged.
	 */
	public static void showpref() throws Exception
	{
		int tmp=0;
		tmp=FS.addgauge("Colors:",-1,10,colors);
		FW.F.setTitle("Preferences");
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD=FW.F;
		cmd_ok = new Command("OK",Command.OK,1);
		FW.CD.addCommand(cmd_ok);
		do
		{
			clicked = FW.LC;
			FW.LC=null;
			Thread.sleep(100);
		}
		while(clicked==null);
		if(FS.getvalue(tmp)!=colors&FS.getvalue(tmp)!=0)
		{
			colors=FS.getvalue(tmp);
			FW.CD.removeCommand(cmd_ok);
			FW.F = new Form("");
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD=FW.F;
			Display.getDisplay(FW.fw).setCurrent(T);
			FW.CD=T;
			// The new game takes the same steps as New Game in R: record the score, show the table
			// if it placed, then reset and redraw.
			showWait();
			Thread.sleep(1000);
			addscore();
			System.out.println(key+" stage1");
			if(win==-1)
			{
				win=0;
				System.out.println("stage2");
				showscore();
			}
			System.out.println("stage3");
			level=0;
			score=0;
			curpresent=0;
			// startpart places startkol bricks before raising it, so with 6 colours the first part
			// starts with 5 bricks and the next with 6.
			startkol=colors-1;
			drawtable();
			startgame();
			System.out.println("stage4");
			startpart();
		}
		else
		{
			FW.CD.removeCommand(cmd_ok);
			FW.F = new Form("");
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD=FW.F;
			Display.getDisplay(FW.fw).setCurrent(T);
			FW.CD=T;
		}
	}

	/**
	 * Saves an undo snapshot, then finds the first brick seen from the cursor's side along its
	 * column (sides 1 and 3) or row (sides 2 and 4) and launches to the cell before it. From the
	 * top with cur_order=4 and the first brick at row 6, this calls movebrick(4,5). An empty line
	 * leaves tmp3=0 and nothing is launched, but the snapshot is still taken.
	 */
	public static void usermove() throws Exception
	{
		int tmp2=0;
		int tmp3;
		savestate();
		tmp3=0;
		if(cur_side==1)
		{
			for(tmp2=1;tmp2<=10;tmp2++)
				if(field[cur_order-1][tmp2-1][1-1]>0)
				{
					tmp3=field[cur_order-1][tmp2-1][1-1];
					break;
				}
			if(tmp3>0)
				movebrick(cur_order,tmp2-1);
		}
		if(cur_side==3)
		{
			for(tmp2=10;tmp2>=1;tmp2--)
				if(field[cur_order-1][tmp2-1][1-1]>0)
				{
					tmp3=field[cur_order-1][tmp2-1][1-1];
					break;
				}
			if(tmp3>0)
				movebrick(cur_order,tmp2+1);
		}
		if(cur_side==2)
		{
			for(tmp2=1;tmp2<=10;tmp2++)
				if(field[tmp2-1][cur_order-1][1-1]>0)
				{
					tmp3=field[tmp2-1][cur_order-1][1-1];
					break;
				}
			if(tmp3>0)
				movebrick(tmp2-1,cur_order);
		}
		if(cur_side==4)
		{
			for(tmp2=10;tmp2>=1;tmp2--)
				if(field[tmp2-1][cur_order-1][1-1]>0)
				{
					tmp3=field[tmp2-1][cur_order-1][1-1];
					break;
				}
			if(tmp3>0)
				movebrick(tmp2+1,cur_order);
		}
	}

	/**
	 * Runs only while next2 is not -1, that is after a move and before a new part or a restore,
	 * and only once, since next2 is reset. It shows a wait box, restores the snapshot and redraws
	 * everything; level is lowered first because restorepart raises it.
	 */
	public static void undo() throws Exception
	{
		int tmp=0;
		int tmp2=0;
		int tmp3=0;
		if(next2!=-1)
		{
			G.setColor(0xffff80);
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			G.fillRect(x/2-G.getFont().stringWidth("WAIT... ")/2-5,y/2-G.getFont().getHeight()/2-5,G.getFont().stringWidth("WAIT... ")+10,G.getFont().getHeight()+10);
			G.setColor(0xa80000);
			G.drawRect(x/2-G.getFont().stringWidth("WAIT... ")/2-5,y/2-G.getFont().getHeight()/2-5,G.getFont().stringWidth("WAIT... ")+10,G.getFont().getHeight()+10);
			G.drawString("WAIT...",x/2-G.getFont().stringWidth("WAIT... ")/2,y/2-G.getFont().getHeight()/2,G.TOP|G.LEFT);
			G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			T.repaint();
			T.serviceRepaints();
			for(tmp=1;tmp<=10;tmp++)
				for(tmp2=1;tmp2<=10;tmp2++)
					for(tmp3=1;tmp3<=2;tmp3++)
					{
						field[tmp-1][tmp2-1][tmp3-1]=field2[tmp-1][tmp2-1][tmp3-1];
					}
				for(tmp=1;tmp<=4;tmp++)
					for(tmp2=1;tmp2<=10;tmp2++)
						for(tmp3=1;tmp3<=3;tmp3++)
						{
							fborder[tmp-1][tmp2-1][tmp3-1]=fborder2[tmp-1][tmp2-1][tmp3-1];
						}
					next=next2;
				score=score2;
				next2=-1;
				level=level-1;
				drawtable();
				restorepart();
		}
	}

	/**
	 * Sets all state to its start values, reads the stores, shows the logo, draws the table and
	 * menu, and starts a new game or restores the saved one. It then loops for good: every 100 ms
	 * it takes a pending command from FW.LC and the held key from KP and handles them. The dialogs
	 * it calls block in their own polling loops, so commands and keys are handled one at a time.
	 */
	public static void R() throws Exception
	{
		RNG = new Random();
		IC = new int[25];
		KC = 0;
		KP = 0;
		x=0;
		y=0;
		xt=0;
		yt=0;
		colors=0;
		startkol=0;
		q=0;
		cur_side=0;
		cur_order=0;
		key=0;
		level=0;
		bricks=0;
		score=0;
		score2=0;
		next=0;
		next2=0;
		leftcmd = new Command("",Command.SCREEN,1);
		rightcmd = new Command("",Command.SCREEN,1);
		cmd_ok = new Command("",Command.SCREEN,1);
		clicked = new Command("",Command.SCREEN,1);
		cmd_about = new Command("",Command.SCREEN,1);
		cmd_pref = new Command("",Command.SCREEN,1);
		cmd_score = new Command("",Command.SCREEN,1);
		cmd_new = new Command("",Command.SCREEN,1);
		field = new int[10][10][2];
		field2 = new int[10][10][2];
		fborder = new int[4][10][3];
		fborder2 = new int[4][10][3];
		curpresent=0;
		cleared=0;
		sound=0;
		saved=0;
		win=0;
		backgr=Image.createImage(1,1);
		players = new String[10];
		IC[0]=0;
		// IC[0] counts 0 to 9 while each player name is set to an empty string.
		do
		{
			players[IC[0]]="";
			IC[0]++;
		}
		while(IC[0]<=9);
		bests = new int[10];
		// The screen size is taken from image I, which paint copies to the screen.
		x=I.getWidth();
		y=I.getHeight();
		G.setColor(0xFFFFFF);
		G.fillRect(0,0,x,y);
		showWait();
		getpref();
		logo();
		System.out.println("--"+players[1-1]);
		drawtable();
		FW.CD.addCommand(rightcmd);
		cmd_score = new Command("Hi Scores",Command.SCREEN,1);
		FW.CD.addCommand(cmd_score);
		cmd_pref = new Command("Preferences",Command.SCREEN,1);
		FW.CD.addCommand(cmd_pref);
		leftcmd = new Command("Help",Command.SCREEN,2);
		FW.CD.addCommand(leftcmd);
		cmd_about = new Command("About",Command.SCREEN,3);
		FW.CD.addCommand(cmd_about);
		cmd_new = new Command("New Game",Command.SCREEN,4);
		FW.CD.addCommand(cmd_new);
		// saved stays -1 only when getpref loaded a game; otherwise a new game starts.
		if(~saved!=0)
		{
			startgame();
			startpart();
		}
		else
		{
			restorepart();
		}
		while(true)
		{
			Thread.sleep(100);
			clicked = FW.LC;
			FW.LC=null;
			// Exit saves the game and the table, destroys the MIDlet, and the self-join then
			// blocks this thread.
			if(clicked==rightcmd)
			{
				setpref();
				FW.fw.destroyApp(true);
				Thread.currentThread().join();
				Thread.sleep(1000);
			}
			if(clicked==leftcmd)
			{
				showhelp();
			}
			if(clicked==cmd_about)
			{
				about();
			}
			// showscore painted over the board, so it is redrawn; level is lowered first because
			// restorepart raises it.
			if(clicked==cmd_score)
			{
				showscore();
				level=level-1;
				drawtable();
				restorepart();
			}
			if(clicked==cmd_pref)
			{
				showpref();
			}
			// New Game records the score in the table, shows the table if it placed, then starts
			// at level 0 with colors-1 starting bricks.
			if(clicked==cmd_new)
			{
				showWait();
				Thread.sleep(1000);
				addscore();
				System.out.println(key);
				if(win==-1)
				{
					win=0;
					showscore();
				}
				level=0;
				score=0;
				curpresent=0;
				startkol=colors-1;
				drawtable();
				startgame();
				startpart();
			}
			// KP is non-zero only while a key is held, so holding a key repeats its action on each
			// pass.
			key=KP;
			if(key!=0)
			{
				// While the cursor is hidden (curpresent is not -1) UP puts it on the top queue at
				// column 6 and shows it. On the top side a second UP hides it, on the bottom side
				// it launches, and on the left or right it moves the cursor up one row, stopping
				// at 1. Each else belongs to the nearest if, which gives this order.
				if(key==Canvas.KEY_NUM2|T.getGameAction(key)==Canvas.UP)
				{
					if(~curpresent!=0) { cur_side=1; cur_order=6; Thread.sleep(100); }
					if(cur_side==1)
						if(curpresent!=0)
						{
							hidecursor();
							curpresent=0;
							Thread.sleep(100);
						}
					else
						{
							showcursor();
							curpresent=-1;
							Thread.sleep(100);
						}
					else
						if(cur_side==3)
							usermove();
						else
						{
							hidecursor();
							if(cur_order>1)
								cur_order=cur_order-1;
							showcursor();
							Thread.sleep(50);
						}
				}
				// LEFT works like UP for the left queue: it launches from the right side and moves
				// the cursor left on the top or bottom, stopping at 1.
				if(key==Canvas.KEY_NUM4|T.getGameAction(key)==Canvas.LEFT)
				{
					if(~curpresent!=0) { cur_side=2; cur_order=6; Thread.sleep(100); }
					if(cur_side==2)
						if(curpresent!=0)
						{
							hidecursor();
							curpresent=0;
							Thread.sleep(100);
						}
					else
						{
							showcursor();
							curpresent=-1;
							Thread.sleep(100);
						}
					else
						if(cur_side==4)
							usermove();
						else
						{
							hidecursor();
							if(cur_order>1)
								cur_order=cur_order-1;
							showcursor();
							Thread.sleep(50);
						}
				}
				// DOWN works like UP for the bottom queue: it launches from the top and moves the
				// cursor down on the left or right, stopping at 10.
				if(key==Canvas.KEY_NUM8|T.getGameAction(key)==Canvas.DOWN)
				{
					if(~curpresent!=0) { cur_side=3; cur_order=6; Thread.sleep(100); }
					if(cur_side==3)
						if(curpresent!=0)
						{
							hidecursor();
							curpresent=0;
							Thread.sleep(100);
						}
					else
						{
							showcursor();
							curpresent=-1;
							Thread.sleep(100);
						}
					else
						if(cur_side==1)
							usermove();
						else
						{
							hidecursor();
							if(cur_order<10)
								cur_order=cur_order+1;
							showcursor();
							Thread.sleep(50);
						}
				}
				// RIGHT works like UP for the right queue: it launches from the left side and
				// moves the cursor right on the top or bottom, stopping at 10.
				if(key==Canvas.KEY_NUM6|T.getGameAction(key)==Canvas.RIGHT)
				{
					if(~curpresent!=0) { cur_side=4; cur_order=6; Thread.sleep(100); }
					if(cur_side==4)
						if(curpresent!=0)
						{
							hidecursor();
							curpresent=0;
							Thread.sleep(100);
						}
					else
						{
							showcursor();
							curpresent=-1;
							Thread.sleep(100);
						}
					else
						if(cur_side==2)
							usermove();
						else
						{
							hidecursor();
							if(cur_order<10)
								cur_order=cur_order+1;
							showcursor();
							Thread.sleep(50);
						}
				}
				// FIRE turns the cursor to the previous side, wrapping 1 to 4; key 0 turns it the
				// other way.
				if(key==Canvas.KEY_NUM5|T.getGameAction(key)==Canvas.FIRE)
				{
					hidecursor();
					curpresent=0;
					if(cur_side==1)
						cur_side=4;
					else
						cur_side=cur_side-1;
					showcursor();
					curpresent=-1;
					Thread.sleep(100);
				}
				if(key==Canvas.KEY_NUM0)
				{
					hidecursor();
					curpresent=0;
					if(cur_side==4)
						cur_side=1;
					else
						cur_side=cur_side+1;
					showcursor();
					curpresent=-1;
					Thread.sleep(100);
				}
				// Star starts a new game in the same way as the New Game command.
				if(key==Canvas.KEY_STAR)
				{
					System.out.println("KWA!");
					showWait();
					Thread.sleep(1000);
					addscore();
					System.out.println(key);
					if(win==-1)
					{
						win=0;
						showscore();
					}
					level=0;
					score=0;
					curpresent=0;
					startkol=colors-1;
					drawtable();
					startgame();
					startpart();
					key=Canvas.KEY_NUM9;
				}
				System.out.println(key+" key");
				System.out.println("star="+Canvas.KEY_STAR);
				// The pound key undoes the last move when a snapshot is held.
				if(key==Canvas.KEY_POUND)
				{
					undo();
				}
				if(key==0)
				{
					hidecursor();
					setpref();
					FW.fw.destroyApp(true);
					break;
				}
			}
		}
	}

}
