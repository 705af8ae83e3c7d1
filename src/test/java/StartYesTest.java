import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 and 2: the sound prompt answered YES, then the title and a key to the main menu. */
public class StartYesTest extends GameHarness {

    @Test
    public void yesTurnsSoundOnAndAnyKeyReachesTheMenuWithTheRaceBuilt() throws Exception {
        toTitle(FIRE);
        assertTrue(canvas.soundEnabled);
        assertTrue(canvas.screens[2] instanceof TitleScreen);
        assertNull(canvas.screens[1]);

        press(UP);
        waitState(3, 20000);
        assertTrue(canvas.screens[3] instanceof MainMenuScreen);
        assertSame(canvas.game, canvas.screens[6]);
        assertSame(canvas.highScores, canvas.screens[14]);
        for (int i = 7; i <= 18; i++) {
            assertNotNull("screen " + i, canvas.screens[i]);
        }
        // the record store is empty, so the best times are loaded as three empty slots
        assertEquals(0, canvas.highScores.rank);
        assertArrayEquals(new int[] {-1, -1, -1}, canvas.highScores.scores);
    }
}
