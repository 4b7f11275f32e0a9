/*
 * Starting shows the logo with Start and Exit on the canvas; Exit ends the MIDlet, which leaves it
 * no context.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
	@Test
	public void logoOffersStartAndExitEndsTheMidlet() throws Exception
	{
		Phone.start();
		assertEquals("Start",M.leftcmd.getLabel());
		assertEquals("Exit",M.rightcmd.getLabel());
		assertSame(M.T,FW.CD);
		Phone.exit();
		assertNull(MIDletBridge.getMIDletContext(FW.fw));
	}
}
