/*
 * Keeps the app's settings and progress in memory and moves them to and from a single record store
 * record. serialize packs every field into bytes in a fixed order, and save writes those bytes as
 * the store's only record. load reads them back in the same order or, when the store is empty,
 * resets the defaults and saves them. The write and read sequences must list the same fields in
 * the same order and with the same types.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Persists the game settings and progress as a single RMS record (record id 1) in the store named
 * by recordStoreName.
 */
public final class ParamStore
{
	private boolean started=false;
	private String mode="1";
	boolean musicOn=false;
	boolean vibrateOn=false;
	/**
	 * Set on each save from whether the store is empty; it decides between adding the first record
	 * and overwriting record 1.
	 */
	private boolean needsInsert;
	public String registered = "false";
	boolean loggedIn = false;
	private String recordStoreName = "RFC_100";
	private int score = 0;
	private String nickname = "";
	private String lastResult = "-";
	String userId = "0";	
	private int level = 0;
	private int lives = 0;
	String contacts = "";
	public boolean purchased = false;
	/**
	 * Static, so its value is shared by every instance, and the last load overwrites it for all of
	 * them.
	 */
	private static String serverMessage = "";	
 
	
	public boolean hintUsed = false;
	public boolean rateShown = false;
	public boolean shareShown = false;
	public boolean tutorialDone = false;
	
	public ParamStore(AxeTeaserMIDlet midlet)
	{
		
	}

	private byte[] serialize()
	{
		byte[] data;

		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// writeUTF stores a 2-byte length plus modified UTF-8, so each string is limited to
			// 65535 encoded bytes; a longer one throws, and serialize then returns null.
			dos.writeUTF(registered);
			dos.writeBoolean(loggedIn);
			dos.writeUTF(userId);
			dos.writeInt(level);
			dos.writeInt(lives);
			dos.writeUTF(contacts);
			dos.writeInt(score);
			dos.writeUTF(nickname);
			dos.writeUTF(lastResult);
			dos.writeUTF(mode);
			dos.writeUTF(serverMessage);
			dos.writeBoolean(started);
			dos.writeBoolean(hintUsed);
			dos.writeBoolean(rateShown);
			dos.writeBoolean(shareShown);
			dos.writeBoolean(tutorialDone);
			dos.writeBoolean(musicOn);
			dos.writeBoolean(vibrateOn);
			data = baos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		} finally
		{
			try
			{
				dos.close();
			} catch (Exception e)
			{
			}
			try
			{
				baos.close();
			} catch (Exception e)
			{
			}
		}
		return data;
	}

	public final void save()
	{
		try
		{
			//RMS - Record store management system
			RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
			// An empty store gets its first record through addRecord, which in a freshly created
			// store receives id 1, the id that setRecord and load use afterwards.
			if (rs.getNumRecords() <= 0)
			{
				needsInsert = true;
			} else
			{
				needsInsert = false;
			}

			byte[] data = serialize();

			int paramId = 1;
			try
			{
				if (needsInsert)
				{
					// If serialize returned null, data.length throws here and the catch below
					// prints it, so nothing is written and the store is still closed.
					rs.addRecord(data, 0, data.length);
				} else
				{
					rs.setRecord(paramId, data, 0, data.length);
				}
			} catch (RecordStoreNotFoundException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			rs.closeRecordStore();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void load()
	{
		System.out.println("????????????? READING DB ???????????");
		try
		{
			RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
			// An empty store means a first run: fields go back to their defaults and are saved so
			// that the record exists next time.
			if (rs.getNumRecords() <= 0)
			{
				// The store is closed before save, which opens it again on its own.
				rs.closeRecordStore();
				System.out.println("GOING TO INIT PARAM");
				registered ="false";
				loggedIn = false;
				userId = "0";			
				
				level = 0;
				lives = 0;
				contacts = "";
				score = 0;
				nickname = "";
				lastResult = "-";
				mode="1";
				started=false;
				hintUsed = false;
				rateShown = false;
				shareShown = false;
				tutorialDone = false;
				musicOn = false;
				vibrateOn = false;
				save();
				return;
			}
			byte[] data = rs.getRecord(1);
			
			DataInputStream dis = null;
			try
			{
				dis = new DataInputStream(new ByteArrayInputStream(data));
				// If the record ends early or is malformed, reading stops at the failing field;
				// fields read before it keep their new values and the rest keep what they held.
				registered= dis.readUTF();
			
			
				loggedIn = dis.readBoolean();	
				userId = dis.readUTF();
				level = dis.readInt();
				lives = dis.readInt();
				contacts = dis.readUTF();
				score = dis.readInt();
				nickname = dis.readUTF();
				lastResult = dis.readUTF();
				mode=dis.readUTF();
				serverMessage = dis.readUTF();			
				started=dis.readBoolean();
				hintUsed = dis.readBoolean();
				rateShown = dis.readBoolean();
				shareShown = dis.readBoolean();
				tutorialDone = dis.readBoolean();
				musicOn = dis.readBoolean();
				vibrateOn = dis.readBoolean();
				
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				try
				{
					dis.close();
				} catch (Exception xe)
				{
				}
			}
			rs.closeRecordStore();
		} catch (Exception xe)
		{
			// A failure to open the store or fetch record 1 leaves every field as it was.
			System.out.println("Ex in read param");
		}
	}
}
