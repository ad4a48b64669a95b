/*
 * Runs a match as a sequence of phases. In the aim phase the aim is taken. In the delivery phase
 * the ball is played in the close view until it is struck into the field or the umpire's result
 * has been shown. In the field phase the ball is chased in the field view. endBall then writes the
 * ball to the scorecard and moves on to the next ball, the choice of a bowler, or the end of the
 * innings. Each frame, update clamps the frame time, advances play unless paused, and then draws.
 * keyPressed routes keys by phase, or to the pause menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The match (screen 2): the close view where each ball is bowled and played, the field view
// where a stroke is chased and run, and the breaks between balls, overs and innings.
// Texts (6144): 0-29 the match's words, 30-34 the umpire's calls.
public class BoardAnimator
{
    /**
     * The order matters: phase <= FIELD marks the playing phases, where pause works, and phase >=
     * INNINGS_BREAK marks the break screens.
     */
    static final int AIM = 0, DELIVERY = 1, FIELD = 2, BOWLER = 3, INNINGS_BREAK = 4, RESULT = 5;
    /**
     * Theme resources in the slots retheme uses: 0 batsman, 1 bowler, 2 keeper, 3 fielders, 4
     * runners, 5 non-striker.
     */
    static final int[] THEMES = { 19462, 19463, 19464, 19465, 19466, 19467 };

    /**
     * Shared between loads: load builds a Game only when this is null, and unload sets it back to
     * null.
     */
    public static Game game;
    // the match to play is the one kept in the record store
    public static boolean resuming;

    PowerBar ball;
    ShotState shots;
    Board firstInnings;
    SpriteImage[] themes = new SpriteImage[THEMES.length];
    Shot shot = new Shot();
    int phase;
    boolean paused;
    /**
     * 0 is the resume row of the pause menu, 1 the save-and-quit row.
     */
    int pauseRow;
    int battingTeam;
    int bowlingTeam;
    /**
     * The result card; the first null after the filled lines stops downward scrolling.
     */
    String[] card = new String[40];
    int cardTop;
    /**
     * Fixed-point time on a break screen; select is ignored until it passes MathUtil.ONE.
     */
    int shown;

    /**
     * Called repeatedly while loading. A call at step -1 only arms step 0. Each later call runs
     * one step and advances, and step 4 sets the step back to -1 and clears the loading flag.
     */
    public void load(boolean full)
    {
        if (full)
            return;
        if (GameManager.loadingStep == -1)
        {
            GameManager.loadingStep = 0;
            return;
        }
        switch (GameManager.loadingStep++)
        {
            case 0:
                if (game == null)
                    game = new Game(CricketCanvas.game, CricketCanvas.game.texts);
                ball = new PowerBar();
                shots = new ShotState(game);
                firstInnings = new Board();
                game.matchState.setHomeTeam(GameManager.homeTeam);
                game.matchState.setAwayTeam(GameManager.awayTeam);
                // Without a kept match the innings starts at 0; startMatch sets the rest at step
                // 4.
                if (resuming)
                    restore();
                else
                    game.matchState.innings = 0;
                // your eleven are the first eleven of your team's fourteen
                for (int i = 0; i < GameManager.playerOrder.length; i++)
                    GameManager.playerOrder[i] = i;
                // Scorer slot 0 holds the user's team and slot 1 the opponent, which is how name
                // and player choose a slot.
                GameManager.scorer.load(0, GameManager.userTeam);
                GameManager.scorer.load(1, GameManager.opponentTeam);
                break;
            case 1:
                loadThemes();
                break;
            case 2:
                game.batsman.sprite.load(20480, themes[0]);
                game.bowler.sprite.load(20481, themes[1]);
                game.keeper.sprite.load(20482, themes[2]);
                game.nonStriker.load(20483, themes[5]);
                game.stage.stumpSprite.load(20484, null);
                game.background.renderer.load(20485, null);
                game.cursorSelector.spriteLayer.load(20486, null);
                game.matchState.sprite.load(20487, null);
                break;
            case 3:
                for (int i = game.fielders.length - 1; i >= 0; i--)
                    game.fielders[i].sprite.load(20488, themes[3]);
                for (int i = game.runners.length - 1; i >= 0; i--)
                    game.runners[i].sprite.load(20489, themes[4]);
                game.umpireImage.load(21508, null);
                game.ballImage.load(21509, null);
                break;
            case 4:
                // The game is entered only once every sprite is loaded. A resumed match takes its
                // sides from the restored innings, because startMatch would reset the innings and
                // the target.
                game.enter(ball, shots.board);
                if (resuming)
                    sides();
                else
                    startMatch();
                startBall();
                GameManager.loadingStep = -1;
                CricketCanvas.loading = false;
                break;
        }
    }

    // The six sprites in the colours of the side that wears them
    void loadThemes()
    {
        // Flag 2048 is set only while the themes load in the second innings, and the ball's own
        // flags are put back afterwards.
        int flags = game.matchState.flags;
        if (game.matchState.innings == 1)
            game.matchState.addFlag(2048);
        for (int i = 0; i < THEMES.length; i++)
        {
            if (themes[i] == null)
                themes[i] = new SpriteImage();
            themes[i].loadTheme(THEMES[i], null, null);
        }
        game.matchState.flags = flags;
    }

    public void unload(boolean full)
    {
        if (full)
        {
            // the host's pause holds the match where the pause key may
            if (phase <= FIELD)
                setPaused(true);
            return;
        }
        if (game != null)
            game.unload(false);
        // Dropping the game makes the next load build a fresh one, and clearing resuming stops it
        // from reading the record store again.
        game = null;
        resuming = false;
    }

    // A new match: the first side bats
    void startMatch()
    {
        Batter batter = game.matchState;
        batter.overLimit = GameManager.overs;
        batter.innings = 0;
        batter.target = 0;
        // The home side bats first, the away side bowls.
        shots.startInnings(batter.homeTeam, batter.awayTeam);
        sides();
    }

    // A match kept by "save and quit"
    void restore()
    {
        SettingsStore store = GameManager.settingsStore;
        int level = GameManager.gameMode;
        // The level is applied before the kept match is read back into the scorecard and match
        // state.
        store.applyLevel(level, game.matchState);
        if (level == 0)
            store.restoreFriendlyMatch(shots.board, game.matchState);
        else
            store.restoreCupMatch(shots.board, game.matchState, GameManager.tournament);
        GameManager.overs = game.matchState.overLimit;
        sides();
    }

    void sides()
    {
        Batter batter = game.matchState;
        // In innings 0 the home side bats, in innings 1 the away side.
        battingTeam = batter.innings == 0 ? batter.homeTeam : batter.awayTeam;
        bowlingTeam = batter.innings == 0 ? batter.awayTeam : batter.homeTeam;
        // Role 0 means the user is batting, role 1 that the user is bowling.
        game.setUserRole((byte)(battingTeam == GameManager.userTeam ? 0 : 1));
    }

    static String name(int team)
    {
        return new String(GameManager.scorer.teams[team == GameManager.userTeam ? 0 : 1].name);
    }

    // The player of the batting (or bowling) side on the card line
    TeamPlayer player(boolean batting, int line)
    {
        int team = batting ? battingTeam : bowlingTeam;
        int side = team == GameManager.userTeam ? 0 : 1;
        Board board = shots.board;
        // The card line gives a player index, which picks the player from that side's roster.
        int index = batting ? board.batters[line].playerIndex : board.bowlers[line].playerIndex;
        return GameManager.scorer.teams[side].roster[index];
    }

    void startBall()
    {
        // Clears every per-ball flag, places the fielders and runners, and resets the ball and the
        // view before the next aim.
        shots.recorded = false;
        shots.setState(shots.board.striker, shots.board.nonStriker, shots.board.bowler);
        AppState.mode = 0;
        AppState.fumbled = false;
        AppState.caughtOut = false;
        AppState.thrown = false;
        game.chasePending = false;
        game.pause(false);
        game.reset();
        game.clearBallFlags();
        game.initFielders();
        game.initRunners();
        for (int i = game.runners.length - 1; i >= 0; i--)
        {
            game.runners[i].totalTime = 0;
            game.runners[i].setAnimation(game.runners[i].state, game.runners[i].animation,
                    game.runners[i].position.x, game.runners[i].position.y);
        }
        ball.reset();
        game.layoutPicker.applyLayout(GameManager.lastLayout);
        game.mapImage.load(21510, null);
        game.mapPosition.set(GameManager.screenWidth - game.mapImage.getWidth(),
                GameManager.screenHeight - game.mapImage.getHeight() - 35);
        Game.viewOffset.set(124, 28);
        TeamPlayer bowler = player(false, shots.board.bowler);
        // A bowler with trait 64 turns the ball by randomRange(3, 8), others by randomRange(0, 2);
        // the sign is chosen at random, half each way.
        int turn = bowler.hasTrait(64) ? GameManager.randomRange(3, 8) : GameManager.randomRange(0, 2);
        shot.turn = GameManager.randomInt(2) == 0 ? turn : -turn;
        if (game.getUserRole() == 0)
            game.cursorSelector.initCell(-1);
        phase = AIM;
    }

    // The aim is taken: the bowler runs in
    void bowl()
    {
        // The layout is the field-cell code without its last digit; for example, cell 34 chooses
        // layout 3.
        game.layoutPicker.chooseLayout(game.cursorSelector.cellCode / 10);
        game.initFielders();
        // The path is built from the cursor and the bowler's type, and the fielders are placed
        // before launch and replan run.
        game.trajectory = game.buildTrajectory(game.cursorSelector.getCursor(), game.bowler.getType());
        game.launch(shot);
        game.bowler.setState((byte)1);
        game.replan();
        phase = DELIVERY;
    }

    public void update()
    {
        GameManager.frameTimer.update();
        int millis = GameManager.frameTimer.getDeltaMillis();
        // A long stall counts as at most 100 ms, so the ball and players never leap. step is the
        // same time in fixed-point seconds, e.g. 50 ms gives MathUtil.ONE / 20.
        if (millis > 100)
            millis = 100;
        int step = millis * MathUtil.ONE / 1000;
        // When paused, play stands still, but the frame is still drawn so the pause box shows.
        if (!paused)
            play(step, millis);
        draw();
    }

    void play(int step, int millis)
    {
        switch (phase)
        {
            case AIM:
                if (game.getUserRole() == 0)
                    game.cursorSelector.moveTowardTarget();
                game.handleEvent((byte)0, step, millis);
                if (game.cursorSelector.isLocked())
                    bowl();
                break;
            case DELIVERY:
                ball.update(millis);
                game.handleEvent((byte)0, step, millis);
                // The view switches to the field only for a ball struck off the bat that is still
                // in flight, past its delay, and without a result.
                if (game.ballHitBat && ball.flying && ball.delay <= 0 && !game.matchState.isOver() && game.matchState.result < 0)
                {
                    // The ball is moved to the striker's end before the chase is planned.
                    ball.moveTo(Game.strikerEnd);
                    game.findWall();
                    game.chasePending = true;
                    AppState.mode = 1;
                    phase = FIELD;
                }
                else if (game.matchState.isOver())
                    endBall();
                break;
            case FIELD:
                ball.update(millis);
                game.handleEvent((byte)1, step, millis);
                if (ball.followed)
                    follow();
                if (game.matchState.isOver())
                    endBall();
                break;
            case INNINGS_BREAK:
            // Break screens only count time toward the select delay.
            case RESULT:
                shown += step;
                break;
        }
    }

    // The field view keeps the ball in sight
    void follow()
    {
        Point p = ball.getShadowPosition();
        // Centres the shadow of the ball, then clamps x to 0..200 and y to 40..80, so the view
        // never leaves the ground.
        int x = p.x - (GameManager.screenWidth >> 1);
        int y = p.y - (GameManager.screenHeight >> 1);
        Game.viewOffset.set(x < 0 ? 0 : (x > 200 ? 200 : x), y < 40 ? 40 : (y > 80 ? 80 : y));
    }

    // The umpire's call goes into the scorecard; then the next ball, over or innings
    void endBall()
    {
        Batter batter = game.matchState;
        Board board = shots.board;
        // A wide or no-ball costs one run more and is not a legal ball; for example, a wide run
        // for 2 costs 3 and leaves legalBalls unchanged.
        boolean extra = (batter.flags & (64 | 128)) != 0;
        boolean out = (batter.flags & Batter.OUT) != 0;
        int cost = batter.result + (extra ? 1 : 0);
        int legalBalls = board.legalBalls + (extra ? 0 : 1);
        // The innings ends at the tenth wicket, on the last legal ball of the overs, or when the
        // chase reaches the target; for example, 20 overs of 6 end at legal ball 120.
        boolean inningsEnds = board.wickets + (out ? 1 : 0) >= 10 || legalBalls >= batter.overLimit * batter.ballsPerOver
                || (batter.innings == 1 && board.totalRuns + cost >= batter.target);
        // The over ends when the legal count is a multiple of ballsPerOver, e.g. on ball 12 of
        // six-ball overs, but never on an extra.
        if (!extra && legalBalls % batter.ballsPerOver == 0)
            batter.addFlag(1024);
        if (inningsEnds)
            batter.addFlag(2048);
        if (inningsEnds && batter.innings == 1)
            batter.addFlag(4096);
        // Read before the delivery is recorded, from the ends as they stood for this ball.
        int outLine = batter.getOutBatter();
        shots.recordDelivery(cost, board.striker, board.nonStriker, board.bowler);
        if (inningsEnds)
        {
            endInnings();
            return;
        }
        int striker = board.striker;
        int nonStriker = board.nonStriker;
        // The new batsman takes the end of the one who is out; with no next batsman the ends stay
        // as they were.
        if (out && batter.nextBatter != -1)
        {
            if (outLine == striker)
                striker = batter.nextBatter;
            else
                nonStriker = batter.nextBatter;
        }
        // Odd runs cross the batsmen unless a wicket fell; for example, 3 runs put the non-striker
        // on strike.
        if ((batter.result & 1) == 1 && !out)
        {
            int swap = striker;
            striker = nonStriker;
            nonStriker = swap;
        }
        int bowler = board.bowler;
        // The ends change again at the over's end, so a single off the last ball leaves the same
        // batsman facing the next over.
        if (batter.hasFlag(1024))
        {
            int swap = striker;
            striker = nonStriker;
            nonStriker = swap;
            if (batter.nextBowler != -1)
                bowler = batter.nextBowler;
        }
        board.striker = striker;
        board.nonStriker = nonStriker;
        board.bowler = bowler;
        // When the user bowls, the user picks the next over's bowler on a panel; otherwise the
        // bowler set through nextBowler is already in place.
        if (batter.hasFlag(1024) && game.getUserRole() == 1)
            chooseBowler();
        else
            startBall();
    }

    void chooseBowler()
    {
        Background2 panel = GameManager.panelRenderer;
        GameManager.preparePanel(panel);
        panel.setTitle(game.texts[10]);
        Board board = shots.board;
        for (int i = 0; i < board.bowlerCount; i++)
            panel.addItem(new String(player(false, i).name) + "  " + overs(board.bowlers[i].ballsBowled));
        panel.setSelected(board.bowler);
        panel.moveSelection(1);
        phase = BOWLER;
    }

    // A bowler may bowl a fifth of the overs, and not two overs running while another may bowl
    boolean mayBowl(int line)
    {
        Board board = shots.board;
        boolean other = false;
        // other is true when some bowler other than the current one is still under the limit.
        for (int i = 0; i < board.bowlerCount; i++)
            other |= i != board.bowler && underLimit(i);
        // A bowler under the limit may bowl unless they bowled the last over and someone else
        // could. One at the limit may bowl only when no other bowler is under it and the current
        // one is not either. For example, in 10 overs the limit is 2 overs, so 12 balls at six per
        // over reach it.
        return underLimit(line) ? line != board.bowler || !other : !other && !underLimit(board.bowler);
    }

    boolean underLimit(int line)
    {
        // With fewer than 5 overs the limit is 0, so no bowler is under it and mayBowl allows
        // every line.
        return shots.board.bowlers[line].ballsBowled / game.matchState.ballsPerOver < GameManager.overs / 5;
    }

    void endInnings()
    {
        Batter batter = game.matchState;
        Board board = shots.board;
        shown = 0;
        if (batter.innings == 0)
        {
            firstInnings.copyFrom(board);
            batter.innings = 1;
            // The chase needs one run more than the first innings, e.g. 150 makes a target of 151.
            batter.target = board.totalRuns + 1;
            phase = INNINGS_BREAK;
            return;
        }
        phase = RESULT;
        batter.inProgress = false;
        int first = batter.target - 1;
        int margin;
        String text;
        int winner;
        // The chasing side wins by the wickets in hand, e.g. 7 down wins by 3. The side that
        // batted first wins by the runs the chase fell short, and equal scores are a tie.
        if (board.totalRuns > first)
        {
            winner = battingTeam;
            margin = 10 - board.wickets;
            text = game.texts[5] + " " + margin + " " + game.texts[7];
        }
        else if (board.totalRuns < first)
        {
            winner = bowlingTeam;
            margin = first - board.totalRuns;
            text = game.texts[5] + " " + margin + " " + game.texts[6];
        }
        else
        {
            winner = -1;
            text = game.texts[8];
        }
        int n = 0;
        card[n++] = winner == -1 ? text : name(winner) + " " + text;
        // In the second innings the bowling side is the one that batted first.
        card[n++] = name(bowlingTeam) + " " + (first) + " (" + game.texts[1] + " " + batter.target + ")";
        card[n++] = name(battingTeam) + " " + board.totalRuns + "/" + board.wickets + "  "
                + overs(board.legalBalls);
        // Stopping at length - 1 keeps the last slot for the extras line.
        for (int i = 0; i < board.batterCount && n < card.length - 1; i++)
        {
            Board.Batting line = board.batters[i];
            // Batsmen who never came in are left out: no balls faced, not out, and not at the
            // crease.
            if (line.ballsFaced == 0 && line.dismissal == Board.NOT_OUT && i != board.striker && i != board.nonStriker)
                continue;
            // Dismissal codes from 127 upward map to texts 18 onward.
            String how = line.dismissal == Board.NOT_OUT ? game.texts[17] : game.texts[18 + line.dismissal - 127];
            card[n++] = new String(player(true, i).name) + " " + how + " " + line.runs + " (" + line.ballsFaced + ")";
        }
        card[n++] = game.texts[14] + " " + board.extras;
        // Clearing the rest stops the scroll at the last line of this card.
        for (int i = n; i < card.length; i++)
            card[i] = null;
        cardTop = 0;
        GameManager.gamesCount++;
        GameManager.settingsStore.saveSettings();
        if (GameManager.gameMode == 1)
        {
            // The cup records 2 for a user win, 1 for a tie and 0 for a loss.
            int mine = winner == GameManager.userTeam ? 2 : (winner == -1 ? 1 : 0);
            GameManager.tournament.recordMatch(GameManager.userTeam, GameManager.opponentTeam, mine);
            GameScreen.showCup = true;
        }
        GameManager.savedMatchMode = GameManager.gameMode;
        // A finished match is no longer kept, so Continue does not offer it.
        if (GameManager.gameMode == 0)
            SettingsStore.friendlyMatchSaved = false;
        else
            SettingsStore.cupMatchSaved = false;
        GameManager.settingsStore.writeSettings();
    }

    static String overs(int balls)
    {
        // Overs in cricket notation, e.g. 23 balls give "3.5".
        return balls / 6 + "." + balls % 6;
    }

    public void keyPressed(int key)
    {
        boolean up = key == 1 || key == 18;
        boolean down = key == 6 || key == 24;
        boolean select = key == 8 || key == 21 || key == 27;
        if (paused)
        {
            // The two pause rows toggle on either direction.
            if (up || down)
                pauseRow = 1 - pauseRow;
            else if (select && pauseRow == 0)
                setPaused(false);
            else if (select)
                saveAndQuit();
            return;
        }
        // Key 29 pauses only in the playing phases.
        if (key == 29 && phase <= FIELD)
        {
            setPaused(true);
            return;
        }
        switch (phase)
        {
            case AIM:
                if (game.getUserRole() == 1)
                    game.cursorSelector.onKey(key);
                else
                    game.moveBatsman(key);
                break;
            case DELIVERY:
                // Until the ball is in sight, the user's keys move the batsman; after that they go
                // to handleKey.
                if (game.getUserRole() == 0 && !ball.isVisible())
                    game.moveBatsman(key);
                else if (game.getUserRole() == 0)
                    game.handleKey(key);
                break;
            case FIELD:
                if (game.getUserRole() == 0 && select)
                    game.runTrackChecks();
                break;
            case BOWLER:
                if (up || down)
                    GameManager.panelRenderer.moveSelection(up ? -1 : 1);
                else if (select && mayBowl(GameManager.panelRenderer.getSelected()))
                {
                    shots.board.bowler = GameManager.panelRenderer.getSelected();
                    startBall();
                }
                break;
            case INNINGS_BREAK:
                // The second innings swaps the sides, reloads the themes in their colours, and
                // points every sprite at them before the first ball.
                if (select && shown > MathUtil.ONE)
                {
                    game.matchState.reset();
                    shots.startInnings(game.matchState.awayTeam, game.matchState.homeTeam);
                    sides();
                    loadThemes();
                    retheme();
                    startBall();
                }
                break;
            case RESULT:
                // Down scrolls only while another line follows, and up only above the top.
                if ((up || down) && (down ? card[cardTop + 1] != null : cardTop > 0))
                    cardTop += down ? 1 : -1;
                else if (select && shown > MathUtil.ONE)
                    CricketCanvas.game.setScreen(GameManager.MENU_SCREEN);
                break;
        }
    }

    void setPaused(boolean on)
    {
        paused = on;
        // The menu always opens on the resume row.
        pauseRow = 0;
        if (game != null)
            game.pause(on);
    }

    // The sprites take the colours of the sides of the new innings
    void retheme()
    {
        game.batsman.sprite.image = themes[0];
        game.bowler.sprite.image = themes[1];
        game.keeper.sprite.image = themes[2];
        game.nonStriker.image = themes[5];
        for (int i = game.fielders.length - 1; i >= 0; i--)
            game.fielders[i].sprite.image = themes[3];
        for (int i = game.runners.length - 1; i >= 0; i--)
            game.runners[i].sprite.image = themes[4];
    }

    // "Save and quit": the match is kept for Continue
    void saveAndQuit()
    {
        SettingsStore store = GameManager.settingsStore;
        if (GameManager.gameMode == 0)
        {
            store.saveFriendlyMatch(shots.board, game.matchState);
            SettingsStore.friendlyMatchSaved = true;
        }
        else
        {
            store.saveCupMatch(shots.board, game.matchState, GameManager.tournament);
            SettingsStore.cupMatchSaved = true;
        }
        store.writeSettings();
        // The pause is lifted before leaving so the game is not held paused.
        setPaused(false);
        CricketCanvas.game.setScreen(GameManager.MENU_SCREEN);
    }

    //----------------------------
    // Drawing

    void draw()
    {
        Graphics g = GameManager.screenGraphics;
        switch (phase)
        {
            case AIM:
            case DELIVERY:
                game.background.draw();
                game.draw(0);
                drawScore(g);
                // A bowling user is prompted while aiming; otherwise the game's text shows once a
                // result exists for a ball not struck off the bat.
                if (phase == AIM && game.getUserRole() == 1)
                    GameScreen.drawText(game.texts[11], GameManager.screenHeight - 28, 2);
                else if (game.getText() != null && game.getText().length() > 0 && !game.ballHitBat && game.matchState.result >= 0)
                    GameScreen.drawText(game.getText(), GameManager.screenHeight - 28, 2);
                break;
            case FIELD:
                drawField(g);
                game.draw(1);
                drawScore(g);
                if (game.getUserRole() == 0)
                    GameScreen.drawText(game.texts[24], GameManager.screenHeight - 28, 2);
                break;
            case BOWLER:
                GameManager.screenPainter.clear(0x1E5A1E);
                GameManager.applyTextStyle(GameManager.panelRenderer.textHandler, 0, -1, (byte)2);
                GameManager.panelRenderer.draw(g);
                break;
            case INNINGS_BREAK:
                GameManager.screenPainter.clear(0x1E5A1E);
                GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
                GameScreen.drawText(game.texts[0] + "\n\n" + name(battingTeam) + " " + firstInnings.totalRuns + "/"
                        + firstInnings.wickets + "\n" + overs(firstInnings.legalBalls) + " " + game.texts[9] + "\n\n"
                        + game.texts[1] + " " + game.matchState.target + "\n\n" + game.texts[12], 0, 34);
                break;
            case RESULT:
                GameManager.screenPainter.clear(0x1E5A1E);
                GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
                GameScreen.drawLines(card, cardTop);
                break;
        }
        // The pause box is drawn over whatever phase is on screen.
        if (paused)
        {
            g.setColor(0x102060);
            g.fillRect(40, 50, 140, 60);
            GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
            String[] rows = { GameManager.labels[23], GameManager.labels[24] };
            for (int i = 0; i < 2; i++)
            {
                if (i == pauseRow)
                {
                    g.setColor(0xFF0000);
                    g.fillRect(44, 62 + i * 20, 132, 16);
                }
                GameManager.textPainter.drawText(g, 0, 63 + i * 20, rows[i].getBytes(), 0, 2);
            }
        }
        GameManager.drawMessageBar(phase == BOWLER || phase >= INNINGS_BREAK || paused ? 9 : -1,
                phase <= FIELD && !paused ? 22 : -1, false, GameManager.screenPainter);
    }

    // In the grass right of the pitch: the batting side, its score and overs, the batsman on
    // strike, the bowler; in the chase, what is needed
    void drawScore(Graphics g)
    {
        Board board = shots.board;
        Batter batter = game.matchState;
        // The fifth line is filled only in the chase, and the loop stops at the first null.
        String[] lines = new String[5];
        lines[0] = name(battingTeam);
        lines[1] = board.totalRuns + "/" + board.wickets + "  " + overs(board.legalBalls) + "/" + batter.overLimit;
        lines[2] = new String(player(true, board.striker).name) + " " + board.batters[board.striker].runs;
        lines[3] = new String(player(false, board.bowler).name);
        if (batter.innings == 1)
            lines[4] = game.texts[2] + " " + (batter.target - board.totalRuns) + " " + game.texts[3] + " "
                    + (batter.overLimit * batter.ballsPerOver - board.legalBalls) + " " + game.texts[4];
        GameManager.applyTextStyle(GameManager.textPainter, 0, 0xFF000000, (byte)0);
        int lineHeight = GameManager.textPainter.getFontHeight((byte)0);
        for (int i = 0; i < lines.length && lines[i] != null; i++)
            GameManager.textPainter.drawText(g, -2, 1 + i * lineHeight, lines[i].getBytes(), 0, 16);
        // The centred style is restored for the other text drawn after the score.
        GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
    }

    // The ground of the field view: the grass, the boundary rope and the pitch
    void drawField(Graphics g)
    {
        Point o = Game.viewOffset;
        g.setColor(0x2E7D32);
        g.fillRect(0, 0, GameManager.screenWidth, GameManager.screenHeight);
        g.setColor(0xFFFFFF);
        Point[][] rope = { game.leftRope, game.rightRope, game.topRope, game.bottomRope };
        // Each rope is a polyline shifted by the view offset; a missing rope is skipped.
        for (int k = 0; k < rope.length; k++)
            for (int i = 0; rope[k] != null && i < rope[k].length - 1; i++)
                g.drawLine(rope[k][i].x - o.x, rope[k][i].y - o.y, rope[k][i + 1].x - o.x, rope[k][i + 1].y - o.y);
        g.setColor(0xC8B478);
        int x = game.trackBounds[1][0];
        // The pitch runs from trackBounds[1][0] to trackBounds[0][0], widened by 4 px on each side
        // and 12 px high.
        g.fillRect(x - o.x - 4, game.trackBounds[1][1] - o.y - 4, game.trackBounds[0][0] - x + 8, 12);
    }
}
