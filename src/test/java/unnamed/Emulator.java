package unnamed;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the MIDlet in MicroEmulator's headless host (in this JVM's class loader, so that the
// tests see its state) and presses its keys as the host does.
public class Emulator
{
    /**
     * Soft keys are negative codes; the others are the character codes of the digits: '2' up, '8'
     * down, '4' left, '6' right, '5' fire.
     */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53;

    public interface Condition
    {
        boolean holds();
    }

    public static void start()
    {
        // With --rms memory the record store is held in memory, not on disk.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Default.CricketMidlet",
                "--propertiesjad", "Cricket.jad" });
        // Up to 30 seconds for the canvas to finish loading.
        waitFor(() -> CricketCanvas.gameReady, 30000);
    }

    // From a new start to the main menu, the sound switched off at the prompt
    public static void toMenus()
    {
        start();
        waitFor(() -> CricketCanvas.game.titleScreen != null && CricketCanvas.game.titleScreen.state == 2, 30000);
        // The left soft key answers the sound prompt, leaving the sound off.
        press(SOFT_LEFT);
        // the menu art takes keys once its prompt has blinked
        waitFor(() -> CricketCanvas.game.titleScreen.state == 3 && !CricketCanvas.game.titleScreen.transitioning, 30000);
        press(FIRE);
        // Screen 1 is the menus, fully loaded and not in the middle of a transition.
        waitFor(() -> GameManager.screenId == 1 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
    }

    public static void press(int keyCode)
    {
        CricketCanvas.getInstance().keyPressed(keyCode);
        // Key down and key up are spaced apart, so each press arrives as its own key.
        sleep(110);
        CricketCanvas.getInstance().keyReleased(keyCode);
        sleep(110);
    }

    public static void pause()
    {
        MIDletBridge.getMIDletAccess().pauseApp();
    }

    public static void resume() throws Exception
    {
        MIDletBridge.getMIDletAccess().startApp();
        CricketCanvas.getInstance().showNotify();
    }

    public static void waitFor(Condition condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; screen " + GameManager.screenId + ", loading " + CricketCanvas.loading + ", title stage " + (CricketCanvas.game == null || CricketCanvas.game.titleScreen == null ? -1 : CricketCanvas.game.titleScreen.state));
            sleep(20);
        }
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
        }
    }
}
