/*
 * Plays one cup match from the menus and checks that it is counted in the table. FIRE presses open
 * the cup table, pick team 5 as the opponent and start the match. The match is then forced to the
 * opponent's final ball with an unreachable target, and FIRE is pressed in each AIM phase until
 * the result shows. Team 7 must appear once, with one game played, one win and 2 points.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TournamentTest
{
    @Test
    public void yourCupMatchIsPlayedAndCountedInTheTable()
    {
        Emulator.toMenus();
        MenuTest.choose(1);
        Emulator.press(Emulator.FIRE);
        assertEquals(GameScreen.CUP_TABLE, GameScreen.currentScreen);
        assertEquals(0, GameManager.tournament.getType());
        Emulator.press(Emulator.FIRE);
        assertEquals(5, GameManager.opponentTeam);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 2 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        assertEquals(1, GameManager.gameMode);

        // the opponent's chase on its last ball, of a target out of its reach: your side wins
        BoardAnimator match = CricketCanvas.game.matchScreen;
        // The state is changed while holding the canvas's monitor, so it happens as one step
        // relative to any code locking the same object.
        synchronized (CricketCanvas.getInstance())
        {
            Batter batter = BoardAnimator.game.matchState;
            batter.innings = 1;
            batter.target = 1000;
            // The arguments are swapped so that the away side bats in the second innings.
            match.shots.startInnings(batter.awayTeam, batter.homeTeam);
            match.sides();
            // With a 10-over limit this sets 59 legal balls, leaving exactly one ball to bowl.
            match.shots.board.legalBalls = batter.overLimit * 6 - 1;
            match.startBall();
        }
        Emulator.waitFor(() -> {
            if (match.phase == BoardAnimator.AIM)
                CricketCanvas.getInstance().keyPressed(Emulator.FIRE);
            return match.phase == BoardAnimator.RESULT && match.shown > MathUtil.ONE;
        }, 60000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameManager.screenId == 1 && !CricketCanvas.loading && !GameManager.transitioning, 30000);
        assertEquals(GameScreen.CUP_TABLE, GameScreen.currentScreen);
        SaveState[] table = GameManager.tournament.getStandings();
        int found = 0;
        for (int i = 0; i < table.length; i++)
        {
            if (table[i].team == 7)
            {
                found++;
                assertEquals(1, table[i].played);
                assertEquals(1, table[i].won);
                assertEquals(2, table[i].points);
            }
        }
        assertEquals(1, found);
    }
}
