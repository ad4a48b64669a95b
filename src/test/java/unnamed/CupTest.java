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

    SaveState team(int id)
    {
        for (int i = 0; i < cup.vertexCount; i++)
            if (cup.vertices[i].slot1 == id)
                return cup.vertices[i];
        return null;
    }

    @Test
    public void onlyYourFixturesStopForAMatch()
    {
        int opponent = cup.nextEdge();
        assertEquals(5, opponent);
        for (int i = 0; i < 5; i++)
            assertEquals(4, team(i).slot3);
        assertEquals(1, team(6).slot3);
        assertEquals(0, team(7).slot3);
    }

    @Test
    public void aWinIsTwoPointsAndATieOneAndTheTableIsInPointsOrder()
    {
        cup.recordMatch(7, cup.nextEdge(), 2);
        cup.recordMatch(7, cup.nextEdge(), 1);
        assertEquals(3, team(7).slot7);
        assertEquals(1, team(7).slot4);
        assertEquals(1, team(7).slot6);
        assertEquals(2, team(7).slot3);
        SaveState[] table = cup.getVertices();
        for (int group = 0; group < 2; group++)
            for (int i = group * 5 + 1; i < group * 5 + 5; i++)
                assertTrue(table[i - 1].slot7 >= table[i].slot7);
    }

    @Test
    public void theTopFourOfEachGroupMeetInTheQuarterFinals()
    {
        playGroups();
        SaveState[] table = cup.getVertices();
        cup.initType(1);
        assertEquals(4, cup.edgeCount);
        assertEquals(8, cup.vertexCount);
        for (int i = 0; i < 4; i++)
        {
            assertEquals(table[i].slot1, cup.edges[i].firstVertex);
            assertEquals(table[8 - i].slot1, cup.edges[i].secondVertex);
        }
    }

    // Your four group matches won, the rest at random, to the end of the group stage
    void playGroups()
    {
        for (int opponent = cup.nextEdge(); opponent != -1; opponent = cup.nextEdge())
            cup.recordMatch(7, opponent, 2);
        assertTrue(cup.isFinished());
        assertEquals(8, team(7).slot7);
    }

    @Test
    public void theWinnersGoThroughTheStagesToTheFinal()
    {
        playGroups();
        for (int stage = 1; stage <= 3; stage++)
        {
            cup.initType(stage);
            assertEquals(8 >> (stage - 1), cup.getVertexCount());
            assertTrue(team(7) != null);
            int opponent = cup.nextEdge();
            assertTrue(opponent != -1);
            cup.recordMatch(7, opponent, 2);
            while (cup.nextEdge() != -1)
                ;
        }
        assertEquals(7, cup.vertices[0].slot1);
        cup.initType(4);
        assertEquals(-1, cup.nextEdge());
    }
}
