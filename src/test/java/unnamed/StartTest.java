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
        assertTrue(AudioPlayer.musicOff);
        assertEquals(14, GameManager.score);
        assertEquals("Enable sound?", GameManager.labels[21]);
        assertNotNull(GameManager.helpLines[0]);
        assertEquals("Well timed", CricketCanvas.game.texts[88]);
        assertNotNull(GameManager.resourceLoader);
        assertEquals(GameScreen.MAIN, GameScreen.currentScreen);
    }
}
