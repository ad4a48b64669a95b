/*
 * Runs a tournament as a chain of stages: a ten-team group stage in two groups of five, then
 * knockout stages for eight, four and two teams. Each stage has its own Edge fixtures and
 * SaveState table rows. initType builds each stage from the table the stage before it left, so
 * stages must be entered in order 0, 1, 2, 3, with 4 marking the end. nextOpponent walks
 * fixtureCursor through fixtureOrder, settling at random each fixture without GameManager.userTeam
 * and stopping at the user's next game. recordMatch updates points and sortStandings reorders each
 * group. resetToType, copyFrom and copyTo rebuild or duplicate a state with arrays sized for its
 * type, and byteCount tallies four bytes per field plus each child's byteSize.
 */
package unnamed;

public class BoardState {
    // CLASS VARIABLES //

    public int byteCount;

    /**
     * Fixture slots, sized to fixtureCount by resetToType or initType and set to null by clear.
     */
    public Edge[] fixtures;
    public int fixtureCount;
    /**
     * Play order: entry n is the fixtures index played n-th. It has 20 fixed entries, with -1
     * marking unused ones.
     */
    public int[] fixtureOrder;
    /**
     * Position in fixtureOrder of the fixture being played, or -1 before the first call to
     * nextOpponent.
     */
    public int fixtureCursor;

    /**
     * Set true by nextOpponent once the user has no fixture left in this stage.
     */
    public boolean finished;

    /**
     * Stage number 0 to 4, or -1 when unset.
     */
    public int type;
    /**
     * One row per team, kept in table order by sortStandings.
     */
    public SaveState[] standings;
    public int teamCount;
    /**
     * Team numbers carried from one stage into the next; -1 marks an empty slot.
     */
    public int[] qualifiedTeams;


    // CLASS METHODS //

    public BoardState() {
        fixtureCursor = 0;
        fixtures = null;
        standings = null;
        // Both fixed arrays must exist before reset, which fills them with -1.
        qualifiedTeams = new int[20];
        fixtureOrder = new int[20];

        reset();
    }

    /**
     * Empties the state to type -1 and restarts byteCount. It adds four for each of the five
     * scalar fields and four for each of the 40 slots in the two 20-entry arrays, so the total
     * ends at 180.
     */
    public void reset() {
        clear();

        byteCount = 0;

        type = -1;
        byteCount += 4;

        fixtureCount = 0;
        byteCount += 4;

        teamCount = 0;
        byteCount += 4;

        fixtureCursor = -1;
        byteCount += 4;

        finished = false;
        byteCount += 4;

        for (int i = qualifiedTeams.length - 1; i >= 0; i--) {
            qualifiedTeams[i] = -1;
            byteCount += 4;
        }

        for (int j = fixtureOrder.length - 1; j >= 0; j--) {
            fixtureOrder[j] = -1;
            byteCount += 4;
        }
    }

    /**
     * Makes this state a copy of source, after resetToType has allocated fresh children for
     * source's type. The loops assume that source's fixtureCount and teamCount match the sizes
     * resetToType gives that type, as initType sets them.
     */
    public void copyFrom(BoardState source) {
        byteCount = 0;

        // resetToType calls reset, so byteCount is 180 after this call and the zero set above is
        // replaced.
        resetToType(source.type);
        byteCount += 4;

        type = source.type;
        byteCount += 4;
        fixtureCount = source.fixtureCount;
        byteCount += 4;
        teamCount = source.teamCount;
        byteCount += 4;
        finished = source.finished;
        byteCount += 4;

        for (int i = source.fixtureCount - 1; i >= 0; i--) {
            // The index climbs from 0 while i counts down, so children are copied in array order.
            fixtures[source.fixtureCount - 1 - i].copyFrom(source.fixtures[source.fixtureCount - 1 - i]);
            byteCount += fixtures[source.fixtureCount - 1 - i].byteSize;
        }

        for (int j = source.teamCount - 1; j >= 0; j--) {
            standings[source.teamCount - 1 - j].copyFrom(source.standings[source.teamCount - 1 - j]);
            byteCount += standings[source.teamCount - 1 - j].byteSize;
        }

        for (int k = source.qualifiedTeams.length - 1; k >= 0; k--) {
            qualifiedTeams[source.qualifiedTeams.length - 1 - k] = source.qualifiedTeams[source.qualifiedTeams.length - 1 - k];
            byteCount += 4;
        }

        for (int l = source.fixtureOrder.length - 1; l >= 0; l--) {
            fixtureOrder[source.fixtureOrder.length - 1 - l] = source.fixtureOrder[source.fixtureOrder.length - 1 - l];
            byteCount += 4;
        }

        // The cursor is copied last because resetToType has just set it to -1.
        fixtureCursor = source.fixtureCursor;
        byteCount += 4;
    }

    /**
     * Mirror of copyFrom that writes into target. It discards target's old arrays, adds nothing to
     * byteCount and hands over this state's tally unchanged.
     */
    public void copyTo(BoardState target) {
        target.resetToType(type);
        target.type = type;
        target.fixtureCount = fixtureCount;
        target.teamCount = teamCount;

        for (int i = fixtureCount - 1; i >= 0; i--)
            target.fixtures[fixtureCount - 1 - i].copyFrom(fixtures[fixtureCount - 1 - i]);

        for (int j = teamCount - 1; j >= 0; j--)
            target.standings[teamCount - 1 - j].copyFrom(standings[teamCount - 1 - j]);

        for (int k = qualifiedTeams.length - 1; k >= 0; k--)
            target.qualifiedTeams[qualifiedTeams.length - 1 - k] = qualifiedTeams[qualifiedTeams.length - 1 - k];

        for (int l = fixtureOrder.length - 1; l >= 0; l--)
            target.fixtureOrder[fixtureOrder.length - 1 - l] = fixtureOrder[fixtureOrder.length - 1 - l];

        target.fixtureCursor = fixtureCursor;
        target.finished = finished;
        target.byteCount = byteCount;
    }

    /**
     * Drops fixtures and standings and resets the cursor, the finished flag and fixtureOrder. It
     * leaves type, both counts and qualifiedTeams alone, so reset and initType set the counts
     * again after calling it.
     */
    public void clear() {
        fixtureCursor = -1;
        finished = false;

        if (fixtures != null) {
            for (int i = fixtures.length - 1; i >= 0; i--) {
                if (fixtures[i] != null)
                    fixtures[i] = null;
            }

            fixtures = null;
        }

        if (standings != null) {
            for (int j = standings.length - 1; j >= 0; j--) {
                if (standings[j] != null)
                    standings[j] = null;
            }

            standings = null;
        }

        if (fixtureOrder != null) {
            for (int k = fixtureOrder.length - 1; k >= 0; k--)
                fixtureOrder[k] = -1;
        }
    }

    /**
     * Splits standings into groups consecutive blocks of teamCount / groups rows and bubble-sorts
     * each block, highest points first. A swap needs strictly more points, so rows with equal
     * points keep their order. The exception is when GameManager.soundOn is false: then the row of
     * GameManager.userTeam moves above any row with equal points. Example: teamCount 10 with
     * groups 2 gives blocks 0–4 and 5–9.
     */
    public void sortStandings(int groups) {
        int pass = 0;
        int sortStart = 0;
        int sortEnd = teamCount / groups - 1;

        // A one-row block would give sortEnd 0, so it is widened to two rows. Example: teamCount 2
        // with groups 2 sorts rows 0–1, and the next block has start 2 and end 2, which stops the
        // loop.
        if (sortEnd == 0)
            sortEnd = 1;

        // Nothing is sorted when the first block's end lies past the table.
        if (sortEnd >= standings.length)
            return;

        // The loop also stops as soon as a block's start equals its end.
        while (pass < groups && sortStart != sortEnd) {
            SaveState temp = null;

            // slot8 is cleared across the block, then set at each swap to the index the rising row
            // held before it moved up one place.
            for (int i = sortEnd; i >= sortStart; i--)
                standings[i].slot8 = 0;

            int i = sortEnd + 1;

            // Each outer pass carries the best remaining row from the block end up to position j
            // by comparing neighbours k and k-1.
            for (int j = sortStart; j < i - 1; j++) {
                for (int k = i - 1; k > j; k--) {
                    boolean shouldSwap = false;

                    if (standings[k].points > standings[k - 1].points) {
                        shouldSwap = true;
                    }
                    else if (standings[k].team == GameManager.userTeam && !GameManager.soundOn) {
                        if (standings[k].points == standings[k - 1].points)
                            shouldSwap = true;
                    }

                    if (shouldSwap) {
                        standings[k].slot8 = k;
                        temp = standings[k];
                        standings[k] = standings[k - 1];
                        standings[k - 1] = temp;
                    }
                }
            }

            pass++;
            // The next block starts one row after this one and has the same length.
            sortStart = sortEnd + 1;
            sortEnd += teamCount / groups;
        }
    }

    /**
     * Adds one match to both teams' rows. Outcome 0 gives secondTeam a win and two points, 1 gives
     * each team a tie and one point, and 2 gives firstTeam a win and two points. Nothing is
     * recorded if either team is -1, both are the same, or either has no row. Any other outcome
     * value only adds to played.
     */
    public void recordMatch(int firstTeam, int secondTeam, int outcome) {
        if (firstTeam == -1 || secondTeam == -1)
            return;

        if (firstTeam == secondTeam)
            return;

        int firstIndex = -1;
        int secondIndex = -1;

        // The else-if is enough because the two teams differ, so no row matches both.
        for (int i = teamCount - 1; i >= 0; i--) {
            if (standings[i].team == firstTeam)
                firstIndex = i;
            else if (standings[i].team == secondTeam)
                secondIndex = i;
        }

        if (firstIndex != -1 && secondIndex != -1) {
            int result;

            standings[firstIndex].played++;
            standings[secondIndex].played++;

            // Without a given answer the outcome is picked at random
            if (outcome == -1)
                result = (GameManager.randomInt(79) % 3);
            else
                result = outcome;

            switch (result) {
                case 0:
                    standings[firstIndex].points += 0;
                    standings[firstIndex].lost++;
                    standings[secondIndex].points += 2;
                    standings[secondIndex].won++;
                    break;
                case 1:
                    standings[firstIndex].points += 1;
                    standings[firstIndex].tied++;
                    standings[secondIndex].points += 1;
                    standings[secondIndex].tied++;
                    break;
                case 2:
                    standings[firstIndex].points += 2;
                    standings[firstIndex].won++;
                    standings[secondIndex].points += 0;
                    standings[secondIndex].lost++;
                    break;
            }
        }

        // Random results before the last fixture leave the table unsorted, and nextOpponent sorts
        // it when it marks the stage finished. A given outcome, or any result on the last fixture,
        // sorts at once. The sort always uses two blocks, so a four-team table is sorted as rows
        // 0–1 and 2–3.
        if (outcome == -1 && fixtureCursor < fixtureCount - 1)
            return;

        sortStandings(2);
    }

    /**
     * Returns a new Edge copied from the fixture that fixtureOrder names at the cursor. When the
     * cursor is -1 or past the end, the Edge stays blank.
     */
    public Edge getCurrentFixture() {
        Edge current = new Edge(this);

        if (fixtureCursor >= 0 && fixtureCursor < fixtureCount)
            current.copyFrom(fixtures[fixtureOrder[fixtureCursor]]);

        return current;
    }

    public int getFixtureCount() {
        return fixtureCount;
    }

    /**
     * Copies are returned in fixtures index order, not play order, and null when the stage has no
     * fixtures.
     */
    public Edge[] getFixtures() {
        Edge[] result = null;

        if (fixtureCount > 0) {
            result = new Edge[fixtureCount];

            for (int i = fixtureCount - 1; i >= 0; i--) {
                result[i] = new Edge(this);
                result[i].copyFrom(fixtures[i]);
            }
        }

        return result;
    }

    public int getType() {
        return type;
    }

    public int getTeamCount() {
        return teamCount;
    }

    /**
     * Copies are returned in current table order, and null when teamCount is 0.
     */
    public SaveState[] getStandings() {
        SaveState[] result = null;

        if (teamCount > 0) {
            result = new SaveState[teamCount];

            for (int i = teamCount - 1; i >= 0; i--) {
                result[i] = new SaveState(this);
                result[i].copyFrom(standings[i]);
            }
        }

        return result;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Advances to the next fixture involving GameManager.userTeam and returns the other team,
     * settling each fixture skipped on the way with a random result. The user's own fixture is not
     * recorded here. When no user fixture remains, it returns -1 after setting finished and
     * sorting the table in two blocks. For type 4 or above it returns -1 and changes nothing.
     * Example: stage 0, userTeam 3, cursor -1 simulates (0,1) and (0,2), then stops at (0,3) with
     * cursor 2 and returns 0.
     */
    public int nextOpponent() {
        int opponent = -1;
        boolean shouldSort = false;

        if (type >= 4)
            return -1;

        if (fixtureCursor < fixtureCount - 1) {
            fixtureCursor++;

            // The bound test comes last in this condition, but the clamp below keeps the cursor in
            // range before the next read.
            while (fixtures[fixtureOrder[fixtureCursor]].firstTeam != GameManager.userTeam && fixtures[fixtureOrder[fixtureCursor]].secondTeam != GameManager.userTeam && fixtureCursor <= fixtureCount - 1) {
                recordMatch(fixtures[fixtureOrder[fixtureCursor]].firstTeam, fixtures[fixtureOrder[fixtureCursor]].secondTeam, -1);
                fixtureCursor++;

                // Running past the end puts the cursor back on the last fixture. That fixture was
                // just simulated and lacks the user, so the checks below yield -1 and the stage
                // ends.
                if (fixtureCursor > fixtureCount - 1) {
                    fixtureCursor = fixtureCount - 1;
                    shouldSort = true;

                    break;
                }
            }

            if (fixtures[fixtureOrder[fixtureCursor]].firstTeam == GameManager.userTeam)
                opponent = fixtures[fixtureOrder[fixtureCursor]].secondTeam;
            else if (fixtures[fixtureOrder[fixtureCursor]].secondTeam == GameManager.userTeam)
                opponent = fixtures[fixtureOrder[fixtureCursor]].firstTeam;
            else
                shouldSort = true;
        }
        else {
            // The cursor is already on the last fixture, so no fixture remains.
            shouldSort = true;
        }

        if (shouldSort) {
            finished = true;

            sortStandings(2);
        }

        return opponent;
    }

    /**
     * Teams 0–4 go to group 0 and teams 5–9 to group 1; any other team number leaves state.group
     * as it was.
     */
    public void setGroup(SaveState state) {
        switch (state.team) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                state.group = 0;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                state.group = 1;
                break;
        }
    }

    /**
     * Empties the state with reset, then sets type and both counts for the stage and allocates
     * that many blank children with no teams set. Stage 0 has 20 fixtures and 10 teams, stage 1
     * has 4 and 8, stage 2 has 2 and 4, and stage 3 has 1 and 2. Stage 4 gets no arrays, and any
     * other value gets no arrays and type -1.
     */
    public void resetToType(int newType) {
        reset();

        switch (newType) {
            case 0:
                type = 0;
                fixtureCount = 20;
                teamCount = 10;

                break;
            case 1:
                type = 1;
                fixtureCount = 4;
                teamCount = 8;

                break;
            case 2:
                type = 2;
                fixtureCount = 2;
                teamCount = 4;

                break;
            case 3:
                type = 3;
                fixtureCount = 1;
                teamCount = 2;

                break;
            case 4:
                type = 4;
                fixtureCount = 0;
                teamCount = 0;

                break;
            default:
                type = -1;
                fixtureCursor = -1;
                fixtureCount = 0;
                teamCount = 0;
                fixtures = null;
                standings = null;

                break;
        }

        if (fixtureCount > 0) {
            fixtures = new Edge[fixtureCount];

            for (int i = fixtureCount - 1; i >= 0; i--)
                fixtures[i] = new Edge(this);
        }

        if (teamCount > 0) {
            standings = new SaveState[teamCount];

            for (int j = teamCount - 1; j >= 0; j--)
                standings[j] = new SaveState(this);
        }
    }

    /**
     * Builds the given stage in place. Stage 0 starts from nothing. Stages 1–3 read their
     * qualifiers off the current standings, so each must follow the stage before it, and the
     * table's order at that moment decides who goes through.
     */
    public void initType(int type) {
        this.type = type;

        switch (this.type) {
            case 0:
                /*=== /CONFIGURATION 0 ===*/

                // Clear
                clear();
                fixtureCount = 20;
                teamCount = 10;

                // Initialize fixtures
                fixtures = new Edge[fixtureCount];

                // The twenty slots hold one round robin per group: five teams give ten pairings,
                // slots 0–9 for teams 0–4 and 10–19 for teams 5–9. fixtureOrder below keeps slot
                // order, so all group 0 matches are played first.
                for (int i = fixtureCount - 1; i >= 0; i--)
                    fixtures[i] = new Edge(this);

                // Initialize standings
                standings = new SaveState[teamCount];

                // Team numbers equal row indexes here, so rows 0–4 and 5–9 line up with the two
                // blocks of sortStandings(2).
                for (int i = teamCount - 1; i >= 0; i--) {
                    standings[i] = new SaveState(this);
                    standings[i].setTeam(i);
                    setGroup(standings[i]);

                    qualifiedTeams[i] = i;
                }

                // Initial sort
                sortStandings(2);

                // Set the teams of each fixture
                fixtures[0].setTeams(0, 1);
                fixtures[1].setTeams(0, 2);
                fixtures[2].setTeams(0, 3);
                fixtures[3].setTeams(0, 4);

                fixtures[4].setTeams(1, 2);
                fixtures[5].setTeams(1, 3);
                fixtures[6].setTeams(1, 4);

                fixtures[7].setTeams(2, 3);
                fixtures[8].setTeams(2, 4);

                fixtures[9].setTeams(3, 4);

                fixtures[10].setTeams(5, 6);
                fixtures[11].setTeams(5, 7);
                fixtures[12].setTeams(5, 8);
                fixtures[13].setTeams(5, 9);

                fixtures[14].setTeams(6, 7);
                fixtures[15].setTeams(6, 8);
                fixtures[16].setTeams(6, 9);

                fixtures[17].setTeams(7, 8);
                fixtures[18].setTeams(7, 9);

                fixtures[19].setTeams(8, 9);

                // Configure fixture order
                fixtureOrder[0] = 0;
                fixtureOrder[1] = 1;
                fixtureOrder[2] = 2;
                fixtureOrder[3] = 3;
                fixtureOrder[4] = 4;
                fixtureOrder[5] = 5;
                fixtureOrder[6] = 6;
                fixtureOrder[7] = 7;
                fixtureOrder[8] = 8;
                fixtureOrder[9] = 9;
                fixtureOrder[10] = 10;
                fixtureOrder[11] = 11;
                fixtureOrder[12] = 12;
                fixtureOrder[13] = 13;
                fixtureOrder[14] = 14;
                fixtureOrder[15] = 15;
                fixtureOrder[16] = 16;
                fixtureOrder[17] = 17;
                fixtureOrder[18] = 18;
                fixtureOrder[19] = 19;

                break;
            case 1:
                /*=== /CONFIGURATION 1 ===*/

                // Sort
                sortStandings(2);

                // Store top 4 from each half
                for (int i = qualifiedTeams.length - 1; i >= 0; i--)
                    qualifiedTeams[i] = -1;

                // Rows 0–3 and 5–8 are the top four of each block of five, given the two-block
                // sort just above. Rows 4 and 9 go out. Slots 0–3 hold one group's qualifiers and
                // slots 4–7 the other's.
                qualifiedTeams[0] = standings[0].team;
                qualifiedTeams[1] = standings[1].team;
                qualifiedTeams[2] = standings[2].team;
                qualifiedTeams[3] = standings[3].team;

                qualifiedTeams[4] = standings[5].team;
                qualifiedTeams[5] = standings[6].team;
                qualifiedTeams[6] = standings[7].team;
                qualifiedTeams[7] = standings[8].team;

                // Clear
                clear();
                fixtureCount = 4;
                teamCount = 8;

                // Resize & reinitialize fixtures
                fixtures = new Edge[fixtureCount];

                for (int i = fixtureCount - 1; i >= 0; i--)
                    fixtures[i] = new Edge(this);

                // Resize & generate standings
                standings = new SaveState[teamCount];

                // Rows follow qualifiedTeams order, and setGroup gives each team the same group it
                // had in stage 0. The sort after this loop uses blocks 0–3 and 4–7, one per group,
                // and with all points still zero only the user's row can move.
                for (int i = teamCount - 1; i >= 0; i--) {
                    standings[i] = new SaveState(this);
                    standings[i].setTeam(qualifiedTeams[i]);
                    setGroup(standings[i]);
                }

                // Initial sort
                sortStandings(2);

                // Set the teams of each fixture
                fixtures[0].setTeams(qualifiedTeams[0], qualifiedTeams[7]);
                // Pairings cross the groups: slot 0 meets slot 7, 1 meets 6, 2 meets 5 and 3 meets
                // 4, so each group's first meets the other group's fourth.
                fixtures[1].setTeams(qualifiedTeams[1], qualifiedTeams[6]);
                fixtures[2].setTeams(qualifiedTeams[2], qualifiedTeams[5]);
                fixtures[3].setTeams(qualifiedTeams[3], qualifiedTeams[4]);

                // Configure fixture order
                fixtureOrder[0] = 0;
                fixtureOrder[1] = 1;
                fixtureOrder[2] = 2;
                fixtureOrder[3] = 3;
                break;
            case 2:
                /*=== /CONFIGURATION 2 ===*/

                // Sort
                sortStandings(1);

                // Store top 4
                for (int i = qualifiedTeams.length - 1; i >= 0; i--)
                    qualifiedTeams[i] = -1;

                // sortStandings(1) above ranks all eight rows as one block, so the four with the
                // most points go through whatever their group.
                qualifiedTeams[0] = standings[0].team;
                qualifiedTeams[1] = standings[1].team;
                qualifiedTeams[2] = standings[2].team;
                qualifiedTeams[3] = standings[3].team;

                // Clear
                clear();
                fixtureCount = 2;
                teamCount = 4;

                // Resize & reinitialize fixtures
                fixtures = new Edge[fixtureCount];

                for (int i = fixtureCount - 1; i >= 0; i--)
                    fixtures[i] = new Edge(this);

                // Resize & generate standings
                standings = new SaveState[teamCount];

                // No sort follows here, so rows stay in qualification order until the next sort.
                // Fixtures pair first with third and second with fourth.
                for (int i = teamCount - 1; i >= 0; i--) {
                    standings[i] = new SaveState(this);
                    standings[i].setTeam(qualifiedTeams[i]);
                    setGroup(standings[i]);
                }

                // Set the teams of each fixture
                fixtures[0].setTeams(qualifiedTeams[0], qualifiedTeams[2]);
                fixtures[1].setTeams(qualifiedTeams[1], qualifiedTeams[3]);

                // Configure fixture order
                fixtureOrder[0] = 0;
                fixtureOrder[1] = 1;
                break;
            case 3:
                /*=== /CONFIGURATION 3 ===*/

                // Sort
                sortStandings(1);

                // Store top 2
                for (int i = qualifiedTeams.length - 1; i >= 0; i--)
                    qualifiedTeams[i] = -1;

                // The four rows are ranked as one block, and the top two meet in the single final
                // fixture.
                qualifiedTeams[0] = standings[0].team;
                qualifiedTeams[1] = standings[1].team;

                // Clear
                clear();
                fixtureCount = 1;
                teamCount = 2;

                // Resize & reinitialize fixtures
                fixtures = new Edge[fixtureCount];

                for (int i = fixtureCount - 1; i >= 0; i--)
                    fixtures[i] = new Edge(this);

                // Resize & generate standings
                standings = new SaveState[teamCount];

                for (int i = teamCount - 1; i >= 0; i--) {
                    standings[i] = new SaveState(this);
                    standings[i].setTeam(qualifiedTeams[i]);
                    setGroup(standings[i]);
                }

                // Set the teams of each fixture
                fixtures[0].setTeams(qualifiedTeams[0], qualifiedTeams[1]);

                // Configure fixture order
                fixtureOrder[0] = 0;
                break;
            // Stage 4 keeps the previous stage's arrays and counts; only the type, set above,
            // changes.
            case 4:
                // All done
                break;
            default:
                // Skip
                clear();

                // clear leaves type and the counts untouched, so they are reset here.
                this.type = -1;
                finished = false;
                fixtureCount = 0;
                teamCount = 0;
                fixtures = null;
                standings = null;

                break;
        }
    }
}
