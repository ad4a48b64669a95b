/*
 * Starts one match through the emulator and leaves it running for every test, so each test waits
 * for the phase it needs rather than assuming a fresh ball. The scorecard test checks that the
 * batting, bowling and team totals agree after a ball. The stroke test plays shots taken from the
 * game's candidate list. The pause test checks that pausing freezes the ball's clock and that
 * resuming neither adds nor loses a ball.
 */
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
        // The three presses accept the default team, opponent and overs, since MenuTest.playMatch
        // presses fire after each of those choices.
        for (int i = 0; i < 3; i++)
            Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        match = CricketCanvas.game.matchScreen;
    }

    static int ballsBowled()
    {
        // The tests treat a rise in this sum as the sign that another ball has been scored.
        return match.shots.board.legalBalls + match.shots.board.extras;
    }

    @Test
    public void aBallEndsInTheScorecard()
    {
        int before = ballsBowled();
        Emulator.waitFor(() -> ballsBowled() > before && match.phase == BoardAnimator.AIM, 60000);
        Board board = match.shots.board;
        // The team total is the extras plus every batter's runs, the wickets count the batters who
        // are not NOT_OUT, and the legal balls must equal both the balls faced and the balls
        // bowled.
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
        int bowled = 0;
        for (int i = 0; i < board.bowlerCount; i++)
            bowled += board.bowlers[i].ballsBowled;
        assertEquals(board.legalBalls, bowled);
    }

    // As a player would: a step toward where a stroke meets the ball while the bowler runs in, then
    // the key of that stroke (not 7, which only stops the ball) at its time sends the ball into the
    // field; a ball may offer no stroke, or one that only edges it, so up to twelve balls are faced
    @Test
    public void aWellTimedStrokeInItsDirectionHitsTheBall()
    {
        Game game = BoardAnimator.game;
        for (int ball = 0; ball < 12 && match.phase != BoardAnimator.FIELD; ball++)
        {
            Emulator.waitFor(() -> match.phase == BoardAnimator.DELIVERY, 60000);
            Point at = game.batsman.getPosition();
            Candidate reach = null;
            // Picks the offered stroke whose contact point is nearest the batsman in x, skipping
            // slot -1 (no stroke) and slot 7.
            for (int i = 0; i < game.candidates.length; i++)
                if (game.candidates[i].slot != -1 && game.candidates[i].slot != 7 && (reach == null
                        || Math.abs(game.candidates[i].position.x - at.x) < Math.abs(reach.position.x - at.x)))
                    reach = game.candidates[i];
            if (reach != null)
            {
                // Copied to locals because the waitFor lambda below can capture only effectively
                // final values.
                int slot = reach.slot;
                int time = reach.time;
                boolean facing = game.batsman.getFacing() == 0;
                // One key press per 8 pixels of the gap, and only when facing is 0: a gap of +20
                // gives 20 / 8 = 2 presses right.
                for (int steps = facing ? (reach.position.x - at.x) / 8 : 0; steps != 0; steps -= Integer.signum(steps))
                    Emulator.press(steps < 0 ? Emulator.LEFT : Emulator.RIGHT);
                Emulator.waitFor(() -> Game.ball.getTime() >= time || match.phase != BoardAnimator.DELIVERY, 30000);
                boolean left = slot == 2 || slot == 4 || slot == 9;
                // Slots 6 and 3 take DOWN; slots 2, 4 and 9 take LEFT when facing is 0 and RIGHT
                // otherwise, and the other slots take the opposite key.
                Emulator.press(slot == 6 || slot == 3 ? Emulator.DOWN : left == facing ? Emulator.LEFT : Emulator.RIGHT);
            }
            Emulator.waitFor(() -> match.phase != BoardAnimator.DELIVERY, 30000);
        }
        assertEquals(BoardAnimator.FIELD, match.phase);
    }

    @Test
    public void aPauseHoldsTheBallAndTheResumeGoesOnWithIt() throws Exception
    {
        Emulator.waitFor(() -> match.phase == BoardAnimator.DELIVERY && Game.ball.isVisible(), 60000);
        int balls = ballsBowled();
        Emulator.pause();
        assertTrue(match.paused);
        assertTrue(BoardAnimator.game.paused);
        // The clock read after pausing must still hold the same value 400 ms later.
        int clock = Game.ball.getTime();
        Emulator.sleep(400);
        assertEquals(clock, Game.ball.getTime());
        Emulator.resume();
        Emulator.waitFor(() -> !CricketCanvas.suspended && !CricketCanvas.getInstance().resumePending, 30000);
        // Once the resume has completed, a fire press dismisses the pause before the clock is
        // checked again.
        Emulator.press(Emulator.FIRE);
        Emulator.sleep(300);
        assertTrue(!match.paused);
        assertTrue(Game.ball.getTime() > clock || match.phase != BoardAnimator.DELIVERY);
        // The ball that was paused must be neither scored twice nor dropped.
        assertEquals(balls, ballsBowled());
    }
}
