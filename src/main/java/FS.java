import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

/**
 * Items on the form FW.F, by the index that appending them gave.
 */
public class FS
{
	public static int addtext(String label,String text,int maxSize,int constraints)
	{
		// Form.append gives the item's index; gettext and getvalue take that index back.
		return FW.F.append(new TextField(label,text,maxSize,constraints));
	}

	// interactive is a boolean written as an int: 0 is false.
	public static int addgauge(String label,int interactive,int maxValue,int initialValue)
	{
		return FW.F.append(new Gauge(label,interactive!=0,maxValue,initialValue));
	}

	public static String gettext(int i)
	{
		// The cast fails unless item i was added by addtext.
		return ((TextField)FW.F.get(i)).getString();
	}

	public static int getvalue(int i)
	{
		return ((Gauge)FW.F.get(i)).getValue();
	}
}
