/*
 * Runs the application lifecycle. The first start builds the single CricketCanvas, reads the
 * More-Games-String property and shows the canvas. Pause and destroy mark the canvas suspended,
 * pause the game and stop sounds once the game is ready. Shutdown also saves settings and releases
 * the sprite sheet and current screen, unless loading is still in state 0, then moves the canvas
 * to state 3. The static instance, canvas and display fields let other code reach these objects.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CricketCanvas;
import unnamed.GameCanvas;
import unnamed.GameManager;

public class CricketMidlet extends MIDlet {

    /**
     * Set by the constructor, so it stays null until the platform creates the MIDlet.
     */
    public static CricketMidlet instance = null;

    public static GameCanvas canvas;

    public static Display display;
    public boolean paused = false;
    public static String moreGamesString;


    public CricketMidlet() {
        instance = this;
    }

    public static CricketMidlet getInstance() {
          return instance;

    }

    /**
     *  Called automatically whenever the MIDlet is started.
     */
    public void startApp() {
        // Only the first start does setup, so a resume after pauseApp does not build a second
        // canvas.
        if (canvas == null) {
            canvas = new CricketCanvas(this);

            moreGamesString = getAppProperty("More-Games-String");
            if (moreGamesString == null)
                    moreGamesString = "";

            display = Display.getDisplay(this);
            display.setCurrent(canvas);

        }
        CricketCanvas.suspended = false;
    }

    /**
     *  Called automatically when MIDlet is paused.
     */
    public void pauseApp() {
       CricketCanvas.suspended = true;
       CricketCanvas.getInstance().pauseGame();

       if (CricketCanvas.gameReady) {
            GameManager.frameTimer.reset();
            CricketCanvas.game.soundPlayer.stopAll();
       }
       paused = true;
    }

    /**
     * Called automatically when MIDlet is terminated.
     */
    public void destroyApp(boolean unconditional) {

        // Any failure while saving is swallowed so the rest of the shutdown still runs.
        try {

          GameManager.settingsStore.saveSettings();
        } catch (Exception e) {}

        CricketCanvas.getInstance().pauseGame();

       CricketCanvas.suspended = true;
        GameManager.busy = false;
        if (CricketCanvas.gameReady && CricketCanvas.game.soundPlayer != null)
                   CricketCanvas.game.soundPlayer.stopAll();
        if (CricketCanvas.loading && CricketCanvas.state == 0) {
            // wont do anything
        } else {
            GameManager.transitioning = true;
            if (GameManager.spriteSheet != null) {
              GameManager.spriteSheet.destroy();
                GameManager.spriteSheet = null;
            }
            if (GameManager.screenId != GameManager.MATCH_SCREEN) {
              CricketCanvas.game.destroyScreen();
            }
        }
        canvas.changeState(3);
    }



}
