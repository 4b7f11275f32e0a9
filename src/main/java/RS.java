import javax.microedition.rms.RecordStore;

/**
 * Record stores of strings, one string a record, numbered from 1 in the order written.
 */
public class RS
{
	public static String read(RecordStore rs,int id) throws Exception
	{
		// Ids start at 1; the bytes are UTF-8, as add writes them.
		return new String(rs.getRecord(id),"UTF-8");
	}

	// Deletes the store; there is none to delete on the first run.
	public static void delete(String name)
	{
		try{
			RecordStore.deleteRecordStore(name);
		}catch(Exception E){}
	}

	// Adds a record and gives its id, or -1 when the write fails.
	public static int add(RecordStore rs,String str)
	{
		try{
			byte[] b=str.getBytes("UTF-8");
			return rs.addRecord(b,0,b.length);
		}catch(Exception E){
			// -1 is never a record id, so callers can tell a failed write.
			return -1;
		}
	}
}
