/*
 * Takes each difficulty from the main menu into a race. For each, it checks the flags that choice
 * sets on the shared RaceScreen, the story screen's paging and the images the race loads, then
 * quits back to the menu for the next row.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: difficulty, story and the start of the race. */
public class NewRaceTest extends GameHarness {

    /** From the difficulty screen at the given row to the race, checking what the choice set. */
    private RaceScreen choose(int row) throws Exception {
        // Presses down row times, so this relies on the difficulty screen opening on row 0.
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitState(18, 2000);
        return canvas.game;
    }

    @Test
    public void eachDifficultySetsItsThemeAndControlsThenTheStoryStartsTheRace() throws Exception {
        toMenu();
        press(FIRE);
        waitState(15, 2000);
        // Up from row 0 wraps to 2 and down wraps back to 0; the right soft key then backs out to
        // the menu.
        press(UP);
        assertEquals(2, DifficultyScreen.selected);
        press(DOWN);
        assertEquals(0, DifficultyScreen.selected);
        press(RIGHT_SOFT);
        waitState(3, 2000);

        // By these rows, each difficulty picks exactly one theme, only MEDIUM sets relaxed and
        // only HARD sets altControls.
        boolean[][] expected = {
            // themeA, themeB, themeC, relaxed, altControls
            {true, false, false, false, false},
            {false, true, false, true, false},
            {false, false, true, false, true},
        };
        for (int row = 0; row < 3; row++) {
            press(FIRE);
            waitState(15, 2000);
            RaceScreen game = choose(row);
            boolean[] got = {game.themeA, game.themeB, game.themeC, game.relaxed, game.altControls};
            assertArrayEquals("difficulty " + row, expected[row], got);

            StoryScreen story = (StoryScreen) canvas.screens[18];
            press(DOWN);
            assertEquals(1, story.page);
            press(UP);
            assertEquals(0, story.page);
            press(FIRE);
            waitState(6, 2000);
            assertTrue(game.waiting);
            assertNotNull(game.roadTile);
            assertNotNull(game.playerCar);
            assertNotNull(game.playerCarLeft);
            assertNotNull(game.fallingImage);
            // the race draws the edges of the chosen theme
            Object[] near = {game.grassLeftA, game.grassLeftC, game.grassLeftE};
            // bgLeft is only set once the race draws, so this waits before assertSame checks that
            // it is the same grass image as the chosen theme's.
            waitFor("the theme's edges", 2000, () -> game.bgLeft != null);
            assertSame(near[row], game.bgLeft);
            // quitRace ends on the menu, where the next round's FIRE opens New Race again.
            quitRace();
        }
    }
}
