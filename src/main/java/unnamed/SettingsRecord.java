/*
 * Serialises two saved matches and the cup's state into one fixed-size record, and reads it back
 * in the same order. Each Level snapshots a match: the team choices from GameManager's globals,
 * the match fields from a Batter, and a Board brought in through copyFrom. save writes both levels
 * and then the BoardState as ints through GameCanvas.writeInt. load reads the same fields through
 * GameCanvas.readInt in exactly the same sequence. Short arrays and unused fixtures or standings
 * are padded, so every record takes the byte count getSize gives (four per int, as its constants
 * count) and each field keeps a fixed offset.
 */
package unnamed;

// What SettingsStore keeps of the matches: a friendly match (level 0), a cup match (level 1)
// and the cup. Written through GameCanvas's write buffer at a fixed size.
public class SettingsRecord
{
    /**
     * save and load always handle 12 batting lines and 11 bowling lines whatever the board holds,
     * so changing either count changes the layout of every stored record.
     */
    static final int BATTING_LINES = 12;
    static final int BOWLING_LINES = 11;
    /**
     * Ten totals, plus 12 lines of 7 ints and 11 lines of 8, at four bytes an int: 40 + 336 + 352
     * = 728.
     */
    static final int BOARD_SIZE = 10 * 4 + BATTING_LINES * 7 * 4 + BOWLING_LINES * 8 * 4;
    /**
     * The ten match fields go ahead of the board: 40 + 728 = 768 per level.
     */
    static final int LEVEL_SIZE = 10 * 4 + BOARD_SIZE;
    /**
     * Five header ints, 40 for the qualified-team and fixture-order arrays, 20 fixtures of two and
     * 10 standings of eight: 20 + 160 + 160 + 320 = 660.
     */
    static final int CUP_SIZE = 5 * 4 + 40 * 4 + 20 * 2 * 4 + 10 * 8 * 4;

    public class Level
    {
        public int userTeam;
        public int opponentTeam;
        public int matchHomeTeam;
        public int matchAwayTeam;
        public int homeTeam;
        public int awayTeam;
        public int overLimit;
        public int difficulty;
        public int innings;
        public int target;
        public Board board = new Board();

        public void clear()
        {
            userTeam = 0;
            opponentTeam = 0;
            matchHomeTeam = 0;
            matchAwayTeam = 0;
            homeTeam = 0;
            awayTeam = 0;
            overLimit = 0;
            difficulty = 0;
            innings = 0;
            target = 0;
            board.clearInnings();
        }

        /**
         * Records the match so it can be resumed: the four team choices come from GameManager and
         * the rest from the batter, while the board goes through copyFrom into this level's own
         * Board.
         */
        public void store(Board from, Batter batter)
        {
            userTeam = GameManager.userTeam;
            opponentTeam = GameManager.opponentTeam;
            matchHomeTeam = GameManager.homeTeam;
            matchAwayTeam = GameManager.awayTeam;
            homeTeam = batter.homeTeam;
            awayTeam = batter.awayTeam;
            overLimit = batter.overLimit;
            difficulty = batter.difficulty;
            innings = batter.innings;
            target = batter.target;
            board.copyFrom(from);
        }

        /**
         * Puts back only the board, innings and target; the team fields and the batter's other
         * settings stay as the caller left them.
         */
        public void restore(Board to, Batter batter)
        {
            to.copyFrom(board);
            batter.innings = innings;
            batter.target = target;
        }
    }

    public Level[] levels;
    public BoardState boardState;

    final SettingsStore owner;

    public SettingsRecord(SettingsStore store)
    {
        owner = store;
        levels = new Level[2];
        for (int i = 1; i >= 0; i--)
            levels[i] = new Level();
        boardState = new BoardState();
        reset();
    }

    public int getSize()
    {
        // 768 * 2 + 660 = 2196, which must agree with what save writes or later fields shift.
        return LEVEL_SIZE * 2 + CUP_SIZE;
    }

    public void reset()
    {
        for (int i = 1; i >= 0; i--)
            levels[i].clear();
        boardState.reset();
    }

    public void save()
    {
        // The order of the writes below is the record's format, and load must read the same fields
        // in the same order.
        for (int i = 0; i < 2; i++)
        {
            Level level = levels[i];
            int[] values = { level.userTeam, level.opponentTeam, level.matchHomeTeam, level.matchAwayTeam, level.homeTeam,
                    level.awayTeam, level.overLimit, level.difficulty, level.innings, level.target };
            for (int k = 0; k < values.length; k++)
                GameCanvas.writeInt(values[k]);
            Board b = level.board;
            int[] totals = { b.batterCount, b.bowlerCount, b.striker, b.nonStriker, b.bowler, b.totalRuns,
                    b.previousTotal, b.wickets, b.extras, b.legalBalls };
            for (int k = 0; k < totals.length; k++)
                GameCanvas.writeInt(totals[k]);
            for (int k = 0; k < BATTING_LINES; k++)
            {
                // A null or short batter array is padded with a blank Batting, so each level still
                // fills LEVEL_SIZE.
                Board.Batting line = b.batters != null && k < b.batters.length ? b.batters[k] : b.new Batting();
                int[] v = { line.playerIndex, line.runs, line.previousRuns, line.ballsFaced, line.fours, line.sixes, line.dismissal };
                for (int n = 0; n < v.length; n++)
                    GameCanvas.writeInt(v[n]);
            }
            for (int k = 0; k < BOWLING_LINES; k++)
            {
                Board.Bowling line = b.bowlers != null && k < b.bowlers.length ? b.bowlers[k] : b.new Bowling();
                int[] v = { line.playerIndex, line.ballsBowled, line.runsConceded, line.wides, line.noBalls,
                        line.dotBalls, line.wicketsTaken, line.consecutiveWickets };
                for (int n = 0; n < v.length; n++)
                    GameCanvas.writeInt(v[n]);
            }
        }
        BoardState cup = boardState;
        // finished goes out as 1 or 0, and load treats only 1 as true.
        int[] head = { cup.type, cup.fixtureCount, cup.teamCount, cup.fixtureCursor, cup.finished ? 1 : 0 };
        for (int k = 0; k < head.length; k++)
            GameCanvas.writeInt(head[k]);
        for (int k = 0; k < 20; k++)
            GameCanvas.writeInt(cup.qualifiedTeams[k]);
        for (int k = 0; k < 20; k++)
            GameCanvas.writeInt(cup.fixtureOrder[k]);
        // Fixture slots past fixtureCount are written as a pair of -1, keeping 20 pairs.
        for (int k = 0; k < 20; k++)
        {
            boolean used = k < cup.fixtureCount;
            GameCanvas.writeInt(used ? cup.fixtures[k].firstTeam : -1);
            GameCanvas.writeInt(used ? cup.fixtures[k].secondTeam : -1);
        }
        for (int k = 0; k < 10; k++)
        {
            // Standings past teamCount are padded with a fresh SaveState, giving ten entries of
            // eight ints.
            SaveState v = k < cup.teamCount ? cup.standings[k] : new SaveState(cup);
            int[] slots = { v.team, v.group, v.played, v.won, v.lost, v.tied, v.points, v.slot8 };
            for (int n = 0; n < 8; n++)
                GameCanvas.writeInt(slots[n]);
        }
    }

    public void load()
    {
        // Must mirror save field for field, since one read out of place shifts every later value.
        for (int i = 0; i < 2; i++)
        {
            Level level = levels[i];
            level.userTeam = GameCanvas.readInt();
            level.opponentTeam = GameCanvas.readInt();
            level.matchHomeTeam = GameCanvas.readInt();
            level.matchAwayTeam = GameCanvas.readInt();
            level.homeTeam = GameCanvas.readInt();
            level.awayTeam = GameCanvas.readInt();
            level.overLimit = GameCanvas.readInt();
            level.difficulty = GameCanvas.readInt();
            level.innings = GameCanvas.readInt();
            level.target = GameCanvas.readInt();
            Board b = level.board;
            // Java evaluates arguments left to right, so the first int read is batterCount and the
            // second bowlerCount, as save wrote them.
            b.createPlayers(GameCanvas.readInt(), GameCanvas.readInt());
            b.striker = GameCanvas.readInt();
            b.nonStriker = GameCanvas.readInt();
            b.bowler = GameCanvas.readInt();
            b.totalRuns = GameCanvas.readInt();
            b.previousTotal = GameCanvas.readInt();
            b.wickets = GameCanvas.readInt();
            b.extras = GameCanvas.readInt();
            b.legalBalls = GameCanvas.readInt();
            for (int k = 0; k < BATTING_LINES; k++)
            {
                // Lines beyond the board's array are read into a throwaway Batting, so the stream
                // still advances past all 12 padded lines.
                Board.Batting line = k < b.batters.length ? b.batters[k] : b.new Batting();
                line.playerIndex = GameCanvas.readInt();
                line.runs = GameCanvas.readInt();
                line.previousRuns = GameCanvas.readInt();
                line.ballsFaced = GameCanvas.readInt();
                line.fours = GameCanvas.readInt();
                line.sixes = GameCanvas.readInt();
                line.dismissal = GameCanvas.readInt();
            }
            for (int k = 0; k < BOWLING_LINES; k++)
            {
                Board.Bowling line = k < b.bowlers.length ? b.bowlers[k] : b.new Bowling();
                line.playerIndex = GameCanvas.readInt();
                line.ballsBowled = GameCanvas.readInt();
                line.runsConceded = GameCanvas.readInt();
                line.wides = GameCanvas.readInt();
                line.noBalls = GameCanvas.readInt();
                line.dotBalls = GameCanvas.readInt();
                line.wicketsTaken = GameCanvas.readInt();
                line.consecutiveWickets = GameCanvas.readInt();
            }
        }
        BoardState cup = boardState;
        // The type is applied first through resetToType; the counts, cursor and flag read next
        // then overwrite whatever it set.
        cup.resetToType(GameCanvas.readInt());
        cup.fixtureCount = GameCanvas.readInt();
        cup.teamCount = GameCanvas.readInt();
        cup.fixtureCursor = GameCanvas.readInt();
        cup.finished = GameCanvas.readInt() == 1;
        for (int k = 0; k < 20; k++)
            cup.qualifiedTeams[k] = GameCanvas.readInt();
        for (int k = 0; k < 20; k++)
            cup.fixtureOrder[k] = GameCanvas.readInt();
        for (int k = 0; k < 20; k++)
        {
            int first = GameCanvas.readInt();
            int second = GameCanvas.readInt();
            // Padding pairs past fixtureCount are read and dropped.
            if (k < cup.fixtureCount)
                cup.fixtures[k].setTeams(first, second);
        }
        for (int k = 0; k < 10; k++)
        {
            // Entries past teamCount are read into a throwaway SaveState.
            SaveState v = k < cup.teamCount ? cup.standings[k] : new SaveState(cup);
            v.team = GameCanvas.readInt();
            v.group = GameCanvas.readInt();
            v.played = GameCanvas.readInt();
            v.won = GameCanvas.readInt();
            v.lost = GameCanvas.readInt();
            v.tied = GameCanvas.readInt();
            v.points = GameCanvas.readInt();
            v.slot8 = GameCanvas.readInt();
        }
    }
}
