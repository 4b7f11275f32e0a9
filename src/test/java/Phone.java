import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet FW in MicroEmulator's headless mode inside the test's JVM and drives it
 * through its own entries: command clicks on FW, keys on the canvas M.T.
 */
public class Phone
{
	// The last OK command clicked: a screen that waits for OK makes a new one.
	public static Command done;

	// Record stores are files, as on the phone, in a home of this JVM's own.
	static
	{
		try{
			System.setProperty("user.home",Files.createTempDirectory(Paths.get("target"),"phone").toString());
		}catch(Exception E){
			throw new RuntimeException(E);
		}
	}

	// Starts the MIDlet and waits for the logo's commands.
	public static void start() throws Exception
	{
		// FW.fw still holds the last run's MIDlet after a restart; the wait ends only on a new
		// one.
		final FW old=FW.fw;
		new Thread(new Runnable()
		{
			public void run()
			{
				// Loading FW with the system class loader lets the test read the same static
				// fields of M and FW that the MIDlet sets.
				Headless.main(new String[]{"--rms","file","--usesystemclassloader","FW"});
			}
		}).start();
		// Waits up to 400 × 25 ms = 10 s; an Exit right command marks the logo as shown.
		for(int i=0;i<400&&(FW.fw==old||M.rightcmd==null||!"Exit".equals(M.rightcmd.getLabel()));i++)
			Thread.sleep(25);
		// waitOk then waits for an OK command newer than this one.
		done=M.cmd_ok;
	}

	// Leaves the logo and waits till the board is ready.
	public static void go() throws Exception
	{
		cmd(M.leftcmd);
		// cmd_new keeps an empty label until the board is ready; again at most 10 s.
		for(int i=0;i<400&&M.cmd_new.getLabel().length()==0;i++)
			Thread.sleep(25);
		sync();
	}

	public static void play() throws Exception
	{
		start();
		go();
	}

	// Clicks Exit and waits for the MIDlet to end.
	public static void exit() throws Exception
	{
		cmd(M.rightcmd);
		// At most 100 × 20 ms = 2 s.
		for(int i=0;i<100&&MIDletBridge.getMIDletContext(FW.fw)!=null;i++)
			Thread.sleep(20);
	}

	public static void cmd(Command c)
	{
		// commandAction only records the command; the game loop acts on it later, so callers sync
		// before checking.
		FW.fw.commandAction(c,FW.CD);
	}

	// Once the last pass that took this key is over, holds the key until the game loop takes it, once.
	public static void press(int code) throws Exception
	{
		// Each wait gives up after 3000 × 2 ms = 6 s.
		for(int i=0;i<3000&&M.key==code;i++)
			Thread.sleep(2);
		M.T.keyPressed(code);
		for(int i=0;i<3000&&M.key!=code;i++)
			Thread.sleep(2);
		M.T.keyReleased(code);
	}

	// A key, and its handling done.
	public static void key(int code) throws Exception
	{
		press(code);
		sync();
	}

	// Returns once the game loop has started a new pass: all before it is done. Key 1 does nothing.
	public static void sync() throws Exception
	{
		press(Canvas.KEY_NUM1);
	}

	// Waits for the OK command of a screen; its items are there by then.
	public static void waitOk() throws Exception
	{
		// A screen waiting for OK replaces M.cmd_ok, so it differs from done once its items are
		// added.
		for(int i=0;i<400&&M.cmd_ok==done;i++)
			Thread.sleep(25);
	}

	public static void ok() throws Exception
	{
		waitOk();
		done=M.cmd_ok;
		cmd(done);
	}

	public static String state()
	{
		// Cursor, queue of names and table are left out; only the board, queues, next, score and
		// level count.
		return Arrays.deepToString(M.field)+Arrays.deepToString(M.fborder)+" "+M.next+" "+M.score+" "+M.level;
	}

	public static int bricks()
	{
		int n=0;
		for(int i=0;i<10;i++)
			for(int j=0;j<10;j++)
				if(M.field[i][j][0]!=0)
					n++;
		return n;
	}

	// Empties the board and shows the cursor at a side's position, with a brick of colour front at the head of its queue.
	public static void lay(int side,int order,int front)
	{
		for(int i=0;i<10;i++)
			for(int j=0;j<10;j++)
				M.field[i][j][0]=M.field[i][j][1]=0;
		M.cur_side=side;
		M.cur_order=order;
		M.curpresent=-1;
		// Only the head of that queue is set; the others keep their colours.
		M.fborder[side-1][order-1][0]=front;
	}
}
