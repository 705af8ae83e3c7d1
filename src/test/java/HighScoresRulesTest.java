/*
 * Checks the best-times rules on the live HighScores. Each check writes a table of up to three
 * names and times to the "RR" store through SaveStore, sets the race's elapsed seconds, then
 * either asks refreshRank where that time would place or saves a name and reads the store back.
 * All test classes in this JVM share one MIDlet and its in-memory record store, so each check
 * writes the table it needs before it looks.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules of the best-times table, run on the game's own HighScores at the menu. */
public class HighScoresRulesTest extends GameHarness {

    HighScores scores;

    @Before
    public void atMenu() throws Exception {
        toMenu();
        scores = canvas.highScores;
    }

    /**
     * Pairs the first table.length of three fixed names with the given times, saves them, then
     * ranks the given seconds. At most three times may be passed, since System.arraycopy throws
     * when asked to copy more names than there are.
     */
    private int rankFor(int seconds, int... table) throws Exception {
        String[] names = {"AAAAA", "BBBBB", "CCCCC"};
        String[] used = new String[table.length];
        System.arraycopy(names, 0, used, 0, table.length);
        new SaveStore("RR").save(BestTimesTest.table(used, table));
        canvas.game.elapsedSec = seconds;
        return scores.refreshRank();
    }

    @Test
    public void refreshRankPlacesTheTimeFasterAboveAndATieBelow() throws Exception {
        // Deletes every record store so that refreshRank meets no store at all; listRecordStores
        // returns null when there are none, hence the empty array.
        String[] stores = RecordStore.listRecordStores();
        for (String name : stores == null ? new String[0] : stores) {
            RecordStore.deleteRecordStore(name);
        }
        canvas.game.elapsedSec = 70;
        assertEquals("no store yet", 1, scores.refreshRank());
        assertArrayEquals("an empty table is written", BestTimesTest.table(new String[0], new int[0]),
                new SaveStore("RR").load());

        assertEquals(1, rankFor(70));
        assertEquals(1, rankFor(5, 10));
        assertEquals(2, rankFor(15, 10));
        assertEquals("a tie keeps the older row above", 2, rankFor(10, 10));
        assertEquals(1, rankFor(5, 10, 20));
        assertEquals(2, rankFor(15, 10, 20));
        assertEquals(3, rankFor(25, 10, 20));
        assertEquals(1, rankFor(5, 10, 20, 30));
        assertEquals(2, rankFor(15, 10, 20, 30));
        assertEquals(3, rankFor(25, 10, 20, 30));
        // With three rows the table is full: a time slower than the slowest row, or equal to it as
        // the next check shows, gets rank 0.
        assertEquals("not ranked", 0, rankFor(35, 10, 20, 30));
        assertEquals(0, rankFor(30, 10, 20, 30));
    }

    @Test
    public void savingShiftsTheSlowerRowsDown() throws Exception {
        // saveRecords is private, so it is reached by reflection.
        Method save = HighScores.class.getDeclaredMethod("saveRecords");
        save.setAccessible(true);
        String[][] expected = {
            {"ZZZZZ", "AAAAA", "BBBBB"},
            {"AAAAA", "ZZZZZ", "BBBBB"},
            {"AAAAA", "BBBBB", "ZZZZZ"},
        };
        int[][] times = {{15, 10, 20}, {10, 15, 20}, {10, 20, 15}};
        // For 15 s against 10, 20 and 30, resultCode is set to each rank in turn. The expected
        // tables put ZZZZZ at 15 s at that place, move the rows below it down one and drop the 30
        // s row.
        for (int rank = 1; rank <= 3; rank++) {
            rankFor(15, 10, 20, 30);
            // Reads back the table that rankFor just saved, so the save starts from those three
            // rows.
            scores.loadRecords();
            scores.nameLetters = "ZZZZZ".getBytes();
            canvas.game.resultCode = rank;
            save.invoke(scores);
            assertArrayEquals("rank " + rank, BestTimesTest.table(expected[rank - 1], times[rank - 1]),
                    new SaveStore("RR").load());
        }
    }

    @Test
    public void loadingAStoreThatDoesNotExistGivesTheEmptyMark() throws Exception {
        // A store that was never written loads as the single byte -1.
        assertArrayEquals(new byte[] {-1}, new SaveStore("NONE").load());
    }
}
