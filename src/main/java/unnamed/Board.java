/*
 * Keeps the scorecard of one innings: a batting line and a bowling line for each player, found by
 * card line, plus the two batsmen at the crease, the bowler and the totals. createPlayers
 * allocates the lines. copyFrom snapshots another board into new line objects, so later changes to
 * the source do not reach the copy. reset clears the crease and the totals but keeps the lines,
 * while clearInnings drops the lines as well.
 */
package unnamed;

// The scorecard of an innings
public class Board
{
    /**
     * The dismissal of a batsman who is not out; BoardAnimator reads the codes from 127 upward as
     * texts 18 onward.
     */
    public static final int NOT_OUT = 126;

    public class Batting
    {
        public int playerIndex;
        public int runs;
        public int previousRuns;
        public int ballsFaced;
        public int fours;
        public int sixes;
        public int dismissal = NOT_OUT;
    }

    public class Bowling
    {
        public int playerIndex;
        public int ballsBowled;
        public int runsConceded;
        public int wides;
        public int noBalls;
        public int dotBalls;
        public int wicketsTaken;
        public int consecutiveWickets;
    }

    public Batting[] batters;
    public Bowling[] bowlers;
    public int batterCount;
    public int bowlerCount;
    public int striker;
    public int nonStriker;
    public int bowler;
    public int totalRuns;
    public int previousTotal;
    public int wickets;
    public int extras;
    public int legalBalls;

    public Board()
    {
        clearInnings();
    }

    public void reset()
    {
        striker = 0;
        nonStriker = 1;
        bowler = 0;
        totalRuns = 0;
        previousTotal = 0;
        wickets = 0;
        extras = 0;
        legalBalls = 0;
    }

    public void clearInnings()
    {
        batters = null;
        bowlers = null;
        batterCount = 0;
        bowlerCount = 0;
        reset();
    }

    // One batting line more than the batters: a not-out line that ends the search for the next batter
    public void createPlayers(int batterTotal, int bowlerTotal)
    {
        batterCount = batterTotal;
        bowlerCount = bowlerTotal;
        batters = new Batting[batterTotal + 1];
        for (int i = batterTotal; i >= 0; i--)
            batters[i] = new Batting();
        bowlers = new Bowling[bowlerTotal];
        for (int i = bowlerTotal - 1; i >= 0; i--)
            bowlers[i] = new Bowling();
    }

    public void copyFrom(Board source)
    {
        // createPlayers also sets this board's counts from the source, so the loops below run over
        // the source's sizes, including the extra batting line.
        createPlayers(source.batterCount, source.bowlerCount);
        // If the source has no batting lines, the new lines keep their defaults: zero runs and not
        // out.
        for (int i = batterCount; i >= 0 && source.batters != null; i--)
        {
            Batting to = batters[i], from = source.batters[i];
            to.playerIndex = from.playerIndex;
            to.runs = from.runs;
            to.previousRuns = from.previousRuns;
            to.ballsFaced = from.ballsFaced;
            to.fours = from.fours;
            to.sixes = from.sixes;
            to.dismissal = from.dismissal;
        }
        for (int i = bowlerCount - 1; i >= 0; i--)
        {
            Bowling to = bowlers[i], from = source.bowlers[i];
            to.playerIndex = from.playerIndex;
            to.ballsBowled = from.ballsBowled;
            to.runsConceded = from.runsConceded;
            to.wides = from.wides;
            to.noBalls = from.noBalls;
            to.dotBalls = from.dotBalls;
            to.wicketsTaken = from.wicketsTaken;
            to.consecutiveWickets = from.consecutiveWickets;
        }
        // The crease, bowler and totals are copied last and overwrite the zeros that createPlayers
        // set through reset.
        striker = source.striker;
        nonStriker = source.nonStriker;
        bowler = source.bowler;
        totalRuns = source.totalRuns;
        previousTotal = source.previousTotal;
        wickets = source.wickets;
        extras = source.extras;
        legalBalls = source.legalBalls;
    }
}
