/*
 * Drives the emulator from launch to the main menu, then checks that sound is off and that labels,
 * help lines, texts and the tournament were loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startGoesFromTheLoadingScreenThroughTheTitleToTheMenus()
    {
        Emulator.toMenus();
        assertTrue(AudioPlayer.soundOff);
        assertEquals(14, GameManager.soundLabel);
        assertEquals("Enable sound?", GameManager.labels[21]);
        assertNotNull(GameManager.helpLines[0]);
        assertEquals("Well timed", CricketCanvas.game.texts[88]);
        assertNotNull(GameManager.tournament);
        assertEquals(GameScreen.MAIN, GameScreen.currentScreen);
    }
}
