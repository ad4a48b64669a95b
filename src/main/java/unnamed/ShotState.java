/*
 * Keeps the scoreboard for the current innings and updates it one delivery at a time. startInnings
 * builds the batter and bowler lists from the team rosters and puts batters 0 and 1 and bowler 0
 * on. recordDelivery then adds a ball's runs, extras and dismissals to the board and, when the
 * match state asks for it, picks the next batter and bowler. Both setters do nothing unless the
 * match is in progress. The recorded flag lets only the first recordDelivery after a reset change
 * the board.
 */
package unnamed;

public class ShotState {

    Game engine;
    Board board;

    int lastStriker;
    int bowlerIndex;
    int batterIndex;
    int strikerIndex;
    int nonStrikerIndex;
    int runs;
    int wickets;
    int extras;
    int lastEvent;

    /**
     * Set by the first recordDelivery and cleared only by reset, so repeated calls for the same
     * ball add nothing.
     */
    boolean recorded;


    public ShotState(Game game) {
        engine = game;
        board = new Board();

        bowlerIndex = -1;
        batterIndex = -1;
        strikerIndex = -1;
        nonStrikerIndex = -1;
        reset();
    }


    public void reset() {
        board.reset();

        lastStriker = -1;
        runs = -1;
        wickets = -1;
        extras = -1;
        lastEvent = -1;

        recorded = false;
    }


    /**
     * Returns at once when either team is -1. Both sides field 11 batters; the bowler count is the
     * number of players in the bowling team's roster with trait 2.
     */
    public void startInnings(int battingTeam, int bowlingTeam) {
        if (battingTeam == -1 || bowlingTeam == -1)
            return;

        board.clearInnings();
        reset();

        board.batterCount = 11;
        if (bowlingTeam == GameManager.userTeam) {
            for (int a = 10; a >= 0; a--) {
                if (GameManager.scorer.teams[0].roster[GameManager.playerOrder[a]].hasTrait(2))
                    board.bowlerCount++;
            }
        } else {
            for (int a = 10; a >= 0; a--) {
                if (GameManager.scorer.teams[1].roster[a].hasTrait(2))
                    board.bowlerCount++;
            }
        }
        board.createPlayers(board.batterCount, board.bowlerCount);
        // The default batting order follows list position; the user's batting side is then
        // reordered by GameManager.playerOrder.
        for (int b = board.batterCount - 1; b >= 0; b--)
            board.batters[b].playerIndex = b;

        if (battingTeam == GameManager.userTeam) {
            for (int c = board.batterCount - 1; c >= 0; c--)
                board.batters[c].playerIndex = GameManager.playerOrder[c];

            int pIndex = 0;
            // Bowlers are taken from roster index 10 downward, so bowlers[0] is the
            // highest-numbered eligible player. The loop also stops once bowlerCount slots are
            // filled.
            for (int d = 10; d >= 0 && pIndex < board.bowlerCount; d--) {
                if (GameManager.scorer.teams[1].roster[d].hasTrait(2)) {
                    board.bowlers[pIndex++].playerIndex = d;
                }
            }
        }
        if (bowlingTeam == GameManager.userTeam) {
            int pIndex = 0;
            for (int d = 10; d >= 0 && pIndex < board.bowlerCount; d--) {
                if (GameManager.scorer.teams[0].roster[d].hasTrait(2)) {
                    board.bowlers[pIndex++].playerIndex = d;
                }
            }
            for (int c = board.batterCount - 1; c >= 0; c--)
                board.batters[c].playerIndex = c;
        }
        board.striker = 0;
        board.nonStriker = 1;
        board.bowler = 0;
    }


    public void setState(int striker, int nonStriker, int bowler) {
        if (!engine.matchState.isInProgress()) {return;}
        if (striker != -1 && nonStriker != -1 && bowler != -1) {
            // While flag 2048 or 4096 is set, the current striker, non-striker and bowler stay as
            // they are.
            if (!engine.matchState.hasFlag(2048) && !engine.matchState.hasFlag(4096)) {
                board.striker = striker;
                board.nonStriker = nonStriker;
                board.bowler = bowler;
            }
        }
    }


    public int getBowlerCount() {
        return board.bowlerCount;
    }


    public void recordDelivery(int cost, int striker, int nonStriker, int bowler) {
        if (engine.matchState.isInProgress() == false) {return;
        } else {
            if (striker == -1 || nonStriker == -1 || bowler == -1)
                return;

            if (!recorded) {
                recorded = true;
                board.striker = striker;
                board.nonStriker = nonStriker;
                board.bowler = bowler;

                boolean wicket = false;
                int outBatter = engine.matchState.getOutBatter();
                board.previousTotal = board.totalRuns;
                board.totalRuns += cost;
                board.batters[board.striker].ballsFaced++;
                board.batters[board.striker].previousRuns = board.batters[board.striker].runs;
                board.batters[board.striker].runs += cost;
                lastStriker = board.striker;

                // A four or six is counted and no dismissal is checked for that ball. Otherwise
                // the first of flags 2, 4, 8, 16 and 32 that is set stores dismissal code 127 to
                // 131 on the out batter.
                if (engine.matchState.hasFlag(256)) {
                    board.batters[board.striker].fours++;
                } else if (engine.matchState.hasFlag(512)) {
                    board.batters[board.striker].sixes++;
                } else if (outBatter != -1) {
                    if (engine.matchState.hasFlag(2)) {
                        board.batters[outBatter].dismissal = 127;
                        wicket = true;
                    } else if (engine.matchState.hasFlag(4)) {
                        board.batters[outBatter].dismissal = 128;
                        wicket = true;
                    } else if (engine.matchState.hasFlag(8)) {
                        board.batters[outBatter].dismissal = 129;
                        wicket = true;
                    } else if (engine.matchState.hasFlag(16)) {
                        board.batters[outBatter].dismissal = 130;
                        wicket = true;
                    } else if (engine.matchState.hasFlag(32)) {
                        board.batters[outBatter].dismissal = 131;
                        wicket = true;
                    }
                }
                // Every ball is first counted as legal and charged to the bowler. The flag 64 and
                // flag 128 branches then take back the ball, the striker's ball faced and one
                // striker run, and add one extra. Example: a flag 64 ball with cost 1 adds 1 to
                // totalRuns and extras and leaves the striker's runs unchanged.
                ++board.legalBalls;
                ++board.bowlers[board.bowler].ballsBowled;
                board.bowlers[board.bowler].runsConceded += cost;

                if (engine.matchState.hasFlag(64)) {
                    --board.legalBalls;
                    ++board.extras;
                    --board.bowlers[board.bowler].ballsBowled;
                    ++board.bowlers[board.bowler].wides;
                    --board.batters[board.striker].ballsFaced;
                    --board.batters[board.striker].runs;
                } else if (engine.matchState.hasFlag(128)) {
                    --board.legalBalls;
                    ++board.extras;
                    --board.bowlers[board.bowler].ballsBowled;
                    ++board.bowlers[board.bowler].noBalls;
                    --board.batters[board.striker].ballsFaced;
                    --board.batters[board.striker].runs;
                } else if (engine.matchState.hasFlag(8192)) {
                    ++board.bowlers[board.bowler].dotBalls;
                }

                // A wicket under flag 8 still counts for the team, but it is not credited to the
                // bowler and ends his streak, as does any ball without a wicket.
                if (wicket) {
                    ++board.wickets;
                    if (!engine.matchState.hasFlag(8)) {
                        ++board.bowlers[board.bowler].wicketsTaken;
                        ++board.bowlers[board.bowler].consecutiveWickets;
                    } else {
                        board.bowlers[board.bowler].consecutiveWickets = 0;
                    }
                } else {
                    board.bowlers[board.bowler].consecutiveWickets = 0;
                }
                // three wickets in a row
                if (board.bowlers[board.bowler].consecutiveWickets == 3) {
                    // The flag is raised once per run of three, and the counter restarts so the
                    // next run needs three more.
                    engine.matchState.addFlag(16384);
                    board.bowlers[board.bowler].consecutiveWickets = 0;
                }
                if (!engine.matchState.hasFlag(2048) && !engine.matchState.hasFlag(4096)) {
                    if (wicket) {
                        // The scan starts at the out batter and moves up past anyone already out
                        // or still at the crease. Example: batter 2 out, survivor 1 and batter 3
                        // not out gives 3. The new batter and the survivor are passed on only when
                        // the scan ends below 11.
                        int nextBatter = outBatter;
                        int survivor = -1;
                        if (outBatter == board.striker) {
                            survivor = board.nonStriker;
                        } else {
                            survivor = board.striker;
                        }
                        // first batter still not out, other than the one at the crease
                        while (board.batters[nextBatter].dismissal != Board.NOT_OUT || nextBatter == survivor) {
                            ++nextBatter;
                        }
                        if (nextBatter < 11) {
                            engine.matchState.setNextBatter(nextBatter);
                            engine.matchState.setRemainingBatter(survivor);
                        }
                    }
                    if (engine.getUserRole() == 0 && engine.matchState.hasFlag(1024)) {
                        boolean found = false;
                        int nextBowler = board.bowler + 1;
                        // Each bowler may bowl at most overs / 5 overs. With 10 overs that is 2,
                        // so a bowler who has bowled 12 balls at 6 per over is skipped.
                        final int oversPerBowler = GameManager.overs / 5;
                        int attempts = 0;
                        // The search starts after the current bowler and wraps to 0 past the last
                        // slot or at an unset one. It gives up after bowlerCount tries, keeping
                        // whichever bowler it reached.
                        while (!found) {
                            ++attempts;
                            if (nextBowler >= board.bowlerCount || board.bowlers[nextBowler].playerIndex == -1) {
                                nextBowler = 0;
                            }
                            if (board.bowlers[nextBowler].ballsBowled / engine.matchState.ballsPerOver < oversPerBowler) {
                                found = true;
                            }
                            if (attempts >= board.bowlerCount) {
                                found = true;
                            }
                            if (!found) {
                                ++nextBowler;
                            }
                        }
                        engine.matchState.setNextBowler(nextBowler);
                    }
                }
            }
        }
    }

}
