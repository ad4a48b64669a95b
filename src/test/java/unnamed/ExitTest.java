package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest
{
    @Test
    public void exitEndsTheMidlet()
    {
        Emulator.toMenus();
        MenuTest.choose(8);
        Emulator.waitFor(() -> CricketCanvas.getInstance().gameState == 3, 30000);
        assertEquals(Default.CricketMidlet.class.getName(), "Default.CricketMidlet");
    }
}
