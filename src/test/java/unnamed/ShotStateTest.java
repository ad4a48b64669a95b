/*
 * Scores single balls directly through ShotState.recordDelivery and checks the totals it leaves on
 * the Board, the Batter match state and the bowler choice. Each test builds a new GameManager with
 * team 7 batting against team 0 over five overs, players in their own order, and a seeded Random.
 * The helper ball sets one ball's flags and runs before each record call. The last tests exercise
 * BoardAnimator pausing and bowler choice on the same fixture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

// The scoring of a ball: ShotState.recordDelivery into the Board, as the match calls it
public class ShotStateTest
{
    Game game;
    ShotState shots;
    Board board;

    @Before
    public void innings()
    {
        CricketCanvas.game = new GameManager();
        // A fixed seed makes any random choice in scoring repeat the same way on every run.
        GameManager.random = new Random(3);
        GameManager.userTeam = 7;
        GameManager.opponentTeam = 0;
        GameManager.overs = 5;
        GameManager.playerOrder = new int[14];
        for (int i = 0; i < 14; i++)
            GameManager.playerOrder[i] = i;
        GameManager.scorer = new Scorer();
        GameManager.scorer.load(0, 7);
        GameManager.scorer.load(1, 0);
        game = new Game(CricketCanvas.game, new String[89]);
        shots = new ShotState(game);
        board = shots.board;
        // Game.board is static, so it must point at this test's board.
        Game.board = board;
        game.matchState.init();
        game.setUserRole((byte)0);
        shots.startInnings(7, 0);
    }

    // One ball: its flags, the runs the batsmen made and what the ball costs the bowler
    void ball(int flags, int cost)
    {
        // Resetting the match state and clearing recorded first keeps the previous ball's flags
        // and state from carrying over.
        game.matchState.reset();
        game.matchState.flags = flags;
        shots.recorded = false;
        shots.recordDelivery(cost, board.striker, board.nonStriker, board.bowler);
    }

    @Test
    public void runsGoToTheBatsmanAndTheBowler()
    {
        ball(256, 4);
        ball(512, 6);
        ball(8192, 0);
        // Worked: 4 + 6 + 0 makes 10 runs from three legal balls, and the zero-run ball is the
        // single dot ball.
        assertEquals(10, board.totalRuns);
        assertEquals(3, board.legalBalls);
        assertEquals(10, board.batters[0].runs);
        assertEquals(1, board.batters[0].fours);
        assertEquals(1, board.batters[0].sixes);
        assertEquals(3, board.batters[0].ballsFaced);
        assertEquals(10, board.bowlers[0].runsConceded);
        assertEquals(1, board.bowlers[0].dotBalls);
    }

    @Test
    public void widesAndNoBallsAreExtrasAndNoBall()
    {
        ball(64, 1);
        ball(128, 3);
        // Worked: 1 + 3 makes 4 runs, of which one extra per ball gives 2, leaving 2 to the
        // batsman, and no ball counts as legal.
        assertEquals(4, board.totalRuns);
        assertEquals(2, board.extras);
        assertEquals(0, board.legalBalls);
        assertEquals(0, board.batters[0].ballsFaced);
        assertEquals(2, board.batters[0].runs);
        assertEquals(1, board.bowlers[0].wides);
        assertEquals(1, board.bowlers[0].noBalls);
        assertEquals(0, board.bowlers[0].ballsBowled);
    }

    @Test
    public void aWicketBringsInTheNextBatsman()
    {
        ball(2, 0);
        assertEquals(1, board.wickets);
        assertEquals(127, board.batters[0].dismissal);
        assertEquals(1, board.bowlers[0].wicketsTaken);
        // In this test and the run-out test, remainingBatter equals the index of the batsman who
        // stayed in, and 2 is the first unused player.
        assertEquals(2, game.matchState.nextBatter);
        assertEquals(1, game.matchState.remainingBatter);
    }

    // runners[0], whom the run-out is judged on, starts each ball at the non-striker's end
    @Test
    public void aRunOutIsTheNonStrikersAndNotTheBowlers()
    {
        ball(8, 1);
        assertEquals(129, board.batters[1].dismissal);
        assertEquals(Board.NOT_OUT, board.batters[0].dismissal);
        assertEquals(1, board.wickets);
        assertEquals(0, board.bowlers[0].wicketsTaken);
        assertEquals(2, game.matchState.nextBatter);
        assertEquals(0, game.matchState.remainingBatter);
    }

    @Test
    public void threeWicketsInARowAreAHatTrick()
    {
        ball(2, 0);
        // The incoming batsman is put on strike by hand before the next ball.
        board.striker = 2;
        ball(4, 0);
        board.striker = 3;
        assertFalse(game.matchState.hasFlag(16384));
        ball(32, 0);
        assertTrue(game.matchState.hasFlag(16384));
        assertEquals(3, board.bowlers[0].wicketsTaken);
        assertEquals(131, board.batters[3].dismissal);
    }

    @Test
    public void theOverEndsWithTheNextBowlerUnderHisLimit()
    {
        for (int i = 0; i < 5; i++)
            ball(8192, 0);
        ball(8192 | 1024, 0);
        // After a six-ball over, bowler 1 is chosen next.
        assertEquals(1, game.matchState.nextBowler);
        board.bowler = 1;
        board.bowlers[0].ballsBowled = 6;
        board.bowlers[1].ballsBowled = 5;
        ball(1024, 0);
        assertEquals(2, game.matchState.nextBowler);
        board.bowler = 2;
        board.bowlers[2].ballsBowled = 5;
        board.bowlers[3].ballsBowled = 6;
        ball(1024, 0);
        // In this five-over match, 6 balls bowled puts a bowler out of choice and 5 does not, so
        // bowler 3 is passed over for 4.
        assertEquals(4, game.matchState.nextBowler);
    }

    // The hint flags also hold "no stroke reaches it" and "wrong way"; a late stroke stays late
    @Test
    public void aLateStrokeIsPlannedShorterThanAWellTimedOne()
    {
        game.candidate.slot = 1;
        game.candidate.facing = 0;
        game.candidate.target = game.candidate.frame;
        game.planShot((byte)(2 | 8));
        assertTrue(game.planner.speed < PowerBar.speedFor(1350, 60));
    }

    @Test
    public void theHostPausesTheMatchOnlyWhereThePauseKeyMay()
    {
        BoardAnimator match = new BoardAnimator();
        BoardAnimator.game = game;
        match.phase = BoardAnimator.INNINGS_BREAK;
        // Only the FIELD phase lets unload pause the match.
        match.unload(true);
        assertFalse(match.paused);
        match.phase = BoardAnimator.FIELD;
        match.unload(true);
        assertTrue(match.paused);
    }

    @Test
    public void yourNextBowlerIsAnotherUnderHisLimitUnlessNoneIs()
    {
        BoardAnimator match = new BoardAnimator();
        BoardAnimator.game = game;
        match.shots = shots;
        GameManager.overs = 10;
        board.bowler = 0;
        board.bowlers[0].ballsBowled = 6;
        assertFalse(match.mayBowl(0));
        assertTrue(match.mayBowl(1));
        // The loop starts at 1, so bowler 0 stays at 6 balls; once every other bowler is at 12,
        // mayBowl falls back to the current bowler.
        for (int i = 1; i < board.bowlerCount; i++)
            board.bowlers[i].ballsBowled = 12;
        assertFalse(match.mayBowl(1));
        assertTrue(match.mayBowl(0));
    }
}
