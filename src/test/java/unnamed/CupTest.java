/*
 * Drives BoardState through a cup with team 7 as the user's side, checking scheduling, points, the
 * group table and the knockout draw. The @Before step fixes GameManager's random seed, so the
 * computer-only results, and with them the asserted counts, repeat on each run. It then starts the
 * group stage with initType(0). Tests call nextOpponent to reach the user's next match and
 * recordMatch to score it, with 2 for a win and 1 for a tie, as the points assertions show.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

// The cup's rules: BoardState with your team 7 among the ten
public class CupTest
{
    BoardState cup;

    @Before
    public void groups()
    {
        GameManager.random = new Random(5);
        GameManager.userTeam = 7;
        GameManager.soundOn = false;
        cup = new BoardState();
        cup.initType(0);
    }

    /**
     * Linear search of the current stage's standings by team id, returning null when the team is
     * not in this stage.
     */
    SaveState team(int id)
    {
        for (int i = 0; i < cup.teamCount; i++)
            if (cup.standings[i].team == id)
                return cup.standings[i];
        return null;
    }

    @Test
    public void onlyYourFixturesStopForAMatch()
    {
        // Before the user's first match, the asserts pin teams 0 to 4 at four games played and
        // team 6 at one, with team 5 as the opponent.
        int opponent = cup.nextOpponent();
        assertEquals(5, opponent);
        for (int i = 0; i < 5; i++)
            assertEquals(4, team(i).played);
        assertEquals(1, team(6).played);
        assertEquals(0, team(7).played);
    }

    @Test
    public void aWinIsTwoPointsAndATieOneAndTheTableIsInPointsOrder()
    {
        cup.recordMatch(7, cup.nextOpponent(), 2);
        cup.recordMatch(7, cup.nextOpponent(), 1);
        assertEquals(3, team(7).points);
        assertEquals(1, team(7).won);
        assertEquals(1, team(7).tied);
        assertEquals(2, team(7).played);
        SaveState[] table = cup.getStandings();
        // The table is two groups of five rows, and within each group the points must not rise
        // going down.
        for (int group = 0; group < 2; group++)
            for (int i = group * 5 + 1; i < group * 5 + 5; i++)
                assertTrue(table[i - 1].points >= table[i].points);
    }

    @Test
    public void theTopFourOfEachGroupMeetInTheQuarterFinals()
    {
        playGroups();
        SaveState[] table = cup.getStandings();
        cup.initType(1);
        assertEquals(4, cup.fixtureCount);
        assertEquals(8, cup.teamCount);
        // Seeds cross between groups: i = 0 pairs table[0] with table[8], group A's first with
        // group B's fourth, down to i = 3 pairing table[3] with table[5].
        for (int i = 0; i < 4; i++)
        {
            assertEquals(table[i].team, cup.fixtures[i].firstTeam);
            assertEquals(table[8 - i].team, cup.fixtures[i].secondTeam);
        }
    }

    // Your four group matches won, the rest at random, to the end of the group stage
    void playGroups()
    {
        // Loops until nextOpponent returns -1 at the group stage's end; four wins at two points
        // each give the asserted 8.
        for (int opponent = cup.nextOpponent(); opponent != -1; opponent = cup.nextOpponent())
            cup.recordMatch(7, opponent, 2);
        assertTrue(cup.isFinished());
        assertEquals(8, team(7).points);
    }

    @Test
    public void theWinnersGoThroughTheStagesToTheFinal()
    {
        playGroups();
        for (int stage = 1; stage <= 3; stage++)
        {
            cup.initType(stage);
            // Stage 1 keeps 8 teams, stage 2 four and stage 3 two: 8 >> 0, 8 >> 1 and 8 >> 2.
            assertEquals(8 >> (stage - 1), cup.getTeamCount());
            assertTrue(team(7) != null);
            int opponent = cup.nextOpponent();
            assertTrue(opponent != -1);
            cup.recordMatch(7, opponent, 2);
            // Plays out the stage's remaining fixtures, so the next initType starts from a
            // finished stage.
            while (cup.nextOpponent() != -1)
                ;
        }
        assertEquals(7, cup.standings[0].team);
        // After the final, stage 4 offers no opponent.
        cup.initType(4);
        assertEquals(-1, cup.nextOpponent());
    }
}
