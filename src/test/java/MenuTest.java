/*
 * Plays the main menu with key presses: moving the selection, opening each of the seven entries
 * and coming back, toggling sound in settings, the two text screens and the two credits pages.
 * Before each test the game is brought back to the menu, state 3.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 6: the main menu, settings, the text screens and the credits. */
public class MenuTest extends GameHarness {

    @Before
    public void atMenu() throws Exception {
        toMenu();
    }

    private MainMenuScreen menu() {
        return (MainMenuScreen) canvas.screens[3];
    }

    @Test
    public void menuWrapsAroundAndOpensEachEntry() throws Exception {
        press(UP);
        // Up from the first entry wraps to the last, index 6; down wraps back to 0.
        assertEquals(6, menu().selectedIndex);
        press(DOWN);
        assertEquals(0, menu().selectedIndex);
        // The digit keys '2' and '8' move the selection as up and down do.
        press('2');
        assertEquals(6, menu().selectedIndex);
        press('8');
        assertEquals(0, menu().selectedIndex);

        // opens[i] is the state that entry i opens, and back[i] is the key that leaves it. Entry i
        // is reached with i presses of down. Even entries are opened with FIRE and odd ones with
        // '5', so both select keys are exercised.
        int[] opens = {15, 14, 11, 13, 12, 17, 10};
        int[] back = {RIGHT_SOFT, FIRE, RIGHT_SOFT, FIRE, FIRE, FIRE, RIGHT_SOFT};
        for (int i = 0; i < opens.length; i++) {
            for (int j = 0; j < i; j++) {
                press(DOWN);
            }
            press(i % 2 == 0 ? FIRE : '5');
            waitState(opens[i], 2000);
            press(back[i]);
            waitState(3, 2000);
            // The next round counts its down presses from entry 0, so this reset is what keeps the
            // loop aligned.
            assertEquals("the menu opens on its first entry again", 0, menu().selectedIndex);
        }
    }

    @Test
    public void settingsToggleSoundAtOnceAndBackKeepsIt() throws Exception {
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitState(11, 2000);
        // Settings is entry 2. The first FIRE flips the flag at once and the second flips it back.
        // The third leaves it flipped, and the right soft key then returns without undoing it.
        boolean before = canvas.soundEnabled;
        press(FIRE);
        assertEquals(!before, canvas.soundEnabled);
        press(FIRE);
        assertEquals(before, canvas.soundEnabled);
        press(FIRE);
        press(RIGHT_SOFT);
        waitState(3, 2000);
        assertEquals(!before, canvas.soundEnabled);
    }

    @Test
    public void instructionsAndAboutReturnOnOk() throws Exception {
        for (int entry = 3; entry <= 4; entry++) {
            for (int j = 0; j < entry; j++) {
                press(DOWN);
            }
            press(FIRE);
            waitState(entry == 3 ? 13 : 12, 2000);
            // On these screens, down and the right soft key leave the state as it was; only the
            // left soft key returns to the menu.
            press(DOWN);
            press(RIGHT_SOFT);
            assertEquals(entry == 3 ? 13 : 12, canvas.state);
            press(LEFT_SOFT);
            waitState(3, 2000);
        }
    }

    @Test
    public void creditsTurnBetweenTwoPagesAndReopenOnTheFirst() throws Exception {
        // Two ups from entry 0 wrap round to entry 5, the credits.
        press(UP);
        press(UP);
        press(FIRE);
        waitState(17, 2000);
        CreditsScreen credits = (CreditsScreen) canvas.screens[17];
        assertEquals(0, credits.page);
        // The page stays within 0 and 1: up on the first page and down on the last change nothing.
        press(UP);
        assertEquals(0, credits.page);
        press(DOWN);
        assertEquals(1, credits.page);
        press(DOWN);
        assertEquals(1, credits.page);
        press(FIRE);
        waitState(3, 2000);
        // Leaving the credits resets them to their first page.
        assertEquals(0, credits.page);
    }
}
