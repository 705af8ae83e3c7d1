/*
 * Holds four MIDI players in a static array, which the constructor creates and prefetches with a
 * loop count of 1. play() and stop() act on a slot by index and swallow any error, including an
 * empty slot. stop() also closes and nulls the slot, so reloadTrack() must recreate slots 1 to 3
 * before they can play again; slot 0 is not reloaded.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

	
	public static Player players[];
	
	public MusicPlayer()
	{	
		players = new Player[4];
		
		loadTrack(0,"/title.mid", "audio/midi", 1);
		loadTrack(1,"/start_race.mid", "audio/midi", 1);
		loadTrack(2,"/crash.mid", "audio/midi", 1);
		loadTrack(3,"/race_lost.mid", "audio/midi", 1);	
			}
	
	
	private void loadTrack(int number, String file, String type, int count)
	{
		try
		{
			// A failing load leaves that slot null and is ignored.
			InputStream stream = getClass().getResourceAsStream(file);
			players[number] = Manager.createPlayer(stream,type);
			players[number].setLoopCount(count);
			players[number].prefetch();
		}
		
		catch(Exception e)
		{
		}
	}

	public static void play(int number)
	{
		try
		{
		players[number].start();
		}
		catch(Exception ex)
		{
		}
	}
	
	public static void stop(int number)
	{
		try
		{
			players[number].stop();
			players[number].close();
			players[number] = null;
		}
		
		catch(Exception ex)
		{
		}
	}

	 public final void reloadTrack(int index)
	    {
	        switch(index)
	        {
	            case 1:
	                if(players[1] == null)
	                {
	                	loadTrack(1,"/start_race.mid", "audio/midi", 1);
	                }
	                break;

	                
	            case 2:
	                if(players[2] == null)
	                {
	                	loadTrack(2,"/crash.mid", "audio/midi", 1);
	                }
	                break;

	           
	            case 3:
	                if(players[3] == null)
	                {
	                	loadTrack(3,"/race_lost.mid", "audio/midi", 1);
	                }
	                break;
	        }
	    }
	
	
}
