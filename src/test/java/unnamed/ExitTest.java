/*
 * Picks the main menu's label 8, then waits until the canvas reaches game state 3 and the
 * emulator's current MIDlet is no longer the cricket MIDlet.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitEndsTheMidlet()
    {
        Emulator.toMenus();
        MenuTest.choose(8);
        Emulator.waitFor(() -> CricketCanvas.getInstance().gameState == 3, 30000);
        // the host no longer runs it
        Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Default.CricketMidlet), 30000);
    }
}
