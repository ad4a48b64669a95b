/*
 * Checks main-menu features through the emulator: the sound option and its stored byte, help
 * scrolling, the About text from the JAD, and the match set-up screens. choose finds a label
 * number's row in the menu screen's label list and selects it. playMatch predicts the team,
 * opponent and overs its key presses should pick and compares them with the match that opens. Each
 * test returns to the main menu, so the shared emulator session can run the next one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// Each test starts and ends on the main menu
public class MenuTest
{
    static final int PLAY = 0, OPTIONS = 5, HELP = 6, ABOUT = 7;

    @BeforeClass
    public static void start()
    {
        Emulator.toMenus();
    }

    // Moves down to the row of the label and selects it
    static void choose(int label)
    {
        int[] labels = CricketCanvas.game.menuScreen.menuLabels;
        // Presses down once per row above the label, so the label must be in the list.
        for (int i = 0; labels[i] != label; i++)
            Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
    }

    @Test
    public void optionsSwitchTheSoundAndKeepIt()
    {
        choose(OPTIONS);
        assertEquals(GameScreen.OPTIONS, GameScreen.currentScreen);
        Emulator.press(Emulator.FIRE);
        // The start prompt switched the sound off, so the first press turns it on (label 15,
        // stored 1) and the second turns it off again (label 14, stored 0).
        assertEquals(15, GameManager.soundLabel);
        assertTrue(GameManager.soundOn);
        assertFalse(AudioPlayer.soundOff);
        assertEquals(1, soundKept());
        Emulator.press(Emulator.FIRE);
        assertEquals(14, GameManager.soundLabel);
        assertTrue(AudioPlayer.soundOff);
        assertEquals(0, soundKept());
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(GameScreen.MAIN, GameScreen.currentScreen);
    }

    // The sound byte of the settings record: after the name and the games count
    static int soundKept()
    {
        byte[] record = CricketCanvas.getInstance().readRecord(0);
        // Reads offset 2 + 10 + 4 = 16 in record 0.
        return record[2 + "BLUE FIELD".length() + 4];
    }

    @Test
    public void helpScrollsToItsLastLineAndBack()
    {
        choose(HELP);
        GameScreen screen = CricketCanvas.game.menuScreen;
        int last = 0;
        while (GameManager.helpLines[last + 1] != null)
            last++;
        // Two presses past the last line check that scrolling stops there, and the same two spare
        // presses check the way back up.
        for (int i = 0; i < last + 2; i++)
            Emulator.press(Emulator.DOWN);
        assertEquals(last, screen.helpTop);
        for (int i = 0; i < last + 2; i++)
            Emulator.press(Emulator.UP);
        assertEquals(0, screen.helpTop);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(GameScreen.MAIN, GameScreen.currentScreen);
    }

    @Test
    public void aboutShowsTheJadProperties()
    {
        choose(ABOUT);
        assertEquals(GameScreen.ABOUT, GameScreen.currentScreen);
        assertEquals("Cricket", CricketCanvas.game.nameText);
        assertEquals("Blue Field Games", CricketCanvas.game.vendorText);
        assertEquals("1.0.0", CricketCanvas.game.versionText);
        Emulator.press(Emulator.SOFT_RIGHT);
    }

    @Test
    public void setUpOpensTheMatchWithTheChosenTeamsAndOvers()
    {
        playMatch(1, 2, 1);
        playMatch(4, 13, 2);
    }

    // Your team and the opponent moved on by some teams, the overs by some steps of five
    static void playMatch(int teamSteps, int opponentSteps, int overSteps)
    {
        // Teams wrap at 14: team 12 moved on by 4 becomes (12 + 4) % 14 = 2.
        int team = (GameManager.userTeam + teamSteps) % 14;
        choose(PLAY);
        for (int i = 0; i < teamSteps; i++)
            Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        int opponent = GameManager.opponentTeam;
        for (int i = 0; i < opponentSteps; i++)
        {
            opponent = (opponent + 1) % 14;
            // The opponent choice skips the user's team without an extra press: from 1 with the
            // user on 2, one press lands on 3.
            if (opponent == team)
                opponent = (opponent + 1) % 14;
            Emulator.press(Emulator.RIGHT);
        }
        Emulator.press(Emulator.FIRE);
        // Each press adds five overs, capped at 20: from 10, two steps give min(20, 20) = 20.
        int overs = Math.min(GameManager.overs + 5 * overSteps, 20);
        for (int i = 0; i < overSteps; i++)
            Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        assertEquals(team, GameManager.userTeam);
        assertEquals(opponent, GameManager.opponentTeam);
        assertEquals(overs, BoardAnimator.game.matchState.overLimit);
        checkTeam(0, team);
        checkTeam(1, opponent);
        // Quits the match through the soft key's menu and waits for the main menu, screen 1.
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 1 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
    }

    // The name and the batting rating the team file gives: 100 less the levels' share of 28
    static void checkTeam(int channel, int team)
    {
        int code = new Scorer().lookupCode(team);
        String[] lines = new String(ResourceLoader.loadResource(code)).split("\n");
        Channel loaded = GameManager.scorer.teams[channel];
        assertEquals(lines[0], new String(loaded.name));
        int levels = 0;
        for (int i = 1; i <= 14; i++)
        {
            int number = Integer.parseInt(lines[i].split("\\$")[1]);
            levels += (number & 0x800) != 0 ? 0 : (number & 0x1000) != 0 ? 1 : 2;
        }
        // The sum is at most 14 * 2 = 28: all players with 0x800 give 100, and a sum of 14 gives
        // 100 - 1400 / 28 = 50.
        assertEquals(100 - levels * 100 / 28, loaded.battingRating);
    }
}
