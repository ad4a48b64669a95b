package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// A match as the menus start it: the computer bowls, the test's side bats
public class MatchTest
{
    static BoardAnimator match;

    @BeforeClass
    public static void start()
    {
        Emulator.toMenus();
        MenuTest.choose(MenuTest.PLAY);
        for (int i = 0; i < 3; i++)
            Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        match = CricketCanvas.game.helpScreen;
    }

    static int ballsBowled()
    {
        return match.shots.board.legalBalls + match.shots.board.extras;
    }

    @Test
    public void aBallEndsInTheScorecard()
    {
        int before = ballsBowled();
        Emulator.waitFor(() -> ballsBowled() > before && match.phase == BoardAnimator.AIM, 60000);
        Board board = match.shots.board;
        int runs = board.extras;
        int out = 0;
        int faced = 0;
        for (int i = 0; i < board.batterCount; i++)
        {
            runs += board.batters[i].runs;
            faced += board.batters[i].ballsFaced;
            if (board.batters[i].dismissal != Board.NOT_OUT)
                out++;
        }
        assertEquals(board.totalRuns, runs);
        assertEquals(board.wickets, out);
        assertEquals(board.legalBalls, faced);
        assertEquals(board.legalBalls, board.bowlers[board.bowler].ballsBowled);
    }

    @Test
    public void aPauseHoldsTheBallAndTheResumeGoesOnWithIt() throws Exception
    {
        Emulator.waitFor(() -> match.phase == BoardAnimator.DELIVERY && Game.powerBar.isVisible(), 60000);
        int balls = ballsBowled();
        Emulator.pause();
        assertTrue(match.paused);
        assertTrue(BoardAnimator.game.paused);
        int clock = Game.powerBar.getTime();
        Emulator.sleep(400);
        assertEquals(clock, Game.powerBar.getTime());
        Emulator.resume();
        Emulator.waitFor(() -> !CricketCanvas.suspended && !CricketCanvas.getInstance().resumePending, 30000);
        Emulator.press(Emulator.FIRE);
        Emulator.sleep(300);
        assertTrue(!match.paused);
        assertTrue(Game.powerBar.getTime() > clock || match.phase != BoardAnimator.DELIVERY);
        assertEquals(balls, ballsBowled());
    }
}
