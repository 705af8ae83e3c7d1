/*
 * Checks the best-times table kept in record store "RR": table builds the store's exact bytes, and
 * each test seeds the store with them or compares the store against them after driving the game by
 * key presses. The tests run in name order.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 14 and the record side of job 10: the best-times table, its reset and name entry. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BestTimesTest extends GameHarness {

    /** The table as the record store "RR" holds it: three rows of a 5-letter name and a time. */
    static byte[] table(String[] names, int[] times) throws Exception {
        // Each row is 5 name bytes plus a 4-byte big-endian time, 27 bytes for three rows. Rows
        // past the given arrays are filled with -1, so one name gives 9 real bytes, then 18 bytes
        // of 0xFF.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 5; k++) {
                // writeByte keeps only the low 8 bits of each char, and every name needs at least
                // five characters or charAt throws.
                out.writeByte(i < names.length ? names[i].charAt(k) : -1);
            }
            out.writeInt(i < times.length ? times[i] : -1);
        }
        return bytes.toByteArray();
    }

    @Test
    public void loadsTheSavedRowsAtStartAndResetEmptiesThem() throws Exception {
        toTitle(RIGHT_SOFT);
        // what an earlier run of the game left in the record store
        new SaveStore("RR").save(table(new String[] {"ANNIE", "BOBBY"}, new int[] {40, 50}));
        press(FIRE);
        waitState(3, 20000);
        HighScores scores = canvas.highScores;
        // Two saved rows give rank 2, and the unfilled third row reads back as time -1.
        assertEquals(2, scores.rank);
        assertArrayEquals(new int[] {40, 50, -1}, scores.scores);
        assertEquals("ANNIEBOBBY", new String(scores.records, 0, 10));

        press(DOWN);
        press(FIRE);
        waitState(14, 2000);
        assertEquals(2, scores.rank);
        // RIGHT_SOFT empties the table and writes an all-filler image to the store.
        press(RIGHT_SOFT);
        assertEquals("NO RACERS FOUND", 0, scores.rank);
        assertArrayEquals(table(new String[0], new int[0]), new SaveStore("RR").load());
        press(FIRE);
        waitState(3, 2000);
    }

    @Test
    public void nameEntryAfterARankedFinishSavesTheRow() throws Exception {
        RaceScreen game = toRace(0);
        FinishTest.driveToFinish(game);
        assertEquals(1, game.resultCode);
        press(FIRE);
        waitState(14, 2000);
        HighScores scores = canvas.highScores;
        assertTrue(scores.enteringName);

        // Trace, starting from AAAAA at letter 0: UP makes B, DOWN makes A, DOWN wraps to Z, RIGHT
        // moves to letter 1, UP makes B, LEFT moves to 0, LEFT wraps to 4, RIGHT wraps to 0, and
        // DOWN makes Y.
        int[] keys = {UP, DOWN, DOWN, RIGHT, UP, LEFT, LEFT, RIGHT, DOWN};
        for (int key : keys) {
            press(key);
        }
        assertEquals(0, scores.letterIndex);
        assertEquals("YBAAA", new String(scores.nameLetters));
        press(FIRE);
        assertFalse(scores.enteringName);
        assertEquals(1, scores.rank);
        assertArrayEquals(table(new String[] {"YBAAA"}, new int[] {game.elapsedSec}), new SaveStore("RR").load());
        press(FIRE);
        waitState(3, 2000);
    }

    @Test
    public void unrankedFinishGoesToTheMenu() throws Exception {
        // Three 1-second rows fill the table, and the sleep below makes the race take longer, so
        // its time cannot rank.
        new SaveStore("RR").save(table(new String[] {"AAAAA", "BBBBB", "CCCCC"}, new int[] {1, 1, 1}));
        RaceScreen game = toRace(0);
        waitForGo(game);
        Thread.sleep(2500);
        FinishTest.driveToFinish(game);
        assertEquals(0, game.resultCode);
        assertEquals("NOT A RECORD!", canvas.highScores.message);
        press(FIRE);
        waitState(3, 2000);
    }
}
