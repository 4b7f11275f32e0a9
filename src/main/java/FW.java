/*
 * Builds the game's display once: the canvas M.T, an off-screen image and its Graphics at the
 * canvas's size, and the form F, with both sending their commands here. It then shows the canvas
 * and runs M.T on a thread of its own.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener
{
	public static FW fw;
	// The Displayable now shown, the last command clicked (M polls and clears it), the alert and the text form.
	public static Displayable CD;
	public static Command LC;
	public static Alert A;
	public static Form F;

	public void startApp()
	{
		// A repeat start on the same instance, as on resume after a pause, keeps the running game
		// and does not build a second canvas or thread.
		if(fw==this)
			return;
		fw=this;
		M.T = new M();
		M.I = Image.createImage(M.T.getWidth(),M.T.getHeight());
		M.G = M.I.getGraphics();
		F = new Form("");
		F.setCommandListener(this);
		M.T.setCommandListener(this);
		CD=M.T;
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public void commandAction(Command c,Displayable d)
	{
		LC=c;
	}
}
