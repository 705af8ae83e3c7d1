import javax.microedition.rms.RecordStore;

public final class SaveStore
{

    public SaveStore(String s)
    {
        name = s;
    }

    /**
     * Reads only record ID 1. If the store is missing or unreadable, it closes what it opened and
     * returns the one-byte array {-1} instead of throwing.
     */
    public final byte[] load()
    {
        byte data[];
        try
        {
            recordStore = RecordStore.openRecordStore(name, false);
            data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
        }
        catch(Exception e)
        {
            try
            {
                recordStore.closeRecordStore();
            }
            catch(Exception e1) { }
            data = new byte[1];
            data[0] = -1;
        }
        return data;
    }

    /**
     * Opens the store if it exists and otherwise creates it. All errors are swallowed, so a failed
     * save leaves no sign.
     */
    public final void save(byte data[])
    {
        boolean created = false;
        try
        {
        	recordStore = RecordStore.openRecordStore(name, false);
            created = false;
        }
        catch(Exception e)
        {
            try
            {
                recordStore = RecordStore.openRecordStore(name, true);
                created = true;
            }
            catch(Exception e1) { }
        }
        try
        {
            // A freshly created store receives its first record, which gets ID 1, the ID load()
            // reads.
            if(created)
            {
            	recordStore.addRecord(data, 0, data.length);
            	recordStore.closeRecordStore();
            } else
            {
            	// replace the existing store with a fresh one holding only this record
            	recordStore.closeRecordStore();
            	RecordStore.deleteRecordStore(name);
                recordStore = RecordStore.openRecordStore(name, true);
                recordStore.addRecord(data, 0, data.length);
                recordStore.closeRecordStore();
            }
        }
        catch(Exception e) { }
    }

    RecordStore recordStore;
    String name;
}
