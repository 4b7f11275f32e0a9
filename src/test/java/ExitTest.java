/*
 * Exit must save the whole game. The test sets the level, score, one board cell, the cursor and a
 * table entry, then exits and counts the records in the three stores. It then starts again and
 * compares every value that saved() gathers.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	static String saved()
	{
		return Phone.state()+" "+M.cur_side+" "+M.cur_order+" "+M.startkol+Arrays.toString(M.players)+Arrays.toString(M.bests);
	}

	@Test
	public void exitSavesAndNextStartRestoresTheGame() throws Exception
	{
		Phone.play();
		M.level=3;
		M.score=7;
		M.field[0][0][0]=2;
		M.field[0][0][1]=3;
		M.cur_side=2;
		M.cur_order=4;
		M.players[0]="Ann";
		M.bests[0]=77;
		String before=saved();
		Phone.exit();
		assertNull(MIDletBridge.getMIDletContext(FW.fw));
		String stores="";
		String[] names={"sett","gd","best"};
		for(int i=0;i<3;i++)
		{
			RecordStore rs=RecordStore.openRecordStore(names[i],false);
			stores=stores+rs.getNumRecords()+" ";
			if(i==0)
				stores=stores+new String(rs.getRecord(1))+" ";
			rs.closeRecordStore();
		}
		// Reads as: sett holds one record whose text is 6, gd holds eight records and best holds
		// one.
		assertEquals("1 6 8 1 ",stores);
		Phone.start();
		assertEquals("Game",M.leftcmd.getLabel());
		Phone.go();
		assertEquals(before,saved());
	}
}
