import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 15: Exit asks first; cancel returns to the menu, OK ends the MIDlet. */
public class ExitTest extends GameHarness {

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        toMenu();
        press(UP);
        press(FIRE);
        waitState(10, 2000);
        press(RIGHT_SOFT);
        waitState(3, 2000);

        press(UP);
        press(FIRE);
        waitState(10, 2000);
        press(FIRE);
        // notifyDestroyed hands the phone back to the host's launcher
        waitFor("the MIDlet to end", 5000, () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
