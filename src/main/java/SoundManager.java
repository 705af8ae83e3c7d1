/*
 * Holds one prefetched MIDI player per sound in a static array indexed 0 to 3, so any class can
 * start or stop a track without an instance. Only construction and reloadTrack need an instance.
 * Every call swallows exceptions, so a missing resource or a null slot just results in silence.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

    public static Player[] players;

    /**
     * Each construction replaces the static array, which drops any players built before.
     */
    public SoundManager() {
        players = new Player[4];
        loadPlayer(0, "/title.mid", "audio/midi", 1);
        loadPlayer(1, "/start_race.mid", "audio/midi", 1);
        loadPlayer(2, "/crash.mid", "audio/midi", 1); 
        loadPlayer(3, "/race_lost.mid", "audio/midi", 1);
    }

    private void loadPlayer(int index, String resource, String type, int loops) {
        try {
            InputStream is = this.getClass().getResourceAsStream(resource);
            players[index] = Manager.createPlayer(is, type);
            // A loop count of 1 plays the track once. prefetch acquires resources up front, so a
            // later start has less to do.
            players[index].setLoopCount(loops);
            players[index].prefetch();
        } catch (Exception ignore) {
        }
    }

    public static void playTitle() {
        try {
            // Starts slot 0 just as play(0) does; if the slot is null, the exception is caught and
            // ignored.
            players[0].start();
        } catch (Exception ignore) {
        }
    }

    public static void play(int index) {
        try {
            players[index].start();
        } catch (Exception ignore) {
        }
    }
    
     /**
      * Stops the track, closes its player to release it, and nulls its slot. reloadTrack can
      * rebuild only slots 1 to 3; any other index is ignored there.
      */
     public static void stop(int index) {
        try {
            players[index].stop();
            players[index].close();
            players[index] = null;
        } catch (Exception ignore) {
        }
    }
   
     
    public final void reloadTrack(int i) {
        // Rebuilds a slot only after stop has nulled it, so calling this on a loaded track does
        // nothing.
        switch (i) {
            case 1: {
                if (players[1] == null) {
                    loadPlayer(1, "/start_race.mid", "audio/midi", 1);
                }
                break;
            }
            case 2: {
                if (players[2] == null) {
                    loadPlayer(2, "/crash.mid", "audio/midi", 1);
                }
                break;
            }
            case 3: {
                if (players[3] == null) {
                    loadPlayer(3, "/race_lost.mid", "audio/midi", 1);
                }
                break;
            }
        }
    }
}
