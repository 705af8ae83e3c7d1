/*
 * Answers the sound prompt with the right soft key, then checks that sound is off and that the
 * title screen is built.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the sound prompt answered NO. */
public class StartNoTest extends GameHarness {

    @Test
    public void noTurnsSoundOffAndShowsTheTitle() throws Exception {
        toTitle(RIGHT_SOFT);
        assertFalse(canvas.soundEnabled);
        assertTrue(canvas.screens[2] instanceof TitleScreen);
    }
}
