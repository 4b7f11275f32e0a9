import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class S
{
	/**
	 * A new image holding the part (x,y,w,h) of the screen image M.I; a part running past the
	 * screen's edge is copied as far as the screen goes.
	 */
	public static Image screenpart(int x,int y,int w,int h)
	{
		Image i=Image.createImage(w,h);
		// Drawing at (-x,-y) puts screen point (x,y) at the new image's top left.
		i.getGraphics().drawImage(M.I,-x,-y,Graphics.TOP|Graphics.LEFT);
		return i;
	}
}
