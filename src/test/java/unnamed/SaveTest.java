/*
 * Checks that a cup match's score and table come back intact after a save. The first test saves a
 * built board, match state and cup through the shared GameManager.settingsStore and writes the
 * settings. A separate SettingsStore then loads them and restores them into new objects, and every
 * saved value is compared. The second test drives the emulator into a match, leaves it through its
 * menu once a ball is recorded, returns from the menus and compares the score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest
{
    /**
     * Runs once for the whole class, so both tests begin with the game already at its menus.
     */
    @BeforeClass
    public static void start()
    {
        Emulator.toMenus();
    }

    @Test
    public void aCupMatchComesBackFromTheRecordStore()
    {
        Game game = new Game(CricketCanvas.game, CricketCanvas.game.texts);
        Board board = new Board();
        board.createPlayers(11, 5);
        board.totalRuns = 37;
        board.wickets = 2;
        board.legalBalls = 14;
        board.striker = 3;
        board.batters[3].runs = 12;
        board.bowlers[4].wicketsTaken = 2;
        game.matchState.homeTeam = 7;
        game.matchState.awayTeam = 2;
        game.matchState.overLimit = 10;
        game.matchState.innings = 1;
        game.matchState.target = 81;
        BoardState cup = new BoardState();
        cup.initType(0);
        // Records one result for team 7 against the cup's next opponent, so the standings and
        // fixtureCursor differ from those of a fresh cup.
        cup.recordMatch(7, cup.nextOpponent(), 2);
        GameManager.settingsStore.saveCupMatch(board, game.matchState, cup);
        SettingsStore.cupMatchSaved = true;
        // The settings write is what the fresh store below reads back.
        GameManager.settingsStore.writeSettings();

        SettingsStore store = new SettingsStore(CricketCanvas.getInstance());
        // The static flag is cleared before loading, so the assertion after it passes only if
        // loadSettings sets it again.
        SettingsStore.cupMatchSaved = false;
        store.loadSettings();
        assertTrue(SettingsStore.cupMatchSaved);
        Board restored = new Board();
        Batter batter = new Batter(game);
        BoardState restoredCup = new BoardState();
        store.restoreCupMatch(restored, batter, restoredCup);
        store.applyLevel(1, batter);
        assertEquals(37, restored.totalRuns);
        assertEquals(2, restored.wickets);
        assertEquals(14, restored.legalBalls);
        assertEquals(3, restored.striker);
        assertEquals(12, restored.batters[3].runs);
        assertEquals(2, restored.bowlers[4].wicketsTaken);
        assertEquals(7, batter.homeTeam);
        assertEquals(10, batter.overLimit);
        assertEquals(81, batter.target);
        assertEquals(1, batter.innings);
        assertEquals(cup.fixtureCursor, restoredCup.fixtureCursor);
        // Assumes a type 0 cup holds at least ten standings.
        for (int i = 0; i < 10; i++)
        {
            assertEquals(cup.standings[i].team, restoredCup.standings[i].team);
            assertEquals(cup.standings[i].points, restoredCup.standings[i].points);
        }
    }

    @Test
    public void aMatchLeftThroughItsMenuContinuesAtTheSameScore()
    {
        MenuTest.choose(MenuTest.PLAY);
        for (int i = 0; i < 3; i++)
            Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        BoardAnimator match = CricketCanvas.game.matchScreen;
        Emulator.waitFor(() -> match.shots.board.legalBalls + match.shots.board.extras > 0, 60000);
        Emulator.press(Emulator.SOFT_RIGHT);
        Board left = new Board();
        // Takes a separate copy before leaving, because the board compared on return is read again
        // from the match screen and could not be compared with itself.
        left.copyFrom(match.shots.board);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 1 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        MenuTest.choose(2);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        Board board = CricketCanvas.game.matchScreen.shots.board;
        assertEquals(left.totalRuns, board.totalRuns);
        assertEquals(left.wickets, board.wickets);
        assertEquals(left.legalBalls, board.legalBalls);
        assertEquals(left.striker, board.striker);
        assertEquals(left.bowler, board.bowler);
    }
}
