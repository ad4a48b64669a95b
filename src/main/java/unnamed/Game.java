/*
 * Runs the crease and field play of a cricket match across two views, driven by handleEvent,
 * handleKey and draw. In view 0, each tick advances the bowler, batsman, keeper and ball. It sets
 * the pass flags as the ball's shadow crosses the horizontal lines built by updateLimits and
 * updateRails, then tests bat, body and stump contact against hit areas from fireSlot or handleKey
 * and body boxes from loadOutlines. In view 1, updateUnits sends fielders after the ball through
 * startChase, moveUnit and setPlayMode, while updateRunners moves the two runners and reports runs
 * to matchState. enter must run before any play: it binds the static ball and board, loads the
 * slot, run-up and outline data, and rebuilds the lines. Most state is shared through fields,
 * several of them static, so the order of these calls matters.
 */
package unnamed;

/**
 * Main gameplay controller: updates the ball, the fielders and the runners,
 * checks collisions and draws the field.
 */
public class Game
{
    public static int fieldLayoutId = 0;

    /**
     * Text table; buildText reads the five entries from index 84 to 88, one for each hint bit.
     */
    String[] texts;
    /**
     * Largest timing gap, in the milliseconds computed by adjustTiming, for which the stroke
     * animation's frame timings are rewritten; enter sets it to 500.
     */
    static int timingTolerance;
    GameManager manager;

    /**
     * Home spots of the units in stage coordinates. They are static, so the constructor creates
     * them only while batsmanHome is null, and every Game shares them. enter zeroes them before
     * resetForBall fills them in from the stage and sprites.
     */
    static Point batsmanHome;
    static Point nonStrikerHome;
    static Point bowlerHome;
    static Point keeperHome;
    /**
     * Field-view point that throws are aimed at and that computeAim and checkBoundary draw their
     * lines from; enter sets it to (181, 127).
     */
    public static Point strikerEnd;

    /**
     * Working target for a chasing fielder. computeAim writes into the current object and may swap
     * it for a new intersection point, so callers use the reference it returns rather than an
     * older copy.
     */
    Point aimPoint;
    /**
     * Subtracted from field coordinates to get screen coordinates in view 1; the constructor sets
     * it to (124, 28) after reset.
     */
    public static Point viewOffset;

    /**
     * Bound by enter; most per-tick methods dereference ball, so they must not run before enter,
     * while updateBounds and updateBallLine skip their work while it is null.
     */
    static PowerBar ball;
    static Board board;


    public String message;
    public SpriteImage ballImage;
    Background background;
    SlotPool[] slotPools;
    Outline[] outlines;

    Candidate[] candidates; //collection of candidate slots considered
    Candidate candidate;    //current selected candidate slot
    ThrowPlanner planner;
    EntityController batsman;
    /**
     * Two bowler run-ups indexed by the bowlerType chosen in resetForBall; initRunUps gives both
     * the same values.
     */
    TouchState[] runUps;
    Trajectory trajectory;
    AnimationState bowler;
    Bowler keeper;
    CursorSelector cursorSelector;
    Stage stage;
    Effect nonStriker;
    Batter matchState;

    /**
     * Eleven fielders. AppState.sort is applied to this array during a chase, so code that needs a
     * fielder's layout slot reads its index field, set by initFielders, rather than its array
     * position.
     */
    AppState[] fielders;
    LayoutPicker layoutPicker;

    Runner[] runners;       //takes care of sprites that can run on the tracks
    public SpriteImage mapImage;
    public SpriteImage umpireImage;
    public Point mapPosition; //where the field map is drawn; it slides off while the bowler runs in

    /**
     * lineReach, lineFeet, lineHalfway and lineStumps span the screen width at one y each and mark
     * how far the ball's shadow has come; lineBatter bounds the batsman's stepping range,
     * lineScore spans the stumps, and lineBall follows the ground track of the delivery.
     */
    public static LineSegment
      lineReach,
      lineBatter,
      lineBall,
      lineScore,
      lineStumps,
      lineFeet,
      lineHalfway;

    /**
     * Ball-sized box centred on ball.ballRect's x and y, refreshed by updateBounds at the start of
     * every unpaused view-0 tick.
     */
    public static Rect ballBounds;
    /**
     * Time accumulated while the batsman steps, in the same units as elapsed; reaching 12288 ends
     * stepping in handleEvent, and going past it makes moveBatsman ignore keys.
     */
    int runTicks;
    /**
     * Scratch arrays for drawFieldMap, one entry per fielder, rewritten each time the map is
     * drawn.
     */
    int mapX[], mapY[];
    /**
     * Slot of the last stroke fireSlot chose, or -1; fireSlot prefers a candidate with this slot,
     * and handleEvent clears it each tick a stroke plays.
     */
    byte lastStroke;
    byte prevState;
    byte userRole;                     //0 you bat, 1 you bowl
    /**
     * 0 maps batting keys straight to strokes in handleKey, 1 routes them through chooseSlot;
     * enter sets 1.
     */
    byte mode;                      //current game mode
    /**
     * -1 until resetForBall(1) picks the side from the bowler's trait. enter sets it back to -1,
     * so the side then holds for every later ball.
     */
    byte bowlingSide;
    /**
     * Bits 1, 2, 4, 8 and 16 are set by chooseSlot and adjustTiming; buildText turns each set bit
     * into one line of text and planShot reads bits 4, 8 and 16 as the timing band.
     */
    public byte hints;              //hint flags

    /**
     * Per-ball flags. clearBallFlags clears all of them except started, hittingStumps and
     * chasePending. The passed flags record which test line the ball's shadow has crossed, and the
     * contact flags stop a second bat, body or wicket result in the same ball.
     */
    boolean
      paused,                       //whether the game is paused
      started,
      ballHitBat,
      passedReach,
      passedFeet,
      passedStumps,
      passedHalfway,
      ballHitBody,
      legBefore,
      hittingStumps,
      strokeFinished,
      chasePending;


    /**
     * Set by computeAim when the chase target had to be pulled in from the rope. checkBoundary
     * then treats a landed ball as over the rope, and moveUnit stops re-aiming the fielder at the
     * landing point.
     */
    boolean aimAtBoundary = false;

    /**
     * One row per fielder: x, y and the home angle, read by initFielders.
     */
    public int [][]fieldLayout;

    /**
     * Each row is x, y and a third value passed as the last argument of Runner.place by
     * initRunners. The gap between the two x values, 242 - 187 = 55, is the track length used for
     * timePerRun in updateRunners.
     */
    public int [][]trackBounds;     //where the tracks start and end

    /**
     * Rope piece chosen by findWall; computeAim and checkBoundary test their lines from strikerEnd
     * against it.
     */
    LineSegment wallSegment;
    LineSegment ballPath;

    /**
     * Which rope findWall searched last: 1 left, 2 right, 3 top, 4 bottom.
     */
    int ropePiece;
    Point[] leftRope;
    Point[] rightRope;
    Point[] topRope;
    Point[] bottomRope;

    Counter counterA;
    Counter counterB;
    Counter counterC;


    public static boolean skipNext = false;     //skips counting the next completed run

    /**
     * Creates all game objects and sets up the initial state.
     */
    Game(GameManager manager, String[] texts)
    {
        // Runner start rows: runner 0 starts at x 242 and runner 1 at x 187, the two ends of the
        // track that updateRunners runs between.
        trackBounds = new int[][] {{242, 128, 0}, {187, 130, 1}};
        wallSegment = new LineSegment();
        ballPath = new LineSegment();

        this.texts = texts;

        this.manager = manager;

        // The static ball and board stay cleared until enter binds them. updateBounds and
        // updateBallLine skip their work while ball is null, and resetForBall checks board, which
        // lets reset run from this constructor.
        ball = null;
        board = null;
        ballImage = new SpriteImage();
        background = new Background(this);

        // The home points are static, so they are built once and shared by later instances;
        // viewOffset, by contrast, is recreated for every instance.
        if(batsmanHome == null)
        {
            batsmanHome = new Point();
            nonStrikerHome = new Point();
            bowlerHome = new Point();
            keeperHome = new Point();
        }
        viewOffset = new Point();

        // slotPools and outlines are indexed by batsman animation number 0 to 11, the same number
        // used as the stroke slot; candidates is a list of up to 12 strokes found by fireSlot, in
        // the order they were found.
        slotPools = new SlotPool[12];
        for(int i=0;i<12;i++)
        {
            slotPools[i] = new SlotPool(this);
        }

        outlines = new Outline[12];
        for(int i=0;i<12;i++)
        {
            outlines[i] = new Outline(this);
        }

        candidates = new Candidate[12];
        for(int i=0;i<12;i++)
        {
            candidates[i] = new Candidate(this);
        }
        candidate = new Candidate(this);

        planner = new ThrowPlanner(this);
        batsman = new EntityController();
        runUps = new TouchState[2];
        for(int i=0;i<2;i++)
        {
            runUps[i] = new TouchState(this);
        }

        trajectory = new Trajectory(this);
        bowler = new AnimationState();
        stage = new Stage(this);
        cursorSelector = new CursorSelector(this);
        nonStriker = new Effect(manager);
        matchState = new Batter(this);
        keeper = new Bowler();
        fielders = new AppState[11];
        for(int i=0;i<11;i++)
        {
            fielders[i] = new AppState();
        }
        layoutPicker = new LayoutPicker(this);
        fieldLayout = new int[11][3];
        runners = new Runner[2];
        for(int i=0;i<2;i++)
        {
            runners[i] = new Runner();
        }
        mapX = new int[11];
        mapY = new int[11];
        mapImage = new SpriteImage();
        mapPosition = new Point();
        umpireImage = new SpriteImage();

        userRole = -1;
        lastStroke = -1;
        prevState = -1;
        strikerEnd = new Point();
        aimPoint = new Point();

        ballBounds = new Rect();
        lineReach = new LineSegment();
        lineScore = new LineSegment();
        lineBatter = new LineSegment();
        lineBall = new LineSegment();
        lineStumps = new LineSegment();
        lineFeet = new LineSegment();
        lineHalfway = new LineSegment();

        counterA = new Counter(1);
        counterB = new Counter(2);
        counterC = new Counter(3);

        // reset uses the background, cursor, stage, match state and every unit built above, so it
        // has to come after all of them.
        reset();

        viewOffset.set(124, 28);
    }

    /**
     * Resets the level state and all sub-components.
     */
    void reset()
    {
        runTicks = 0;
        paused = false;

        // The map is pinned to the bottom-right corner, 35 pixels above the bottom edge; draw
        // later slides it right while the bowler runs in.
        if(mapImage != null)
        {
            mapPosition.set(
              GameManager.screenWidth - mapImage.getWidth(),
              GameManager.screenHeight - mapImage.getHeight() - 35
            );
        }

        background.reset();
        cursorSelector.reset();
        stage.reset();
        matchState.reset();
        // The batsman part runs first, so batsmanHome is set before updateLimits reads it below;
        // then the bowler, keeper, skipNext and the empty part 4.
        resetForBall(2);
        resetForBall(1);
        resetForBall(0);
        resetForBall(5);
        resetForBall(4);

        // These five depend on each other: updateRails reads lineBatter.start.y, which
        // updateLimits writes, and updateHeightLimits reads slotPools[2].mainFrame, which only
        // holds stroke data after loadSlotData. enter therefore runs them again after loading.
        updateLimits();
        updateRails();
        updateHeightLimits();
        updateBallLine();
        updateBounds();
    }

    /**
     * Clears the per-ball contact and line-crossing flags before a new stroke is planned; started,
     * hittingStumps and chasePending keep their values.
     */
    public void clearBallFlags()
    {
        paused = false;
        strokeFinished = false;
        ballHitBat = false;
        passedReach = false;
        passedFeet = false;
        passedHalfway = false;
        passedStumps = false;
        ballHitBody = false;
        legBefore = false;
    }

    /**
     * Resets one participant for a new ball: part 0 the keeper, 1 the bowler and non-striker, 2
     * the batsman and stroke candidates, and 5 the skipNext flag, while 4 does nothing. Each
     * sprite-based part places its unit only once its sprite is ready, so calling it before
     * loading leaves the homes as they were.
     */
    void resetForBall(int part)
    {
        runTicks = 0;
        paused = false;

        switch(part)
        {
            case 0:
            {
                // The keeper stays disabled until handleEvent sees the ball released.
                keeper.reset();
                keeper.setEnabled(false);
                if(keeper.isReady())
                {
                    // The keeper stands left of and above the batting end. With a 16 by 32 frame,
                    // x = battingEnd.x - 8 - 4 + 2 = battingEnd.x - 10 and y = battingEnd.y - (32
                    // - 2) = battingEnd.y - 30.
                    Rect keeperRect = keeper.sprite.getFrameRect(0, 0);
                    keeperHome.set(
                      stage.battingEnd.x - (keeperRect.width>>1) - (keeperRect.width>>2) + 2,
                      stage.battingEnd.y - (keeperRect.height - (keeperRect.height>>4)));
                    keeper.setAnimation(
                      (byte)0, (byte)0,
                      background.cameraOffset.x + keeperHome.x,
                      background.cameraOffset.y + keeperHome.y);
                    return;
                }
                break;
            }
            case 1:
            {
                // A locked cursor means the delivery has already been chosen, so its trajectory is
                // kept.
                if(!cursorSelector.locked)
                {
                    trajectory.reset();
                }
                bowler.reset();
                if(bowler.isReady())
                {
                    int dir = 0;
                    byte skill = 0;      //skill
                    int bowlerType = 0;
                    // Side number of the bowling team, or -1. With -1 or no board loaded, the
                    // defaults skill 0, direction 0 and run-up 0 are used.
                    int bowlingTeam = Scorer.sideOf(1, userRole);

                    if(bowlingTeam != -1 && board != null && board.batters != null)
                    {
                        skill = GameManager.scorer.teams[bowlingTeam]
                          .roster[board.bowlers[board.bowler].playerIndex].bowlingLevel;

                        // Trait 16 gives direction 0 and any other bowler direction 1; trait 64
                        // selects run-up 1 instead of 0.
                        if(GameManager.scorer.teams[bowlingTeam]
                          .roster[board.bowlers[board.bowler].playerIndex].hasTrait(16))
                        {
                            dir = 0;
                        }
                        else
                        {
                            dir = 1;
                        }

                        if(GameManager.scorer.teams[bowlingTeam]
                          .roster[board.bowlers[board.bowler].playerIndex].hasTrait(64))
                        {
                            bowlerType = 1;
                        }
                        else
                        {
                            bowlerType = 0;
                        }
                    }

                    // The side is chosen only while bowlingSide is -1, so it is fixed from the
                    // first ball after enter: direction 0 bowls from side 1, direction 1 from side
                    // 0.
                    if(bowlingSide == -1)
                    {
                        if(dir == 0)
                        {
                            bowlingSide = 1;
                        }
                        else
                        {
                            bowlingSide = 0;
                        }
                    }

                    bowlerHome.copyFrom(runUps[bowlerType].start);

                    // On side 0 the run-up start is mirrored about the bowling stumps: x' = 2 *
                    // bowlingEnd.x + stumps.width - (x + width). With bowlingEnd.x 100, stumps 6
                    // wide, start x 79 and a 20-pixel frame, x' = 100 - 99 + 106 = 107.
                    if(bowlingSide == 0)
                    {
                        int width = bowler.sprite.getFrameRect(0, 0).width;
                        bowlerHome.x = stage.bowlingEnd.x - (bowlerHome.x + width) + stage.bowlingEnd.x + stage.stumps.width;
                    }

                    // The non-striker takes the run-up spot but on the other side from the bowler:
                    // mirrored the same way when the bowler is on side 1 and unmirrored on side 0.
                    // Its frame bottom is lined up with the base of the bowling stumps.
                    if(nonStriker.isReady())
                    {
                        if(bowlingSide == 1)
                        {
                            nonStrikerHome.copyFrom(runUps[bowlerType].start);
                            Rect rect = nonStriker.getFrameRect(0, 0);
                            nonStrikerHome.x = stage.bowlingEnd.x - (nonStrikerHome.x + rect.width) +
                                     stage.bowlingEnd.x + stage.stumps.width;
                            nonStrikerHome.y = stage.bowlingEnd.y + stage.stumps.height - rect.height;
                        }
                        else
                        {
                            nonStrikerHome.copyFrom(runUps[bowlerType].start);
                            Rect rect = nonStriker.getFrameRect(0, 0);
                            nonStrikerHome.y = stage.bowlingEnd.y + stage.stumps.height - rect.height;
                        }

                        nonStriker.setAnimation(0, 0, nonStrikerHome.x, nonStrikerHome.y, (byte)1);

                        if(bowlingSide == 0)
                            nonStriker.setMode(0, 2);

                        // Kept hidden until draw sees the first bounce and enables it again.
                        nonStriker.setEnabled(false);
                    }

                    bowler.init((byte)bowlerType, (byte)0, bowlerHome, (byte)0, skill);
                }

                // Runs whether or not the bowler sprite is ready, so matchState learns the side
                // even when it is still -1.
                matchState.setStance(bowlingSide);
                return;
            }
            case 2:
            {
                // Clears the hint text and bits, so buildText starts empty for the new ball.
                message = "";
                hints = 0;

                candidate.reset();
                planner.reset();
                batsman.reset();
                // All twelve candidate slots are emptied, so strokes from the previous ball are
                // not matched again by findCandidateTime or findLastStrokeCandidate.
                for(int ctr=11;ctr>=0;ctr--)
                {
                    candidates[ctr].reset();
                }

                if(batsman.isReady())
                {
                    int dir = 0;      //direction
                    byte skill = 0;     //skill
                    int battingTeam = Scorer.sideOf(2, userRole);

                    // The striker's skill and stance come from the batting team's roster: trait 16
                    // gives direction 0, and any other player gets direction 1.
                    if(battingTeam != -1 && board != null && board.batters != null)
                    {
                        skill = GameManager.scorer.teams[battingTeam]
                          .roster[board.batters[board.striker].playerIndex].battingLevel;

                        if(GameManager.scorer.teams[battingTeam]
                          .roster[board.batters[board.striker].playerIndex].hasTrait(16))
                        {
                            dir = 0;
                        }
                        else
                        {
                            dir = 1;
                        }
                    }
                    // Direction 0 stands a quarter of the stumps' width right of the batting end;
                    // direction 1 puts the stance frame's right edge half the stumps' width right
                    // of it. The y is fixed at 25 in both cases.
                    if(stage.stumpSprite.isReady())
                    {
                        int width = batsman.sprite.getFrameRect(0, 0).width;

                        if(dir == 0)
                            batsmanHome.set(stage.battingEnd.x + (stage.stumps.width>>2), 25);
                        else
                            batsmanHome.set(stage.battingEnd.x + (stage.stumps.width>>1) - width, 25);
                    }

                    // batsmanHome is in stage coordinates; adding the camera offset gives the
                    // sprite position that init expects.
                    Point start = new Point();
                    start.set(background.cameraOffset.x + batsmanHome.x,
                                 background.cameraOffset.y + batsmanHome.y);
                    batsman.init((byte)dir, start, start, (byte)0, (byte)0, skill);
                    return;
                }
                break;
            }
            case 4:
                return;
            case 5:
                skipNext = false;
                break;
            default:
                break;
        }
    }

    /**
     * Frees the unit sprites, including fielder 0, fielders 10 down to 1 and both runners, then
     * asks the runtime to collect garbage.
     */
    void unload(boolean flag)
    {
        batsman.destroy();
        bowler.destroy();
        keeper.destroy();
        nonStriker.release();
        fielders[0].destroy();
        for(int i = 10; i > 0; i--)
        {
            fielders[i].destroy();
        }

        runners[0].destroy();
        runners[1].destroy();

        System.gc();
    }

    /**
     * Starts play with a new ball and board: binds the statics, clears the homes, makes the
     * bowling side be chosen again, and rebuilds all per-ball data before enabling the units.
     */
    void enter(PowerBar ball, Board board)
    {
        Game.ball = ball;
        Game.board = board;
        batsmanHome.set(0, 0);
        nonStrikerHome.set(0, 0);
        bowlerHome.set(0, 0);
        keeperHome.set(0, 0);
        // Fixed field-view point that throws aim at and that computeAim and checkBoundary measure
        // from.
        strikerEnd.x = 181;
        strikerEnd.y = 127;
        // Makes resetForBall(1), which reset calls below, choose the bowling side again.
        bowlingSide = -1;
        reset();
        strokeFinished = false;
        // Slot, run-up and outline data need loaded sprites and feed updateHeightLimits, so the
        // line updates below are repeated after loading.
        loadSlotData();
        initRunUps();
        loadOutlines();

        batsman.init((byte)0, batsmanHome, batsmanHome, (byte)0, (byte)0, (byte)0);
        nonStriker.setAnimation(0, 0, nonStrikerHome.x, nonStrikerHome.y, (byte)1);
        bowler.init((byte)0, (byte)0, bowlerHome, (byte)0, (byte)0);
        keeper.init((byte)0, keeperHome, (byte)0, (byte)0, (byte)0);

        updateLimits();
        updateRails();
        updateHeightLimits();
        updateBallLine();
        updateBounds();
        started = false;
        // Milliseconds, compared with the timing gap in adjustTiming.
        timingTolerance = 500;
        // Mode 1 sends batting keys through chooseSlot in handleKey.
        mode = 1;
        batsman.setEnabled(true);
        bowler.setEnabled(true);
        keeper.setEnabled(true);
        // matchState is initialised, given the busy flag and both teams, then reset, in that
        // order.
        matchState.init();
        matchState.setBusy(GameManager.busy);
        matchState.setHomeTeam(GameManager.homeTeam);
        matchState.setAwayTeam(GameManager.awayTeam);
        matchState.reset();
        // initFielders reads userRole to choose which team's fielding skills to use; while it is
        // still -1 they come from team 1's roster.
        initFielders();
        initRunners();

        // Applies each runner's current state and animation at its placed position, so the sprites
        // start on the track.
        for(int j = 1; j >= 0; j--)
        {
            runners[j].setAnimation(
                runners[j].state,
                runners[j].animation,
                runners[j].position.x,
                runners[j].position.y);
        }
    }

    /**
     * Enables or disables one unit using the same codes as resetForBall: 0 keeper, 1 bowler, 2
     * batsman. Other codes do nothing.
     */
    void setEnabled(int unit, boolean flag)
    {
        switch(unit)
        {
        case 0:
            keeper.setEnabled(flag);
            break;

        case 1:
            bowler.setEnabled(flag);
            return;

        case 2:
            batsman.setEnabled(flag);
            return;

        default:
            break;
        }
    }

    /**
     * Freezes or unfreezes one unit, using the codes of setEnabled.
     */
    void setFrozen(int unit, boolean flag)
    {
        switch(unit)
        {
        case 0:
            keeper.setFrozen(flag);
            break;

        case 1:
            bowler.setFrozen(flag);
            return;

        case 2:
            batsman.setFrozen(flag);
            return;

        default:
            break;
        }
    }

    /**
     * Stroke slot of the chosen candidate; handleEvent treats -1 as no stroke chosen.
     */
    public int getSelectedIndex()
    {
        return candidate.slot;
    }

    /**
     * Checks whether the slot contains the ball or one of the corners of the ball's bounds.
     */
    public boolean containsBall(Slot slot)
    {
        // Checks the ball's own point first, then the four corners of ballBounds clockwise from
        // the top-left, stopping at the first one inside. ballBounds must be current, which
        // handleEvent ensures by calling updateBounds at the start of each tick.
        boolean inside = false;

        Point point = new Point();
        point.set(ball.ballRect.x, ball.ballRect.y);
        inside = slot.contains(point);

        if(!inside)
        {
            point.set(ballBounds.x, ballBounds.y);
            inside = slot.contains(point);
        }

        if(!inside)
        {
            point.set(ballBounds.x + ballBounds.width,
                    ballBounds.y);
            inside = slot.contains(point);
        }

        if(!inside)
        {
            point.set(ballBounds.x +
                   ballBounds.width, ballBounds.y
                    + ballBounds.height);
            inside = slot.contains(point);
        }

        if(!inside)
        {
            point.set(ballBounds.x, ballBounds.y
                    + ballBounds.height);
            inside = slot.contains(point);
        }

        return inside;
    }



    /**
     * Advances one tick of a view: 0 is the crease view, 1 the field view. elapsed is added to the
     * unit and runner timers and time is passed on to sprite updates. matchState is updated after
     * either view unless the game is paused.
     */
    void handleEvent(byte view, int elapsed, long time)
    {
        switch(view)
        {
        case 0:
        {
            if(!paused)
            {
                // Read before any unit moves, so stepping and contact tests below use the
                // batsman's position from the start of this tick.
                Point batsmanAt = batsman.getPosition();
                updateBounds();
                switch(bowler.getState())
                {
                case 1:
                    // The background scrolls only while the bowler is in state 1. Its scrollDelta
                    // is passed to the batsman and keeper and added to the non-striker by hand, so
                    // they move with the view.
                    background.update(time);
                    break;
                }

                cursorSelector.updatePosition(elapsed, time);
                batsman.advance(elapsed, time, background.scrollDelta);
                nonStriker.update(time, 0);

                Point nonStrikerAt = nonStriker.getPosition(0);
                nonStrikerAt.add(background.scrollDelta);
                nonStriker.setPosition(0, nonStrikerAt);
                nonStrikerAt = null;
                keeper.advance(elapsed, time, background.scrollDelta);
                stage.update(0, time);

                // The else-if chain sets at most one flag per tick, in the order reach, feet,
                // halfway, stumps, each once the shadow's y is at or above its line. A ball
                // crossing two lines in one tick gets the second flag on the next tick.
                if(ball.isInPlay())
                {
                    if(!passedReach && ball.shadowRect.y <= lineReach.start.y)
                    {
                        passedReach = true;
                    }
                    else if(!passedFeet && ball.shadowRect.y <= lineFeet.start.y)
                    {
                        passedFeet = true;
                    }
                    else if(!passedHalfway && ball.shadowRect.y <= lineHalfway.start.y)
                    {
                        passedHalfway = true;
                    }
                    else if(!passedStumps && ball.shadowRect.y <= lineStumps.start.y)
                    {
                        passedStumps = true;
                    }
                }

                // After the first bounce and within 205 of flight distance, the ball's height
                // where lineBall crosses lineFeet is measured each tick. Above maxHeight, the
                // height of stroke 2's main frame, the ball is marked too high, which later stops
                // a diving fielder from catching it in updateFielders.
                if(!matchState.tooHigh &&
                      ball.getBounceCount() == 1
                          && ball.getDistance() <= 205)
                {
                    int height[] = new int[1];
                    Point crossing = LineSegment.intersection(lineFeet, lineBall);
                    ball.timeAt(crossing, height);
                    matchState.ballHeight = height[0];

                    if(height[0] > matchState.maxHeight)
                    {
                        matchState.tooHigh = true;
                        matchState.showHeight = true;
                    }
                }

                // For events 3, 16 and 32, matchState's sprite is shown only once the stumps stage
                // has settled.
                if((matchState.event == 3 ||
                    matchState.event == 16 ||
                        matchState.event == 32)
                            && stage.isSettled())
                {
                    matchState.sprite.setEnabled(true);
                }

                switch(bowler.getState())
                {
                case 1:
                    bowler.advance(elapsed, time);
                    break;
                }

                // Batsman states: 0 stance, 1 stepping, 2 playing a stroke, matching the first
                // argument that play receives.
                switch(batsman.getState())
                {
                case 0:
                    runTicks = 0;
                    // When the user bowls, the computer's batsman starts its chosen stroke once
                    // the ball is released and the candidate's start time is within 205 of the
                    // ball's time, as tested by canReach.
                    if(userRole == 1
                      && candidate.slot != -1
                      && matchState.released
                      && canReach(ball.getTime()))
                    {
                        batsman.play((byte)2, candidate.slot, batsmanAt);
                    }

                    break;
                case 1:
                    // Stepping time counts only while the cursor is locked. The user's batsman
                    // steps by key in moveBatsman; the computer's batsman steps toward
                    // candidate.position below. Either way, once runTicks reaches 12288 the
                    // batsman completes its step and returns to stance, with its hit areas moved
                    // to the new spot.
                    if(cursorSelector.locked)
                    {
                        runTicks += elapsed;

                        if(userRole != 1 || runTicks >= 12288)
                        {
                            if(runTicks >= 12288)
                            {
                                boolean stepDone = false;

                                if(batsman.getAnimation() == 0)
                                {
                                    stepDone = true;
                                }
                                else if(batsman.isFinished())
                                {
                                    stepDone = true;
                                }

                                if(stepDone)
                                {
                                    // A completed step that is not already the stance animation is
                                    // converted to stance at the step's end anchor; a batsman
                                    // already in stance only has its state reset to 0.
                                    byte track = batsman.getAnimation();

                                    if(track != 0)
                                    {
                                        runTicks = 0;
                                        Point anchor = batsman.getAnchor(0, track);
                                        batsman.play((byte)0, (byte)0, anchor);
                                        anchor.add(background.anchor);
                                        placeHitAreas(anchor);
                                        break;
                                    }

                                    batsman.setState((byte)0);
                                }
                            }
                            break;
                        }

                        // Waits for the current step animation to end before starting another.
                        if(batsman.getAnimation() != 0 && !batsman.isFinished())
                        {
                            break;
                        }

                        // stride.x is the horizontal shift of one full step, taken from the offset
                        // of step animation 10's last frame.
                        Rect stride = batsman.sprite.getFrameOffset(10, 0,
                            batsman.sprite.getLastFrame(10));

                        // Steps while the target is more than half a stride away, choosing
                        // animation 10 or 11 by the target's side and the facing. For example,
                        // with a 12-pixel stride and the target 8 pixels to the left, 8 > 6, so a
                        // facing-0 batsman plays 10. Within half a stride it settles into stance.
                        if(MathUtil.abs(candidate.position.x - batsmanAt.x) > stride.x >> 1)
                        {
                            if(candidate.position.x < batsmanAt.x)
                            {
                                if(batsman.getFacing() == 0)
                                {
                                    batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
                                }
                                else
                                {
                                    batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
                                }
                            }
                            else if(batsman.getFacing() == 0)
                            {
                                batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
                            }
                            else
                            {
                                batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
                            }
                        }
                        else
                        {
                            runTicks = 0;
                            Point anchor = batsman.getAnchor(0, batsman.getAnimation());
                            batsman.play((byte)0, (byte)0, anchor);
                            anchor.add(background.anchor);
                            placeHitAreas(anchor);
                        }

                        break;
                    }
                    runTicks = 0;
                    break;
                case 2:
                    // While the stroke plays, the hit area whose hit frame equals the current
                    // frame becomes active. The loop counts down without stopping, so if several
                    // areas share a frame the lowest index wins, and with no match areaIndex and
                    // target stay -1.
                    if(!strokeFinished)
                    {
                        if(candidate.slot != -1)
                        {
                            byte frame = batsman.getFrame();
                            byte areaCount = slotPools[candidate.slot].count;
                            candidate.areaIndex = -1;
                            candidate.target = -1;
                            for(int k = areaCount - 1; k >= 0; k--)
                            {
                                if(frame != slotPools[candidate.slot].hitFrames[k])
                                {
                                    continue;
                                }

                                candidate.areaIndex = (byte)k;
                                candidate.target = frame;
                                batsman.setHitFrame(frame);
                            }
                        }
                        // Clears lastStroke, so the next fireSlot does not favour this stroke.
                        setLastStroke((byte)-1);
                        // When the stroke animation ends, strokeFinished is set once and the
                        // shared frame timer restarted.
                        if(batsman.isFinished())
                        {
                            if(!strokeFinished)
                            {
                                strokeFinished = true;
                                GameManager.frameTimer.reset();
                            }

                            if(GameManager.frameTimer.getTotalSeconds() >= MathUtil.ONE)
                            {
                                batsman.setAnimation((byte)0, (byte)0,
                                    batsmanHome.x + background.cameraOffset.x,
                                    batsmanHome.y + background.cameraOffset.y);
                            }
                            break;
                        }

                        // Bat contact is tested only until the first result of the ball: not after
                        // a bat, body or leg-before contact, a broken wicket, or flag 128. It is
                        // also tested only on a hit frame or during animation 7.
                        if(!legBefore && !ballHitBody && !ballHitBat && !stage.wicketDown
                          && !matchState.hasFlag(128) && (batsman.isHitFrame() ||
                            batsman.getAnimation() == 7))
                        {
                            boolean batMeetsBall = false;

                            // The ball must have passed lineReach and an area must be active for
                            // this frame. Debug flag 4 suppresses the contact when the user bowls.
                            if(passedReach && candidate.areaIndex != -1)
                            {
                                batMeetsBall = containsBall(candidate.areas[candidate.areaIndex]);

                                if((GameScreen.debugFlags & 4) == 4 && userRole == 1)
                                {
                                    batMeetsBall = false;
                                }
                            }

                            if(batMeetsBall)
                            {
                                ball.setFollowed(true);
                                ball.setActive(true);
                                ball.setDelay(8192);
                                // Slots 6, 7 and 9 deflect the ball with the planner's values
                                // instead of hitting it, and slot 7 also keeps it on the ground;
                                // all other slots hit it. The ball is made active and followed,
                                // with a delay of 8192.
                                if(candidate.slot != 7
                                  && candidate.slot != 6 && candidate.slot != 9)
                                {
                                    ball.hit(planner.speed, planner.angle, planner.direction);
                                }
                                else
                                {
                                    ball.deflect(planner.speed, planner.angle, planner.direction);
                                    if(candidate.slot == 7)
                                    {
                                        ball.setFlying(false);
                                    }
                                }
                                ballHitBat = true;
                            }
                        }
                    }
                    break;
                }

                // Body contact is checked only between lineFeet and lineHalfway, while the batsman
                // stands or plays a stroke, and only before any other contact or a result.
                if(passedFeet && !passedHalfway && !matchState.isOver() &&
                  (batsman.getState() == 0 ||
                   batsman.getState() == 2) &&
                  !ballHitBat && !stage.wicketDown && !legBefore &&
                  !ballHitBody)
                {
                    boolean bodyContact = false;
                    // The lower box must overlap both the ball and the stumps. With the delivery
                    // on course for the stumps this is leg before: flag 32, result 0, display 3,
                    // and sound 0 unless sound is off.
                    Rect lowerBox = outlines[batsman.getAnimation()].getLowerBox(batsman.getFrame(), batsmanAt);
                    if(lowerBox != null && GameManager.rectsOverlap(ballBounds, lowerBox) &&
                      GameManager.rectsOverlap(stage.stumps, lowerBox))
                    {
                        bodyContact = true;
                        if(hittingStumps)
                        {
                            legBefore = true;
                            matchState.addFlag(32);
                            matchState.setResult(0);
                            matchState.setDisplay(3);
                            if(matchState.hasFlag(32) && !AudioPlayer.soundOff)
                            {
                                manager.soundPlayer.play((byte)0);
                            }
                        }

                        ballHitBody = true;
                    }
                    else
                    {
                        boolean skipUpperBox = false;
                        // For a delivery on course for the stumps, strokes in slots 1, 2, 3 and 8
                        // skip the upper-box test, so ballHitBody stays false and the stump test
                        // in the bowler state below can still break the wicket.
                        if(hittingStumps)
                        {
                            switch(candidate.slot)
                            {
                                case 1:
                                case 2:
                                case 3:
                                case 8:
                                    bodyContact = false;
                                    skipUpperBox = true;
                                    break;
                                default:
                                    break;
                            }
                        }

                        if(!skipUpperBox)
                        {
                            Rect upperBox = outlines[batsman.getAnimation()].getUpperBox(batsman.getFrame(), batsmanAt);
                            if(upperBox != null &&
                                GameManager.rectsOverlap(ballBounds, upperBox))
                            {
                                bodyContact = true;
                                ballHitBody = true;
                            }
                        }
                    }

                    // Any body contact knocks the ball away along the ground with the fixed values
                    // 80, 15 and 300, after the same 8192 delay as a bat hit.
                    if(bodyContact)
                    {
                        ball.setDelay(8192);
                        ball.deflect(80, 15, 300);
                        ball.setFlying(false);
                    }
                }
                switch(bowler.getState())
                {
                case 1:
                    // The ball goes live on the first tick at or past the bowler's release frame;
                    // matchState.released keeps this from repeating.
                    if(!matchState.released && bowler.getFrame() >= bowler.releaseFrame)
                    {
                        ball.setActive(true);
                        ball.setFollowed(true);
                        keeper.setEnabled(true);
                        matchState.released = true;
                    }

                    // With no contact, a ball past lineStumps breaks the wicket if its line was
                    // already known to meet them or its box overlaps them. A cellCode whose tens
                    // digit is 3 or 4, such as 34, prevents it.
                    if(passedStumps && !ballHitBat && !legBefore && !ballHitBody)
                    {
                        int j2 = cursorSelector.cellCode / 10;

                        if(!stage.wicketDown && j2 != 3 && j2 != 4 &&
                          (hittingStumps || stage.overlaps(ballBounds)))
                        {
                            stage.wicketDown = true;
                            matchState.addFlag(2);
                            matchState.setDisplay(3);
                            if(matchState.hasFlag(2) && !AudioPlayer.soundOff)
                            {
                                manager.soundPlayer.play((byte)0);
                            }

                            // Picks break animation 2, 3 or 4 from a random roll taken modulo 3
                            // plus 2, for a non-negative roll.
                            stage.breakAnimation = GameManager.randomInt(79) % 3 + 2;
                            stage.stumpSprite.setAnimation(stage.breakAnimation, 0,
                                    stage.battingEnd.x +
                                      background.cameraOffset.x,
                                    stage.battingEnd.y +
                              background.cameraOffset.y, (byte)1);
                        }
                    }
                    break;
                default:
                    break;
                }
                switch(keeper.getState())
                {
                // A waiting keeper reacts once the ball is beyond lineStumps after passing
                // lineFeet, if it can move, nothing has touched the ball, the wicket stands and
                // matchState is not blocked.
                case 0:
                    if(ball.getPosition().y < lineStumps.start.y && passedFeet && keeper.canMove() &&
                      !ballHitBat && !ballHitBody &&
                      !stage.wicketDown && !matchState.blocked)
                    {
                        moveKeeper();
                    }
                    break;

                // A moving keeper stops the ball being followed once it has passed the stumps, and
                // keeps tracking it.
                case 1:
                case 2:
                    if(passedStumps)
                    {
                        ball.setFollowed(false);
                    }

                    keeper.track();
                    keeper.advance();
                    break;

                default:
                    break;
                }
            }
            break;
        }

        // Field view: units and runners move only while the game is not paused. While paused,
        // updateRunners still runs with zero elapsed time, which keeps the runner sprites
        // positioned.
        case 1:
            if(!paused)
            {
                updateUnits(elapsed, time);
                updateRunners(elapsed, time);
                break;
            }

            updateRunners(0, 0L);
            break;

        default:
            break;
        }

        if(!paused)
        {
            matchState.update(time);
        }
    }

    /**
     * Handles a stepping key for the user's batsman. Keys 2/20 and 5/22 step with animation 10 or
     * 11, depending on facing; keys 8/21/27 end the step and return to stance. Keys are ignored
     * once runTicks passes 12288. A step starts only from stance or a finished animation, and only
     * if a full stride still fits inside lineBatter.
     */
    public void moveBatsman(int key)
    {
        if(runTicks > 12288)
        {
            return;
        }

        Point batsmanAt = batsman.getPosition();
        Rect rect = batsman.sprite.getFrameOffset(10, 0, batsman.sprite.getLastFrame(10));
        boolean flag = false;
        boolean flag1 = false;

        switch(key)
        {
        // Keys 2/20 choose the flag for animation 10 when facing 0 and for 11 when facing 1; keys
        // 5/22 do the reverse.
        case 2:
        case 20:
            if(batsman.getFacing() == 0)
            {
                flag = true;
            }
            else
            {
                flag1 = true;
            }
            break;

        case 5:
        case 22:
            if(batsman.getFacing() == 0)
            {
                flag1 = true;
            }
            else
            {
                flag = true;
            }
            break;

        case 8:
        case 21:
        case 27:
        {
            // Ending a step converts a step animation into stance at its anchor and moves the hit
            // areas there; a batsman already in stance only has its state reset.
            byte track = batsman.getAnimation();
            if(track != 0)
            {
                runTicks = 0;
                Point anchor = batsman.getAnchor(0, track);
                batsman.play((byte)0, (byte)0, anchor);
                anchor.add(background.anchor);
                placeHitAreas(anchor);
                break;
            }
            batsman.setState((byte)0);
            break;
        }

        default:
            break;
        }
        // Room is measured from the batsman to the line end on the side of the step. For example,
        // facing 0, 30 pixels right of lineBatter.start.x with a 12-pixel stride: 30 >= 12, so
        // animation 10 plays.
        if(flag && (batsman.getAnimation() == 0 ||
                batsman.isFinished()))
        {
            if(batsman.getFacing() == 0)
            {
                if((batsmanAt.x - lineBatter.start.x) >= rect.x)
                {
                    batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
                }
            }
            else if((lineBatter.end.x - batsmanAt.x) >= rect.x)
            {
                batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
            }
        }

        if(flag1 && (batsman.getAnimation() == 0 ||
                batsman.isFinished()))
        {
            if(batsman.getFacing() == 0)
            {
                if((lineBatter.end.x - batsmanAt.x) >= rect.x)
                {
                    batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
                }
            }
            else if((batsmanAt.x - lineBatter.start.x) >= rect.x)
            {
                batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
            }
        }
    }



    /**
     * Per-tick field update. While the ball is inside the rope, it either starts the pending chase
     * or moves the fielders by mode. Once checkBoundary reports the rope, the ball is grounded;
     * when it lands, the result is 4 for flag 256 (checked first) or 6 for flag 512, and the ball
     * stops. Fielder sprites are positioned last in both cases.
     */
    public void updateUnits(int elapsed, long time)
    {
        if(!checkBoundary())
        {
            if(chasePending)
            {
                startChase();
                // startChase clears chasePending only once a chaser is moving, so this repeats
                // each tick until then; mode 1 is the chase mode in updateFielders.
                setPlayMode(fielders[0], 1);
            }
            else
            {
                updateFielders(elapsed, time);
            }
        }
        else
        {
            ball.setFlying(false);

            if(ball.hasLanded())
            {
                if(matchState.hasFlag(256))
                {
                    matchState.setResult(4);
                }
                else if(matchState.hasFlag(512))
                {
                    matchState.setResult(6);
                }

                ball.setFollowed(false);
                ball.setActive(false);
            }

            refreshPlayers();
        }

        updateFielderSprites(elapsed, time);
    }

    /**
     * Places all eleven fielders at their fieldLayout positions, facing the fixed point (345, 191)
     * in mode 7 and strikerEnd otherwise. It resets their run state and the shared fielded and
     * throwTime values.
     */
    public void initFielders()
    {
        Point facePoint = new Point();

        // resetUnits relies on this: setPlayMode stores mode 7 before calling it, so fielders
        // walking back face the fixed point.
        if(AppState.mode == 7)
        {
            facePoint.set(345, 191);
        }
        else
        {
            facePoint.copyFrom(strikerEnd);
        }

        for(int j = 10; j >= 0; j--)
        {
            fielders[j].set(fieldLayout[j][0],
                         fieldLayout[j][1]);

            // The facing is the angle from the fielder's start to facePoint, so every fielder
            // begins turned toward it.
            fielders[j].facing = PowerBar.angleBetween(
                fielders[j].start, facePoint);

            fielders[j].homeAngle = fieldLayout[j][2];

            fielders[j].index = j;

            fielders[j].setIdle(true);

            fielders[j].runTime = 0;

            fielders[j].started = false;

            byte skill;

            // When the user bowls, fielders are the user's team 0 players in playerOrder;
            // otherwise they are team 1's roster in order.
            if(userRole == 1)
            {
                skill = GameManager.scorer.teams[0]
                         .roster[GameManager.playerOrder[j]].fieldingLevel;
            }
            else
            {
                skill = GameManager.scorer.teams[1]
                         .roster[j].fieldingLevel;
            }

            fielders[j].setSkill(skill);
        }

        AppState.fielded = false;
        AppState.throwTime = 0;
        aimAtBoundary = false;
    }

    /**
     * Puts both runners back at their trackBounds start and clears the shared run count and out
     * flag.
     */
    public void initRunners()
    {
        for(int i = 1; i >= 0; i--)
        {
            runners[i].place(
                trackBounds[i][0], trackBounds[i][1],
                (byte)0, (byte)trackBounds[i][2]);
        }

        Runner.runs = 0;
        Runner.out = false;
    }

    /**
     * Converts each fielder's centre position to a top-left screen position before updating its
     * sprite. For a 10-wide fielder at (200, 150) with AppState.height 20 and viewOffset (124,
     * 28), that is (200 - 5 - 124, 150 - 10 - 28) = (71, 112).
     */
    public void updateFielderSprites(int elapsed, long time)
    {
        for(int i = 0; i < fielders.length; i++)
        {
            int j = (fielders[i].position.x
                    - (fielders[i].width >> 1))
                        - viewOffset.x;
            int k = (fielders[i].position.y
                    - (AppState.height >> 1))
                        - viewOffset.y;
            fielders[i].sprite.setFramePosition(fielders[i].animation, j, k);

            fielders[i].update(elapsed, time);
        }
    }

    /**
     * Draws the round field map with a dot for every fielder.
     */
    public void drawFieldMap(int x, int y)
    {
        // Draws a 41-pixel disc with an outlined rim and a 2-by-6 marker near its centre, then one
        // 2-by-2 dot per fielder.
        Rect dot = new Rect();
        y += 3;

        GameManager.screenGraphics.setColor(0xB79E60);
        GameManager.screenGraphics.fillArc(x, y, 41, 41, 0, 360);

        GameManager.screenGraphics.setColor(0xff, 0, 0);
        GameManager.screenGraphics.drawArc(x, y, 41, 41, 0, 360);

        GameManager.screenGraphics.setColor(0xff, 0xff, 0xff);
        GameManager.screenGraphics.fillRect(x + 19, y + 18, 2, 6);

        for(int i = 0; i < 11; i++)
        {
            // Field coordinates are shifted by (10, 75) and scaled by 9/100. y is tripled while it
            // plus half AppState.height is below 58, otherwise it becomes 203 + (y - 58) * 2. For
            // example, start (210, 100) with height 20 gives mapX = 200 * 9 / 100 = 18 and mapY =
            // 25, which stays below 58, so 75, then 75 * 9 / 100 = 6.
            mapX[i] = fielders[i].start.x - 10;
            mapY[i] = fielders[i].start.y - 75;

            mapX[i] = mapX[i] * 9 / 100;

            if((mapY[i] + (AppState.height >> 1)) < 58)
            {
                mapY[i] = mapY[i] * 3;
            }
            else
            {
                mapY[i] = 203 + (mapY[i] - 58) * 2;
            }

            mapY[i] = mapY[i] * 9 / 100;

            // The map is turned: field y runs across it from the right edge (36 - mapY) and field
            // x runs down it.
            dot.setBounds(
                36 - mapY[i] + x + 1,
                mapX[i] + y + 3, 2, 2);

            GameManager.screenPainter.drawRect(dot, -1, true);
        }

    }

    /**
     * Joins one text per set hint bit into message, separated by newlines. Bit 2^i selects
     * texts[84 + i], so hints 5 gives texts[84] followed by texts[86].
     */
    public void buildText()
    {
        message = "";

        for(int i = 0; i < 5; i++)
        {
            // k = 2^i, built by doubling i times.
            byte k = 1;

            for(int j = 0; j < i; j++)
            {
                k *= 2;
            }

            if((hints & k) == k)
            {
                if(message != "")
                {
                    message = message.concat("\n");
                }

                message = message.concat(texts[158 + i - 74]);
            }
        }

    }

    public String getText()
    {
        return message;
    }

    /**
     * Per-tick fielder logic chosen by AppState.mode: 1 chasing, 2 deciding the outcome after
     * reaching the ball, 3 throwing and covering the stumps, 7 walking back to the layout. Modes
     * 5, 6 and 8 leave the fielders alone.
     */
    public void updateFielders(int elapsed, long time)
    {
        switch(AppState.mode)
        {
            case 1:
                for(int j = 0; j < fielders.length; j++)
                {
                    // Chasers keep moving only until some fielder has gathered the ball.
                    if(fielders[j].running && !AppState.fielded)
                    {
                        moveUnit(fielders[j], elapsed);
                    }

                    // An active fielder whose animation has finished has it restarted, and its y
                    // is shifted by getYShift between the new and previous track.
                    if(!fielders[j].isAnimationDone() || !fielders[j].active)
                    {
                        continue;
                    }

                    byte previousTrack = fielders[j].animation;
                    fielders[j].setAnimation(
                            fielders[j].state,
                            fielders[j].animation,
                            fielders[j].position.x,
                            fielders[j].position.y);

                    int yShift = fielders[j].sprite.getYShift(fielders[j].animation, previousTrack);

                    fielders[j].position.y += yShift;
                    fielders[j].drawPosition.y += yShift;
                }

                return;

            case 2:
                for(int j = 0; j < fielders.length; j++)
                {
                    if(!fielders[j].isAnimationDone() || !fielders[j].active)
                    {
                        continue;
                    }

                    // A clean pickup by a diving fielder before any result is a catch, unless the
                    // ball was too high or grounded: flag 4, result 0, and mode 4. Other clean
                    // pickups go to mode 3 to throw, unless a catch has already happened; a fumble
                    // goes to mode 5.
                    if(!AppState.fumbled)
                    {
                        if(!matchState.isOver() && fielders[j].dive)
                        {
                            if(!matchState.tooHigh && !matchState.grounded)
                            {
                                matchState.addFlag(4);
                                AppState.caughtOut = true;
                                matchState.setResult(0);
                                setPlayMode(fielders[j], 4);
                            }
                            else
                            {
                                setPlayMode(fielders[j], 3);
                            }
                        }
                        else if(!AppState.caughtOut)
                        {
                            setPlayMode(fielders[j], 3);
                        }
                    }
                    else
                    {
                        setPlayMode(fielders[j], 5);
                    }
                }

                return;

            case 3:
                for(int j = 0; j < fielders.length; j++)
                {
                    // The gathering fielder throws once, after the first frame of its gather
                    // animation; setting thrown stops any other fielder throwing.
                    if(fielders[j].getFrame() > 0 && fielders[j].active &&
                       !AppState.thrown && AppState.fielded &&
                       fielders[j].state == AppState.GATHER)
                    {
                        byte previousTrack = fielders[j].animation;
                        fielders[j].setIdle(true);
                        fielders[j].sprite.setFramePosition(
                                 fielders[j].animation,
                                 fielders[j].position.x - viewOffset.x,
                                 fielders[j].position.y - viewOffset.y);

                        int i3 = fielders[j].sprite.getYShift(fielders[j].animation, previousTrack);
                        fielders[j].position.y += i3;
                        fielders[j].drawPosition.y += i3;
                        throwBall(fielders[j]);
                        AppState.thrown = true;

                        // The fielder with layout index 0 runs to 5 pixels left of and 10 above
                        // strikerEnd to take the throw, unless it is the thrower itself. throwTime
                        // is the throw's remaining flight time, (range - distance) / speed, minus
                        // MathUtil.ONE.
                        for(int k = 0; k < fielders.length; k++)
                        {
                            if(fielders[k].index != 0 ||
                                 fielders[j].index == 0)
                              continue;

                            fielders[k].runTime = 0;
                            fielders[k].target.set(
                                 strikerEnd.x - 5,
                                 strikerEnd.y - 10);

                            fielders[k].running = true;

                            fielders[k].distance = PowerBar.distanceBetween(
                                fielders[k].position,
                                fielders[k].target);

                            fielders[k].heading = PowerBar.angleBetween(
                                 fielders[k].position,
                                 fielders[k].target);

                            AppState.throwTime = MathUtil.divFixed(
                                 ball.getRange() - ball.getDistance(),
                                 ball.getSpeed()) - MathUtil.ONE;
                        }
                    }

                    // After the throw, the index-0 fielder keeps moving and restarting finished
                    // animations; once it arrives, it turns to face the ball's shadow.
                    if(fielders[j].index == 0 && AppState.thrown)
                    {
                        if(fielders[j].running)
                        {
                            moveUnit(fielders[j], elapsed);
                            if(fielders[j].isAnimationDone() &&
                              fielders[j].active)
                            {
                                fielders[j].setAnimation(
                                 fielders[j].state,
                                 fielders[j].animation,
                                 fielders[j].position.x,
                                 fielders[j].position.y);
                            }
                        }

                        if(fielders[j].arrived)
                        {
                            fielders[j].facing = PowerBar.angleBetween(
                                 fielders[j].position,
                                 ball.getShadowPosition());

                            fielders[j].setIdle(false);
                        }
                    }
                }

                return;

            case 5:
                return;

            case 6:
                return;

            case 7:
                // Mode 7, set up by resetUnits, walks every fielder back. On arrival each one
                // faces strikerEnd and idles.
                for(int j = 0; j < fielders.length; j++)
                {
                    if(fielders[j].running && !AppState.fielded)
                    {
                        moveUnit(fielders[j], elapsed);
                    }

                    if(fielders[j].isAnimationDone() && fielders[j].active)
                    {
                        byte previousTrack = fielders[j].animation;
                        fielders[j].setAnimation(
                                 fielders[j].state,
                                 fielders[j].animation,
                                 fielders[j].position.x,
                                 fielders[j].position.y);

                        int i3 = fielders[j].sprite.getYShift(fielders[j].animation, previousTrack);

                        fielders[j].position.y += i3;
                        fielders[j].drawPosition.y += i3;
                    }

                    if(fielders[j].arrived)
                    {
                        fielders[j].facing = PowerBar.angleBetween(fielders[j].position, strikerEnd);
                        fielders[j].setIdle(true);
                    }
                }
                break;

            case 8:
                return;

            default:
                break;
        }
    }

    /**
     * Applies one fielder's transition and then stores newMode in AppState.mode. 2: the fielder
     * reaches the ball and may fumble; 3: throw animation; 4: catch pose; 5: fumble, chase again;
     * 7: walk back to the layout. Other values only store the mode.
     */
    void setPlayMode(AppState unit, int newMode)
    {
        switch(newMode)
        {
            case 2:
            {
                settleUnit(unit);

                // A roll decides a fumble only for a ball still in the air after at most two
                // bounces; any other pickup is clean.
                if(!AppState.fumbled &&
                  !ball.hasLanded() &&
                      ball.getBounceCount() <= 2)
                {
                    byte skill = unit.getSkill();
                    byte roll = (byte)GameManager.randomInt(79);
                    int i1;

                    // Skill sets the roll's modulus: 12 for skill 0, 8 for skill 1 and 5 above.
                    // Remainders 0, 1 and 8 fumble, so skill 0 fumbles on 3 of 12 remainders,
                    // skill 1 on 2 of 8 and higher skills on 2 of 5. For example, a roll of 17 at
                    // skill 1 gives 17 % 8 = 1, a fumble.
                    switch(skill)
                    {
                        case 0:
                            i1 = 12;
                            break;

                        case 1:
                            i1 = 8;
                            break;

                        default:
                            i1 = 5;
                            break;
                    }

                    switch(roll % i1)
                    {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 11:
                            AppState.fumbled = false;
                            break;

                        default:
                            AppState.fumbled = true;
                            break;
                    }

                    // A clean pickup takes the ball out of play, so it stops moving and being
                    // followed.
                    if(!AppState.fumbled)
                    {
                        AppState.fielded = true;

                        ball.setActive(false);
                        ball.setFollowed(false);
                        break;
                    }

                    AppState.fielded = false;
                    break;
                }

                AppState.fumbled = false;
                AppState.fielded = true;

                ball.setActive(false);

                ball.setFollowed(false);
                break;
            }
            case 3:
            {
                // Mode changes that swap the animation also shift the fielder's y by getYShift
                // between the old and new track.
                byte previousTrack = unit.animation;
                unit.playThrow();
                int yShift = unit.sprite.getYShift(unit.animation, previousTrack);
                unit.position.y += yShift;
                unit.drawPosition.y += yShift;
                break;
            }

            case 4:
            {
                byte previousTrack = unit.animation;
                unit.setIdle(false);
                int yShift = unit.sprite.getYShift(unit.animation, previousTrack);
                unit.position.y += yShift;
                unit.drawPosition.y += yShift;
                break;
            }

            case 5:
                // A fumble goes back to the chase: chasePending makes updateUnits call startChase
                // again, and the fielder's start is reset to where it now stands.
                chasePending = true;
                AppState.fielded = false;
                unit.setEnabled(false);
                unit.started = false;
                unit.running = false;
                unit.arrived = false;
                unit.setIdle(true);
                unit.runTime = 0;
                AppState.throwTime = 0;
                unit.start.copyFrom(unit.position);
                break;

            // AppState.mode is set before resetUnits because initFielders, called from it, checks
            // for mode 7 to choose the facing point.
            case 7:
                AppState.mode = newMode;
                resetUnits();
                chasePending = false;
                break;

            default:
                break;
        }

        AppState.mode = newMode;
    }

    /**
     * Picks the fielder that runs to the ball and sets up the runners.
     */
    void startChase()
    {
        // A fielded ball needs no chaser.
        if(AppState.fielded)
        {
            return;
        }

        int chasers = 0;

        if(chasePending)
        {
            // Ten sampled points along the ball's path, each holding x, y and flight distance, for
            // the second pass below.
            int pathPoints[][] = new int[10][3];
            ball.getPathPoints(pathPoints);

            // First pass: aim at the landing point, pulled in from the rope by computeAim, measure
            // every fielder's distance and heading to it, then sort the array.
            aimPoint = computeAim(ball.getLandingPoint());
            for(int i = 0; i < fielders.length; i++)
            {
                fielders[i].distance = PowerBar.distanceBetween(fielders[i].position, aimPoint);

                fielders[i].heading = PowerBar.angleBetween(fielders[i].position, aimPoint);
            }

            AppState.sort(fielders);

            Point pnt = new Point();
            // tmp is the remaining flight distance divided by ball speed times AppState.speed. pnt
            // is fielders[0]'s start offset by tmp through the cosine and sine of its heading, and
            // lag is pnt's distance from fielders[0]. The first available fielder closer to the
            // aim than lag is sent.
            int tmp = MathUtil.divFixed(ball.getRange() -
                     ball.getDistance(), ball.getSpeed() * AppState.speed);

            int rot = MathUtil.toFixed(fielders[0].heading);

            pnt.x = fielders[0].start.x
                    - MathUtil.fromFixed(MathUtil.multiply(tmp, MathUtil.cos(rot)));

            pnt.y = fielders[0].start.y
                    + MathUtil.fromFixed(MathUtil.multiply(tmp, MathUtil.sin(rot)));

            int lag = PowerBar.distanceBetween(fielders[0].position, pnt);

            for(int i = 0; i < fielders.length; i++)
            {
                if(lag > fielders[i].distance &&
                  fielders[i].isAvailable())
                {
                    // Runner.runTime gets the ball's remaining flight time, (range - distance) /
                    // speed, which is the budget updateRunners gives the runners. The fielder sent
                    // dives unless the chase restarted after a fumble in mode 5.
                    Runner.runTime = MathUtil.divFixed(ball.getRange() -
                                       ball.getDistance(),
                                       ball.getSpeed());

                    fielders[i].running = true;
                    if(chasePending &&
                      AppState.mode != 5)
                    {
                        fielders[i].dive = true;
                    }
                    else
                    {
                        fielders[i].dive = false;
                    }

                    fielders[i].target.copyFrom(aimPoint);
                    chasers++;
                    break;
                }
            }

            // Second pass: walk path points 1 to 9 and send the first available fielder, in sorted
            // order, whose running time (distance / AppState.speed) is less than the ball's time
            // to reach that point. Meeting an already running fielder in the sorted list ends the
            // search at that point.
            if(chasers <= 0)
            {
                boolean sent = false;

                for(int i = 1; i < 10 && !sent; i++)
                {
                    Point pathPoint = new Point();
                    pathPoint.set(pathPoints[i][0], pathPoints[i][1]);
                    int pathDistance = pathPoints[i][2];

                    aimPoint = computeAim(pathPoint);

                    for(int j = 0; j < fielders.length; j++)
                    {
                        if(!fielders[j].running)
                        {
                            fielders[j].distance = PowerBar.distanceBetween(fielders[j].position, aimPoint);
                            fielders[j].heading = PowerBar.angleBetween(fielders[j].position, aimPoint);
                        }
                    }

                    AppState.sort(fielders);

                    for(int k = 0; k < fielders.length; k++)
                    {
                        if(!fielders[k].isAvailable())
                        {
                            continue;
                        }

                        if(fielders[k].running)
                        {
                            break;
                        }

                        // A difference of more than 170 between facing and heading, taken modulo
                        // 180, marks a fielder turned away from its run; for example, facing 10
                        // and heading 185 gives 175. Both branches send it to the same point, and
                        // this one also recomputes the heading.
                        if(MathUtil.abs(
                          fielders[k].facing -
                                fielders[k].heading)
                              % 180 > 170)
                        {
                            lag = MathUtil.divFixed(pathDistance -
                                    ball.getDistance(),
                                        ball.getSpeed());

                            if(lag > Math.abs(
                               MathUtil.toFixed(fielders[k].distance)
                                            / AppState.speed))
                            {
                                Runner.runTime = lag;
                                fielders[k].running = true;
                                sent = true;
                                chasers++;
                                fielders[k].target.copyFrom(computeAim(pathPoint));
                                fielders[k].heading = PowerBar.angleBetween(fielders[k].position,
                                                     fielders[k].target);
                                fielders[k].dive = false;
                                break;
                            }
                        }
                        else
                        {
                            lag = MathUtil.divFixed(pathDistance -
                              ball.getDistance(),
                                  ball.getSpeed());

                            if(lag > Math.abs(
                              MathUtil.toFixed(fielders[k].distance) /
                                    AppState.speed))
                            {
                                Runner.runTime = lag;
                                fielders[k].running = true;
                                sent = true;
                                chasers++;
                                fielders[k].target.copyFrom(aimPoint);
                                fielders[k].dive = false;
                                break;
                            }
                        }
                    }
                }
            }

            //no fielder can reach the path in time, send the nearest one to the end point
            if(chasers <= 0)
            {
                aimPoint = computeAim(ball.getEndPoint());

                // Only fielders not already running are measured against the end point before
                // sorting.
                for(int i = 0; i < fielders.length; i++)
                {
                    if(fielders[i].running)
                    {
                        continue;
                    }

                    fielders[i].distance = PowerBar.distanceBetween(
                                    fielders[i].position, aimPoint);
                    fielders[i].heading = PowerBar.angleBetween(
                                    fielders[i].position, aimPoint);
                }

                AppState.sort(fielders);

                // The first available fielder in sorted order is sent, if not already running, and
                // the loop stops there. Before reaching it, any unavailable, non-running fielder
                // less than 60 away is sent instead and also stops the loop. Runner.runTime
                // becomes the larger of the ball's time over its full range and the fielder's
                // running time; for example, 3 against 4 gives 4.
                for(int i = 0; i < fielders.length; i++)
                {
                    if(fielders[i].isAvailable())
                    {
                        if(!fielders[i].running)
                        {
                            fielders[i].running = true;
                            if(MathUtil.abs(
                                fielders[i].facing -
                                      fielders[i].heading)
                              % 180 > 170)
                            {
                                lag = MathUtil.divFixed(ball.getFullRange() -
                                    ball.getDistance(), ball.getSpeed());

                                int limit = Math.abs(
                                  MathUtil.toFixed(fielders[i].distance) /
                                              AppState.speed);

                                if(lag > limit)
                                {
                                    Runner.runTime = lag;
                                }
                                else
                                {
                                    Runner.runTime = limit;
                                }

                                fielders[i].target.copyFrom(computeAim(ball.getLandingPoint()));
                                fielders[i].heading = PowerBar.angleBetween(fielders[i].position,
                                                     fielders[i].target);
                            }
                            else
                            {
                                lag = MathUtil.divFixed(ball.getFullRange() -
                                    ball.getDistance(), ball.getSpeed());

                                int limit = Math.abs(
                                  MathUtil.toFixed(fielders[i].distance) / AppState.speed);

                                if(lag > limit)
                                {
                                    Runner.runTime = lag;
                                }
                                else
                                {
                                    Runner.runTime = limit;
                                }
                                fielders[i].target.copyFrom(aimPoint);
                            }
                            fielders[i].dive = false;
                            chasers++;
                        }
                        break;
                    }

                    if(fielders[i].distance < 60 &&
                      !fielders[i].running)
                    {
                        fielders[i].running = true;
                        fielders[i].dive = false;
                        if(MathUtil.abs(
                            fielders[i].facing -
                             fielders[i].heading) % 180 > 170)
                        {
                            lag = MathUtil.divFixed(ball.getFullRange() -
                                ball.getDistance(), ball.getSpeed());

                            int limit = Math.abs(
                                MathUtil.toFixed(fielders[i].distance) /
                                    AppState.speed);

                            if(lag > limit)
                            {
                                Runner.runTime = lag;
                            }
                            else
                            {
                                Runner.runTime = limit;
                            }

                            fielders[i].target.copyFrom(computeAim(ball.getLandingPoint()));
                            fielders[i].heading = PowerBar.angleBetween(
                                            fielders[i].position,
                                            fielders[i].target);
                            break;
                        }

                        lag = MathUtil.divFixed(ball.getFullRange() -
                          ball.getDistance(), ball.getSpeed());

                        int limit = Math.abs(
                          MathUtil.toFixed(fielders[i].distance) / AppState.speed);

                        if(lag > limit)
                        {
                            Runner.runTime = lag;
                        }
                        else
                        {
                            Runner.runTime = limit;
                        }

                        fielders[i].target.copyFrom(aimPoint);
                        fielders[i].heading = PowerBar.angleBetween(
                                        fielders[i].position,
                                        fielders[i].target);
                        break;
                    }
                }
            }
        }

        // Once a fielder that was sent is running but not yet active, the chase stops being
        // pending, and this happens once. For a normal chase, throwTime takes the runners' budget.
        // When the user bowls, the computer's runners get that budget plus 1638 plus the time of a
        // return throw from the aim point to strikerEnd, and both start running. After a fumble
        // the added margin is 6144 instead.
        for(int i = 0; i < fielders.length; i++)
        {
            if(!fielders[i].running || fielders[i].active ||
                 !chasePending)
            {
                continue;
            }

            chasePending = false;

            if(AppState.mode != 5)
            {
                AppState.throwTime = Runner.runTime;

                if(userRole == 1)
                {
                    PowerBar returnThrow = new PowerBar();
                    returnThrow.throwTo(aimPoint, strikerEnd, 40, 0);
                    Runner.runTime = Runner.runTime +
                                  1638 +
                                      MathUtil.divFixed(
                                          returnThrow.getRange(),
                                              ball.getSpeed());

                    runners[0].setState((byte) 1, (byte) 2);

                    runners[1].setState((byte) 1, (byte) 3);
                }
            }
            else if(userRole == 1)
            {
                PowerBar s = new PowerBar();
                s.throwTo(aimPoint, strikerEnd, 40, 0);
                Runner.runTime = Runner.runTime +
                              6144 +
                                  MathUtil.divFixed(
                                      s.getRange(),
                                          ball.getSpeed());
            }
        }
    }

    /**
     * Moves the aim point in front of the boundary wall if the line from the
     * centre crosses it.
     */
    Point computeAim(Point point)
    {
        // Copies point into the current aimPoint object, then tests the line from strikerEnd to it
        // against wallSegment. On the first crossing, the aim becomes the crossing point moved
        // back toward strikerEnd by AppState.height at the same angle, and aimAtBoundary is set.
        // With no crossing, the copied point is returned unchanged.
        aimPoint.copyFrom(point);

        LineSegment line = new LineSegment();
        line.setPoints(strikerEnd, aimPoint);
        Point from = new Point();
        Point to = new Point();

        // Copies of the line shifted by (-i, -i) and (+i, +i) are tried for i from 0 to 4, so i =
        // 0 tests the unshifted line twice and the widest copies lie 4 pixels away diagonally.
        for(int i = 0; i < 5; i++)
        {
            for(int j = -1; j <= 1; j += 2)
            {
                from.set(strikerEnd.x - i * j,
                                strikerEnd.y - i * j);

                to.set(aimPoint.x - i * j,
                               aimPoint.y - i * j);

                line.setPoints(from, to);

                if(LineSegment.intersects(wallSegment, line) &&
                   LineSegment.intersection(wallSegment, line) != null)
                {
                    aimPoint = LineSegment.intersection(wallSegment, line);

                    int angle = PowerBar.angleBetween(strikerEnd, aimPoint);

                    aimPoint.y = aimPoint.y + MathUtil.fromFixed(MathUtil.sin(MathUtil.toFixed(angle)) *
                          AppState.height);

                    aimPoint.x = aimPoint.x - MathUtil.fromFixed(MathUtil.cos(MathUtil.toFixed(angle)) *
                          AppState.height);

                    aimAtBoundary = true;
                    return aimPoint;
                }
            }
        }

        return aimPoint;
    }

    /**
     * While the ball is not fielded, every active fielder is put back to idle; updateUnits does
     * this once the ball has crossed the rope.
     */
    public void refreshPlayers()
    {
        for(int i = 0; i < fielders.length; i++)
        {
            if(fielders[i].active && !AppState.fielded)
            {
                fielders[i].setIdle(true);
            }
        }
    }

    /**
     * Moves one fielder for a tick and handles arrival, reaching the ball and re-aiming. The
     * position is recomputed from start rather than accumulated: start plus elapsed *
     * AppState.speed along the heading, with the sine term subtracted from y.
     */
    void moveUnit(AppState unit, int elapsed)
    {
        unit.runTime += elapsed;

        // started limits startRun to the first tick of a run; setPlayMode mode 5 clears it for the
        // next chase.
        if(!unit.started)
        {
            unit.startRun();
            unit.started = true;
        }

        if(!unit.arrived)
        {
            unit.elapsed += elapsed;
            int distance = unit.elapsed * AppState.speed;
            unit.position.x = unit.start.x + MathUtil.fromFixed(MathUtil
              .multiply(distance, MathUtil.cos(MathUtil.toFixed(unit.heading))));

            unit.position.y = unit.start.y - MathUtil.fromFixed(MathUtil
              .multiply(distance, MathUtil.sin(MathUtil.toFixed(unit.heading))));

            unit.drawPosition.x = unit.position.x;

            unit.drawPosition.y = unit.position.y;

            // Arrival: the 1-by-1 target point overlaps the fielder's box, inset by 2 pixels on
            // each side and trimmed to its middle half in height. For width 10 and AppState.height
            // 20 at (100, 100), that box spans x 97 to 103 and y 95 to 105.
            if(overlaps(unit.target.x, unit.target.y, 1, 1,
                 (unit.position.x - (unit.width >> 1)) + 2,
                   (unit.position.y - (AppState.height >> 1)) + (AppState.height >> 2),
                 unit.width - 4,
                 AppState.height - (AppState.height >> 1)))
            {
                unit.arrived = true;
                unit.setIdle(false);
            }

        }

        // Outside mode 7 and before anyone has fielded, touching the ball starts fielding in mode
        // 2; the test uses a 2-by-2 ball box against the fielder's full box grown by one. A
        // fielder in state 8 instead restarts its run toward the landing point.
        if(!AppState.fielded && AppState.mode != 7)
        {
            if(overlaps(ball.getPosition().x,
                ball.getPosition().y, 2, 2,
                    unit.position.x - (unit.width >> 1),
                        unit.position.y - (AppState.height >> 1),
                    unit.width + 1, AppState.height + 1))
            {
                setPlayMode(unit, 2);
            }
            else if(unit.state == 8)
            {
                unit.arrived = false;
                aimPoint = computeAim(ball.getLandingPoint());
                unit.start.copyFrom(unit.position);
                unit.heading = PowerBar.angleBetween(unit.start,
                    aimPoint);

                setPlayMode(unit, 1);
                unit.startRun();
            }
        }

        // A fielder that has arrived after the ball landed re-aims at the landing point and runs
        // again. This does not happen if the aim was pulled in at the rope, the ball has been
        // fielded, or the mode is 7.
        if(AppState.fielded ||
          !unit.arrived ||
          !ball.hasLanded() ||
          aimAtBoundary ||
          AppState.mode == 7)
        {
            return;
        }

        unit.arrived = false;
        aimPoint = computeAim(ball.getLandingPoint());
        unit.start.copyFrom(unit.position);
        unit.heading = PowerBar.angleBetween(unit.start, aimPoint);
        setPlayMode(unit, 1);
        unit.startRun();
    }

    /**
     * Axis-aligned overlap test with inclusive edges, so boxes that only touch count. For example,
     * (0, 0, 2, 2) and (2, 0, 1, 1) overlap, since 0 + 2 is not less than 2.
     */
    public static boolean overlaps(int x1, int y1, int width1, int height1,
            int x2, int y2, int width2, int height2)
    {
        boolean overlap = false;

        if(!((x2 + width2) < x1 || (y2 + height2) < y1 || (x1 + width1) < x2 || (y1 + height1) < y2))
        {
            overlap = true;
        }

        return overlap;
    }

    /**
     * Chooses gather or dive for a fielder reaching the ball. For a ball that has not bounced, a
     * non-diving fielder dives when a random roll % 6 is 0 to 3; a fielder already set to dive
     * keeps diving.
     */
    void settleUnit(AppState unit)
    {
        if(ball.getBounceCount() == 0 && !unit.dive
          && (byte)GameManager.randomInt(79) % 6 < 4)
        {
            unit.dive = true;
        }

        if(!unit.dive)
        {
            unit.playGather();
        }
        else
        {
            unit.playDive();
        }
    }

    // throws the ball from the fielder back to the centre
    void throwBall(AppState unit)
    {
        // No throw follows a catch. Otherwise the ball leaves from 4 pixels above the fielder's
        // drawn position and is made live and followed on a throw to strikerEnd with parameters 40
        // and 0, the same call startChase uses to time a return throw.
        if(!AppState.caughtOut)
        {
            Point from = new Point();
            from.set(unit.drawPosition.x, unit.drawPosition.y - 4);

            ball.setFlying(false);
            ball.setActive(true);
            ball.setFollowed(true);

            ball.throwTo(from, strikerEnd, 40, 0);
        }

    }

    public void drawFielders()
    {
        for(int i = 0; i < 11; i++)
        {
            fielders[i].draw();
        }
    }

    public void drawRunners()
    {
        for(int i = 0; i < 2; i++)
        {
            runners[i].draw();
        }

    }

    /**
     * Draws two umpires from one strip image: columns 0 to 5 at (188, posY), columns 5 to 10 at
     * (256, 119), and a 2-by-6 marker from column 10. When the batsman faces 1, the first umpire
     * moves to y 148 and its marker is offset by 5 and drawn with transform 2.
     */
    public void drawUmpires()
    {
        GameManager.screenPainter.drawImage(umpireImage, 256 - viewOffset.x,
                    119 - viewOffset.y, 5, 0, 5, umpireImage.getHeight(),
                        0, 1);

        int posY = 98;
        int markerOffset = -1;
        int transform = 0;

        if(batsman.getFacing() == 1)
        {
            posY = 148;
            markerOffset = 5;
            transform = 2;
        }

        GameManager.screenPainter.drawImage(umpireImage, 188 - viewOffset.x,
                    posY - viewOffset.y, 0, 0, 5, umpireImage.getHeight(),
                            0, 1);

        // Flag 8, the run out set by updateRunners, shows the marker at the first umpire and ends
        // drawing; otherwise flag 4, the catch set in updateFielders, shows it at the second.
        if(matchState.hasFlag(8))
        {
            GameManager.screenPainter.drawImage(umpireImage, (188 + markerOffset) - viewOffset.x,
                    (posY - 2) - viewOffset.y, 10, 0, 2, 6,
                            transform, 1);
            return;
        }

        if(matchState.hasFlag(4))
        {
            GameManager.screenPainter.drawImage(umpireImage, 256 - viewOffset.x,
                    116 - viewOffset.y, 10, 0, 2, 6,
                            0, 1);
        }
    }

    /**
     * Positions both runner sprites on screen from their centres, less half their width and height
     * and viewOffset, then advances their animations.
     */
    public void updateTracks(int elapsed, long time)
    {
        for(int i = 0; i < 2; i++)
        {
            int x = (runners[i].position.x
                      - (runners[i].width >> 1))
                          - viewOffset.x;

            int y = (runners[i].position.y
                      - (runners[i].height >> 1))
                          - viewOffset.y;

            runners[i].sprite.setFramePosition(
                runners[i].animation, x, y);

            runners[i].update(elapsed, time);
        }

    }

    /**
     * Moves the two runners and reports runs. When the user bats (role 0), runners run until they
     * reach an end. When the user bowls (role 1), the computer's runners keep turning while
     * Runner.runTime allows another run. In both cases, once the throw is in and the ball has
     * landed, a runner 0 still short of its end is run out (flag 8) and the run count becomes the
     * result.
     */
    public void updateRunners(int elapsed, long time)
    {
        // time a runner needs for one run
        int timePerRun = MathUtil.abs(MathUtil.divFixed(MathUtil.toFixed(trackBounds[0][0]
                                 - trackBounds[1][0]),
                                 Runner.speed * MathUtil.cos(0) << 1));

        // With trackBounds x values 242 and 187, timePerRun is the 55-pixel track length divided
        // by twice Runner.speed times cos(0), in MathUtil's fixed-point arithmetic.
        switch(userRole)
        {
            case 0:
            {
                for(int m = 0; m < runners.length; m++)
                {
                    // Idle runners (state 0) do not move.
                    if(runners[m].state == 0)
                    {
                        continue;
                    }

                    runners[m].elapsed += elapsed;
                    // Distance covered is elapsed time times twice Runner.speed; the position is
                    // recomputed from the run's start point on each tick.
                    int distance = runners[m].elapsed * Runner.speed << 1;

                    // Animation 3 runs toward x 242 and animation 2 toward x 187. On reaching its
                    // end, a runner is placed there in state 0 with animation 0 or 1, and its
                    // timer restarts.
                    if(runners[m].animation == 3)
                    {

                        if(runners[m].position.x < trackBounds[0][0])
                        {
                            runners[m].position.x = runners[m].start.x
                                   + MathUtil.fromFixed(MathUtil.multiply(distance, MathUtil.cos(0)));

                            runners[m].position.y = runners[m].start.y
                                   - MathUtil.fromFixed(MathUtil.multiply(distance, MathUtil.sin(0)));
                        }
                        else
                        {
                            runners[m].place(trackBounds[0][0],
                                runners[m].start.y,
                                    (byte)0, (byte)0);

                            runners[m].setAnimation(runners[m].state,
                                runners[m].animation,
                                    runners[m].position.x,
                                        runners[m].position.y);

                            runners[m].elapsed = 0;

                            // A run counts only at the 242 end and not while the count stands at 4
                            // or 6. skipNext absorbs one run after runTrackChecks has swapped the
                            // runners.
                            if(Runner.runs != 6 && Runner.runs != 4)
                            {
                                if(!skipNext)
                                {
                                    Runner.runs++;
                                }
                                else
                                {
                                    skipNext = false;
                                }
                            }
                        }

                    }
                    else if(runners[m].animation == 2)
                    {

                        if(runners[m].position.x > trackBounds[1][0])
                        {
                            runners[m].position.x = runners[m].start.x
                                    + MathUtil.fromFixed(MathUtil.multiply(distance, MathUtil.cos(737280)));

                            runners[m].position.y = runners[m].start.y
                                    - MathUtil.fromFixed(MathUtil.multiply(distance, MathUtil.sin(737280)));
                        }
                        else
                        {
                            runners[m].place(trackBounds[1][0],
                                runners[m].start.y,
                                    (byte)0, (byte)1);

                            runners[m].setAnimation(runners[m].state,
                                    runners[m].animation,
                                        runners[m].position.x,
                                    runners[m].position.y);

                            runners[m].elapsed = 0;
                        }
                    }
                }

                // The run-out check and result run only after the throw, with the ball landed and
                // no result yet.
                if(!AppState.thrown ||
                  !ball.hasLanded() ||
                      matchState.isOver())
                {
                    break;
                }

                if(!AppState.thrown ||
                  !ball.hasLanded())
                {
                    break;
                }

                ball.setFollowed(false);

                // Runner 0 still more than 2 pixels short of its end is out. For example, x 190
                // with animation 2 gives 190 - 185 = 5 > 0, so out.
                if(runners[0].animation == 2 && (runners[0].position.x
                  - (trackBounds[1][0] - 2)) > 0)
                {
                    Runner.out = true;
                    matchState.addFlag(8);
                }

                if(runners[0].animation == 3 && (runners[0].position.x
                  - (trackBounds[0][0] - 2)) < 0)
                {
                    Runner.out = true;
                    matchState.addFlag(8);
                }

                matchState.setResult(Runner.runs);
                break;
            }

            case 1:
                for(int m = 0; m < runners.length; m++)
                {
                    if(runners[m].state != 0)
                    {
                        runners[m].elapsed += elapsed;

                        int distance = runners[m].elapsed * Runner.speed << 1;

                        if(runners[m].animation == 3)
                        {

                            if(runners[m].position.x < trackBounds[0][0])
                            {
                                runners[m].position.x = runners[m].start.x
                                      + MathUtil.fromFixed(MathUtil.multiply(
                                            distance, MathUtil.cos(0)));

                                runners[m].position.y = runners[m].start.y
                                         - MathUtil.fromFixed(MathUtil.multiply(
                                            distance, MathUtil.sin(0)));
                            }
                            else
                            {
                                // totalTime sums the time of every finished leg. While
                                // Runner.runTime leaves at least timePerRun and nobody has been
                                // caught, the runner turns for another leg. For example, runTime
                                // 10, totalTime 6 and timePerRun 3 give 4 >= 3, so it turns.
                                runners[m].totalTime += runners[m].elapsed;

                                if((Runner.runTime - runners[m].totalTime) >= timePerRun
                                  && !AppState.caughtOut)
                                {
                                    runners[m].setAnimation(runners[m].state,
                                        runners[m].animation,
                                          runners[m].position.x,
                                             runners[m].position.y);

                                    runners[m].elapsed = 0;
                                    // A boundary flag (512 or 256) or a run out stops the runner
                                    // at the 242 end without a run; otherwise it turns with
                                    // animation 2 and scores. When time runs out, the else branch
                                    // stops it and still adds the run.
                                    if((matchState.flags & 0x200) != 512
                                      && (matchState.flags & 0x100) != 256
                                        && !Runner.out)
                                    {
                                        runners[m].place(trackBounds[0][0],
                                            runners[m].start.y, (byte)1, (byte)2);

                                        Runner.runs++;
                                    }
                                    else
                                    {
                                        runners[m].place(trackBounds[0][0], runners[m].start.y,
                                            (byte)0, (byte)0);
                                    }

                                }
                                else
                                {
                                    runners[m].place(trackBounds[0][0], runners[m].start.y,
                                        (byte)0, (byte)0);

                                    runners[m].setAnimation(runners[m].state, runners[m].animation,
                                            runners[m].position.x, runners[m].position.y);
                                    runners[m].elapsed = 0;
                                    Runner.runs++;
                                }
                            }
                        }
                        else if(runners[m].animation == 2)
                        {

                            if(runners[m].position.x > trackBounds[1][0])
                            {
                                runners[m].position.x = runners[m].start.x
                                      + MathUtil.fromFixed(MathUtil.multiply(distance,
                                          MathUtil.cos(737280)));

                                runners[m].position.y = runners[m].start.y
                                      - MathUtil.fromFixed(MathUtil.multiply(
                                        distance, MathUtil.sin(737280)));
                            }
                            else
                            {
                                // At the 187 end no run is counted: the runner turns with
                                // animation 3 when time allows and nothing has stopped play,
                                // otherwise it stops with animation 1.
                                runners[m].totalTime += runners[m].elapsed;

                                if((Runner.runTime - runners[m].totalTime) >= timePerRun && !AppState.caughtOut)
                                {
                                    runners[m].setAnimation(runners[m].state, runners[m].animation, runners[m].position.x,
                                         runners[m].position.y);
                                    runners[m].elapsed = 0;

                                    if((matchState.flags & 0x200) != 512
                                      && (matchState.flags & 0x100) != 256 && !Runner.out)
                                    {
                                        runners[m].place(trackBounds[1][0], runners[m].start.y,
                                            (byte)1, (byte)3);
                                    }
                                    else
                                    {
                                        runners[m].place(trackBounds[1][0], runners[m].start.y, (byte)0,
                                            (byte)1);
                                    }
                                }
                                else
                                {
                                    runners[m].place(trackBounds[1][0], runners[m].start.y, (byte)0,
                                        (byte)1);

                                    runners[m].setAnimation(runners[m].state, runners[m].animation, runners[m].position.x,
                                            runners[m].position.y);
                                    runners[m].elapsed = 0;
                                }
                            }
                        }
                    }
                    else if(AppState.fumbled &&
                          !Runner.out &&
                              !AppState.caughtOut &&
                                  !matchState.isOver() &&
                                      Runner.runs != 6 &&
                                          Runner.runs != 4)
                    {
                        if(runners[m].animation == 0)
                        {
                            runners[m].setState((byte) 1, (byte) 2);
                        }
                        else if(runners[m].animation == 1)
                        {
                            runners[m].setState((byte) 1, (byte) 3);
                        }
                    }

                    // Unlike role 0, this check sits inside the loop, so it runs once per runner
                    // after the throw has landed.
                    if(matchState.isOver() || !AppState.thrown || !ball.hasLanded())
                    {
                      continue;
                    }

                    ball.setFollowed(false);
                    if(runners[0].animation == 2 &&
                          (runners[0].position.x - (trackBounds[1][0] - 2)) > 0)
                    {
                        Runner.out = true;
                        matchState.addFlag(8);
                    }
                    if(runners[0].animation == 3 &&
                          (runners[0].position.x - (trackBounds[0][0] - 2)) < 0)
                    {
                        Runner.out = true;
                        matchState.addFlag(8);
                    }
                    matchState.setResult(Runner.runs);
                }

                break;

            default:
                break;
        }

        updateTracks(elapsed, time);
    }

    /**
     * Rebalances the runners. If runner 0 heads to 187 while runner 1 is within 40 of that end, or
     * heads to 242 while runner 1 is within 50 of it, the two swap directions and, without a
     * boundary flag, skipNext stops the next run counting. The run count is clamped to at least 0,
     * and 4 or more reports result 4.
     */
    void runTrackChecks()
    {
        try
        {
            if(Runner.out || AppState.caughtOut || matchState.isOver())
            {
                return;
            }

            if(runners[0].animation == 2
                    &&
                  MathUtil.abs(runners[1].position.x - trackBounds[1][0]) < 40)
            {
                runners[0].place(runners[0].position.x, runners[0].position.y, (byte)1,
                        (byte)3);

                runners[0].setAnimation(runners[0].state, runners[0].animation, runners[0].position.x,
                        runners[0].position.y);

                runners[1].place(runners[1].position.x, runners[1].position.y, (byte)1,
                                (byte)2);

                runners[1].setAnimation(runners[1].state, runners[1].animation, runners[1].position.x,
                        runners[1].position.y);

                if(!matchState.hasFlag(512) && !matchState.hasFlag(256))
                {
                    skipNext = true;
                }
            }

            if(runners[0].animation == 3 &&
                 MathUtil.abs(runners[1].position.x - trackBounds[0][0]) < 50)
            {

                runners[0].place(runners[0].position.x, runners[0].position.y, (byte)1,
                        (byte)2);

                runners[0].setAnimation(runners[0].state, runners[0].animation, runners[0].position.x,
                        runners[0].position.y);

                runners[1].place(runners[1].position.x, runners[1].position.y, (byte)1,
                                (byte)3);

                runners[1].setAnimation(runners[1].state, runners[1].animation, runners[1].position.x,
                        runners[1].position.y);

                if(!matchState.hasFlag(512) && !matchState.hasFlag(256))
                {
                    skipNext = true;
                }
            }
            else
            {
                // When the second swap does not apply and no boundary flag is set, runners
                // standing at an end (animation 0 or 1) are set running.
                if(!matchState.hasFlag(512) && !matchState.hasFlag(256))
                {
                    for(byte i = 0; i < 2; i++)
                    {
                        if(runners[i].animation == 0)
                        {
                            runners[i].setState((byte) 1, (byte) 2);
                        }
                        else if(runners[i].animation == 1)
                        {
                            runners[i].setState((byte) 1, (byte) 3);
                        }
                    }

                }
            }

            if(Runner.runs < 0)
            {
                Runner.runs = 0;
            }

            if(Runner.runs < 4)
            {
                return;
            }
            matchState.setResult(4);

        }
        catch(Exception exception)
        {
            // On any exception, the current count (clamped to 0) becomes the result, unless
            // someone is out or a result is already set.
            if(!Runner.out && !AppState.caughtOut && !matchState.isOver())
            {
                if(Runner.runs < 0)
                {
                    Runner.runs = 0;
                }

                matchState.setResult(Runner.runs);
            }

            return;
        }
    }

    // returns the field direction (1 to 5) of the given point relative to the batter
    public byte computeDirection(Point point)
    {
        // Walks a stride-wide window from batsmanHome toward point, adding or subtracting one per
        // stride, until point is within half a stride; the result is clamped to 1 to 5. For
        // example, with stride 10 and point 23 right of home: 3, then 4 (gap 13), then 5 (gap 3),
        // so 5.
        boolean end = false;
        byte side = 3;
        Point stepCenter = new Point();
        Rect stepOffset = batsman.sprite.getFrameOffset(10,
                            0, batsman.sprite.getLastFrame(10));
        stepCenter.copyFrom(batsmanHome);

        while(end == false)
        {
            if(MathUtil.abs(
                point.x - stepCenter.x) > (stepOffset.x >> 1))
            {
                if(point.x < stepCenter.x)
                {
                    side--;
                    stepCenter.x -= stepOffset.x;
                }
                else
                {
                    side++;
                    stepCenter.x += stepOffset.x;
                }

                continue;
            }

            end = true;
        }

        if(side > 5)
        {
            side = 5;
        }
        else if(side <= 0)
        {
            side = 1;
        }

        return side;
    }

    /**
     * Like computeDirection, but for the batsman's current spot. The position is corrected by the
     * current frame's offset (x only when facing 0), and the number of whole strides from home
     * sets the side, 3 at home, clamped to 1 to 5. For example, 25 pixels left of home with a
     * 10-pixel stride is 2 strides, giving side 1.
     */
    public byte computeBatsmanDirection()
    {
        byte side;
        Point batsmanPos = new Point();
        int stepWidth = batsman.sprite.getFrameOffset(10, 0, batsman.sprite.getLastFrame(10)).x;
        batsmanPos.copyFrom(batsman.getPosition());

        Rect frameOffset = batsman.sprite.getFrameOffset(batsman.getAnimation(),
                       0, batsman.getFrame());

        if(batsman.getFacing() == 0)
        {
            batsmanPos.x -= frameOffset.x;
        }

        batsmanPos.y -= frameOffset.y;

        int steps = MathUtil.abs(batsmanPos.x - batsmanHome.x) / stepWidth;

        if(steps <= 0)
        {
            side = 3;
        }
        else if(batsmanPos.x <= batsmanHome.x)
        {
            side = (byte)(3 - steps);
        }
        else
        {
            side = (byte)(3 + steps);
        }

        if(side > 5)
        {
            side = 5;
        }
        else if(side <= 0)
        {
            side = 1;
        }

        return side;
    }

    /**
     * True when the ball shadow's x or y lies outside rect; points on the edges count as inside.
     */
    public boolean isOutside(Rect rect)
    {
        boolean outside = false;

        if(ball.shadowRect.x < rect.x ||
                 ball.shadowRect.x > (rect.x + rect.width))
        {
            outside = true;
        }
        else if(ball.shadowRect.y < rect.y ||
                ball.shadowRect.y > (rect.y + rect.height))
        {
            outside = true;
        }
        else
        {
            outside = false;
        }

        return outside;
    }

    /**
     * Reports whether the ball has crossed the rope piece in wallSegment, and only while nobody
     * has fielded it. It sets flag 512 for a ball that has not bounced, and 256 only while 512 is
     * unset.
     */
    public boolean checkBoundary()
    {
        LineSegment line = new LineSegment();
        Point ballPosition = new Point();

        // set target pos as ball pos
        ballPosition.set(ball.shadowRect.x, ball.shadowRect.y);

        //set line from center to target/ball (direction line)
        line.setPoints(strikerEnd, ballPosition);

        Point from = new Point();
        Point to = new Point();

        // The line from strikerEnd to the ball's shadow is tested as is, twice, and shifted one
        // pixel diagonally each way.
        for(int i = 0; i < 2; i++)
        {
            for(int j = -1; j <= 1; j += 2)
            {
                from.set(strikerEnd.x - i * j, strikerEnd.y
                                - i * j);

                to.set(ballPosition.x - i * j, ballPosition.y - i * j);

                line.setPoints(from, to);

                if(LineSegment.intersects(wallSegment, line) &&
                    LineSegment.intersection(wallSegment, line) != null &&
                        !AppState.fielded)
                {
                    if(ball.getBounceCount() == 0)
                    {
                        matchState.addFlag(512);
                    }
                    else if((matchState.flags & 0x200) != 512)
                    {
                        matchState.addFlag(256);
                    }

                    return true;
                }
            }
        }

        // A landed ball whose chase aim was pulled in at the rope also counts as over it.
        if(aimAtBoundary && ball.hasLanded() && !AppState.fielded)
        {
            if(ball.getBounceCount() == 0)
            {
                matchState.addFlag(512);
            }
            else if((matchState.flags & 0x200) != 512)
            {
                matchState.addFlag(256);
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Finds the piece of the boundary that the ball path crosses and stores it in wallSegment.
     */
    public void findWall()
    {

        // The rectangle 112 to 312 by 82 to 219 (the bottom edge reaches 321) tells which rope the
        // ball path leaves through; each rope is a polyline of points around that side.
        LineSegment leftEdge = new LineSegment();
        LineSegment rightEdge = new LineSegment();
        LineSegment topEdge = new LineSegment();
        LineSegment bottomEdge = new LineSegment();

        leftEdge.setCoords(112,  82, 112, 219);
        rightEdge.setCoords(312, 82, 312, 219);
        topEdge.setCoords(112, 82, 312, 82);
        bottomEdge.setCoords(112, 219, 321, 219);

        // The path runs from strikerEnd to the ball's end point.
        ballPath.setPoints(strikerEnd, ball.getEndPoint());

        leftRope = new Point[10];

        for(int i = 0; i < leftRope.length; i++)
        {
            leftRope[i] = new Point();
        }

        leftRope[0].set(113, 219);
        leftRope[1].set( 72, 208);
        leftRope[2].set( 41, 193);
        leftRope[3].set( 21, 178);
        leftRope[4].set(  9, 160);
        leftRope[5].set( 10, 141);
        leftRope[6].set( 26, 120);
        leftRope[7].set( 52, 103);
        leftRope[8].set( 87,  88);
        leftRope[9].set(116,  83);

        rightRope = new Point[8];

        for(int j = 0; j < rightRope.length; j++)
        {
            rightRope[j] = new Point();
        }

        rightRope[0].set(306,  82);
        rightRope[1].set(360,  98);
        rightRope[2].set(394, 115);
        rightRope[3].set(412, 138);
        rightRope[4].set(413, 161);
        rightRope[5].set(397, 183);
        rightRope[6].set(357, 206);
        rightRope[7].set(309, 220);

        topRope = new Point[4];

        for(int k = 0; k < topRope.length; k++)
        {
            topRope[k] = new Point();
        }

        topRope[0].set(106,  83);
        topRope[1].set(176,  74);
        topRope[2].set(249,  74);
        topRope[3].set(313,  83);

        bottomRope = new Point[4];

        for(int k = 0; k < bottomRope.length; k++)
        {
            bottomRope[k] = new Point();
        }

        bottomRope[0].set(105, 219);
        bottomRope[1].set(160, 227);
        bottomRope[2].set(240, 228);
        bottomRope[3].set(313, 219);

        // The second pass retries with the path shifted one pixel up and left. Each pass checks
        // the left, right, top and bottom edges in order and searches only the first crossed
        // edge's rope; a rope with no crossing piece moves on to the next pass.
        for(int l = 0; l < 2; l++)
        {
            if(l == 1)
            {
                ballPath.setPoints(new Point(ballPath.start.x - 1, ballPath.start.y - 1),
                      new Point(ballPath.end.x - 1, ballPath.end.y - 1));

            }

            if(LineSegment.intersects(ballPath, leftEdge))
            {
                for(int i1 = 0; i1 < leftRope.length - 1; i1++)
                {
                    // ropePiece records the rope being searched: left 1, right 2, top 3, bottom 4.
                    ropePiece = 1;

                    wallSegment.setPoints(leftRope[i1], leftRope[i1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, rightEdge))
            {
                for(int j1 = 0; j1 < rightRope.length - 1; j1++)
                {
                    ropePiece = 2;

                    wallSegment.setPoints(rightRope[j1], rightRope[j1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, topEdge))
            {
                for(int k1 = 0; k1 < topRope.length - 1; k1++)
                {
                    ropePiece = 3;

                    wallSegment.setPoints(topRope[k1], topRope[k1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, bottomEdge))
            {
                for(int l1 = 0; l1 < bottomRope.length - 1; l1++)
                {
                    ropePiece = 4;

                    wallSegment.setPoints(bottomRope[l1], bottomRope[l1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

            }
        }
        // With no crossing found, wallSegment is parked as a one-pixel segment at (-99, -99), far
        // outside the field coordinates used above.
        wallSegment.setPoints(new Point(-99, -99), new Point(-100, -99));
    }

    /**
     * Sends fielders back into place. The last chosen layout sets each fielder's target, then
     * layout 8 sets where they start, and each runs from there toward its target. AppState.mode
     * must already be 7 so that initFielders faces them at the fixed point.
     */
    public void resetUnits()
    {
        layoutPicker.applyLayout(GameManager.lastLayout);
        initFielders();

        for(int i = 0; i < 11; i++)
        {
            fielders[i].target.copyFrom(fielders[i].start);
        }

        layoutPicker.applyLayout(8);
        initFielders();
        for(int j = 0; j < 11; j++)
        {
            fielders[j].heading = PowerBar.angleBetween(fielders[j].position,
                                  fielders[j].target);
            fielders[j].running = true;
        }

    }

    /**
     * True once the candidate's stroke start time is no more than 205 ahead of time; later start
     * times give a negative gap and also pass.
     */
    boolean canReach(int time)
    {
        boolean flag = false;
        if((candidate.time - time) <= 205)
        {
            flag = true;
        }

        return flag;
    }

    boolean isBallHitBat()
    {
        return ballHitBat;
    }

    public boolean isStrokeFinished()
    {
        return strokeFinished;
    }

    /**
     * Sets per-frame upper and lower body boxes for each of the 12 batsman animations, used for
     * body contact in handleEvent. Frames are filled from last to first. Where a frame sets only
     * upperBox, lowerBox keeps the value from the frame filled before it, or the reset value if it
     * is the first. Returns early until the batsman sprite is loaded.
     */
    public void loadOutlines()
    {
        if(!batsman.isReady())
        {
            return;
        }

        Rect upperBox = new Rect();
        Rect lowerBox = new Rect();

        for(int i = 0; i < 12; i++)
        {
            upperBox.reset();
            lowerBox.reset();
            // Box storage is sized to the animation's frame count, so frame cases beyond that
            // count are not reached.
            outlines[i].allocate(batsman.sprite.getLength(i));
            switch(i)
            {
                case 1:
                    for(int k = outlines[i].frameCount - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 1:
                                upperBox.setBounds(7, 10, 10, 10);
                                lowerBox.setBounds(8, 21, 7, 14);
                                break;

                            case 2:
                                upperBox.setBounds(5, 7, 9, 17);
                                lowerBox.setBounds(8, 19, 7, 13);
                                break;

                            case 3:
                            case 4:
                                upperBox.setBounds(4, 6, 9, 17);
                                lowerBox.setBounds(8, 18, 5, 13);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }
                        outlines[i].setBoxes(k, upperBox, lowerBox);
                    }

                    break;

                case 2:
                    for(int l = outlines[i].frameCount - 1; l >= 0; l--)
                    {
                        switch(l)
                        {
                            case 1:
                                upperBox.setBounds(8, -3, 10, 17);
                                lowerBox.setBounds(9, 10, 6, 13);
                                break;

                            case 2:
                                upperBox.setBounds(20, 9, 10, 17);
                                lowerBox.setBounds(23, 22, 7, 13);
                                break;

                            case 3:
                                upperBox.setBounds(4, 15, 8, 18);
                                lowerBox.setBounds(6, 29, 6, 13);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(l, upperBox, lowerBox);
                    }

                    break;

                case 3:
                    for(int i1 = outlines[i].frameCount - 1; i1 >= 0; i1--)
                    {
                        switch(i1)
                        {
                            case 1:
                                upperBox.setBounds(5, 17, 11, 17);
                                lowerBox.setBounds(9, 17, 6, 23);
                                break;

                            case 2:
                                upperBox.setBounds(8, 7, 11, 18);
                                lowerBox.setBounds(14, 19, 5, 12);
                                break;

                            case 3:
                                upperBox.setBounds(4, 9, 12, 17);
                                lowerBox.setBounds(11, 21, 5, 12);
                                break;

                            case 4:
                                upperBox.setBounds(11, 16, 10, 25);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(i1, upperBox, lowerBox);
                    }

                    break;

                case 4:
                    for(int j1 = outlines[i].frameCount - 1; j1 >= 0; j1--)
                    {
                        switch(j1)
                        {
                            case 1:
                                upperBox.setBounds(3, 13, 12, 15);
                                lowerBox.setBounds(10, 26, 6, 11);
                                break;

                            case 2:
                                upperBox.setBounds(1, 7, 11, 21);
                                lowerBox.setBounds(4, 18, 6, 11);
                                break;

                            case 3:
                                upperBox.setBounds(17, 6, 8, 23);
                                lowerBox.setBounds(16, 15, 6, 15);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(j1, upperBox, lowerBox);
                    }

                    break;

                case 5:
                    for(int k1 = outlines[i].frameCount - 1; k1 >= 0; k1--)
                    {
                        switch(k1)
                        {
                            case 1:
                                upperBox.setBounds(18, 6, 11, 19);
                                break;

                            case 2:
                                upperBox.setBounds(2, 4, 12, 22);
                                break;

                            case 3:
                                upperBox.setBounds(2, 6, 9, 22);
                                lowerBox.setBounds(3, 13, 6, 15);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(k1, upperBox, lowerBox);
                    }

                    break;

                case 6:
                    for(int l1 = outlines[i].frameCount - 1; l1 >= 0; l1--)
                    {
                        switch(l1)
                        {
                            case 1:
                                upperBox.setBounds(4, 5, 8, 21);
                                lowerBox.setBounds(5, 15, 8, 14);
                                break;

                            case 2:
                                upperBox.setBounds(2, 11, 8, 19);
                                lowerBox.setBounds(4, 22, 5, 15);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(l1, upperBox, lowerBox);
                    }

                    break;

                case 7:
                    for(int i2 = outlines[i].frameCount - 1; i2 >= 0; i2--)
                    {
                        switch(i2)
                        {
                            case 1:
                                upperBox.setBounds(2, 5, 12, 18);
                                lowerBox.setBounds(6, 17, 6, 12);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(i2, upperBox, lowerBox);
                    }

                    break;

                case 8:
                    for(int j2 = outlines[i].frameCount - 1; j2 >= 0; j2--)
                    {
                        switch(j2)
                        {
                            case 1:
                                upperBox.setBounds(14, 7, 10, 21);
                                lowerBox.setBounds(18, 20, 7, 16);
                                break;

                            case 2:
                                upperBox.setBounds(-2, 7, 10, 23);
                                lowerBox.setBounds(3, 22, 6, 14);
                                break;

                            case 3:
                                upperBox.setBounds(8, 7, 8, 21);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(j2, upperBox, lowerBox);
                    }

                    break;

                case 9:
                    for(int k2 = outlines[i].frameCount - 1; k2 >= 0; k2--)
                    {
                        switch(k2)
                        {
                            case 1:
                                upperBox.setBounds(4, 12, 10, 16);
                                lowerBox.setBounds(7, 24, 6, 13);
                                break;

                            case 2:
                                upperBox.setBounds(12, 4, 8, 19);
                                lowerBox.setBounds(14, 17, 6, 14);
                                break;

                            case 3:
                                upperBox.setBounds(1, 9, 9, 20);
                                lowerBox.setBounds(5, 21, 6, 14);
                                break;

                            default:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(k2, upperBox, lowerBox);
                    }

                    break;

                default:
                    // Animations 0, 10 and 11 have no case of their own: frame 1 gets one pair of
                    // boxes and every other frame another.
                    for(int k = outlines[i].frameCount - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 1:
                                upperBox.setBounds(6, 6, 9, 13);
                                lowerBox.setBounds(7, 19, 6, 15);
                                break;

                            default:
                                upperBox.setBounds(5, 7, 8, 10);
                                lowerBox.setBounds(5, 18, 7, 15);
                                break;
                        }

                        outlines[i].setBoxes(k, upperBox, lowerBox);
                    }

                    break;
            }
        }
    }

    /**
     * Defines the hit data of stroke slots 1 to 9: the number of hit areas, the main frame and
     * area used for timing, and for each area a hit point offset from batsman home, a hit time,
     * the sprite frame on which the area is live, and a four-corner area relative to the sprite.
     * Slots 0, 10 and 11 are reset.
     */
    public void loadSlotData()
    {
        Point corner1 = new Point();
        Point corner2 = new Point();
        Point corner3 = new Point();
        Point corner4 = new Point();
        for(int i = 0; i < 12; i++)
        {
            switch(i)
            {
                case 1:
                    // Slot 1 has three areas, live on frames 1, 2 and 3 at 0.100, 0.250 and 0.450;
                    // area 1 is its main area for timing.
                    slotPools[i].count = 3;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int k = slotPools[i].count - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 0:
                                slotPools[i].hitPoints[k].set(5, 39);
                                // Hit times are decimal strings read into fixed point;
                                // adjustTiming multiplies them by 1000 to get milliseconds, so
                                // 0.100 becomes 100 there.
                                slotPools[i].hitTimes[k] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[k] = 1;
                                corner1.set(1, 17);
                                corner2.set(7, 17);
                                corner3.set(7, 33);
                                corner4.set(1, 33);
                                slotPools[i].areas[k].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[k].set(4, 39);
                                slotPools[i].hitTimes[k] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[k] = 2;
                                corner1.set(2, 21);
                                corner2.set(7, 21);
                                corner3.set(7, 37);
                                corner4.set(2, 37);
                                slotPools[i].areas[k].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 2:
                                slotPools[i].hitPoints[k].set(13, 39);
                                slotPools[i].hitTimes[k] = MathUtil.parseFixed("0.450");
                                slotPools[i].hitFrames[k] = 3;
                                corner1.set(9, 22);
                                corner2.set(9, 15);
                                corner3.set(18, 20);
                                corner4.set(18, 27);
                                slotPools[i].areas[k].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 2:
                    slotPools[i].count = 2;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int l = slotPools[i].count - 1; l >= 0; l--)
                    {
                        switch(l)
                        {
                            case 0:
                                slotPools[i].hitPoints[l].set(-10, 36);
                                slotPools[i].hitTimes[l] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[l] = 1;
                                corner1.set(-1, 7);
                                corner2.set(-1, 12);
                                corner3.set(-21, 12);
                                corner4.set(-21, 7);
                                slotPools[i].areas[l].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[l].set(-12, 36);
                                slotPools[i].hitTimes[l] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[l] = 2;
                                corner1.set(-3, 4);
                                corner2.set(-3, 10);
                                corner3.set(-21, 10);
                                corner4.set(-21, 4);
                                slotPools[i].areas[l].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 3:
                    slotPools[i].count = 3;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int i1 = slotPools[i].count - 1; i1 >= 0; i1--)
                    {
                        switch(i1)
                        {
                            case 0:
                                slotPools[i].hitPoints[i1].set(7, 60);
                                slotPools[i].hitTimes[i1] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[i1] = 1;
                                corner1.set(-1, 17);
                                corner2.set(5, 17);
                                corner3.set(5, 34);
                                corner4.set(-1, 34);
                                slotPools[i].areas[i1].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[i1].set(-1, 36);
                                slotPools[i].hitTimes[i1] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[i1] = 2;
                                corner1.set(0, 17);
                                corner2.set(3, 21);
                                corner3.set(0, 32);
                                corner4.set(-5, 32);
                                slotPools[i].areas[i1].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 2:
                                slotPools[i].hitPoints[i1].set(7, 37);
                                slotPools[i].hitTimes[i1] = MathUtil.parseFixed("0.450");
                                slotPools[i].hitFrames[i1] = 3;
                                corner1.set(2, 13);
                                corner2.set(7, 13);
                                corner3.set(11, 24);
                                corner4.set(7, 26);
                                slotPools[i].areas[i1].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 4:
                    slotPools[i].count = 3;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int i2 = slotPools[i].count - 1; i2 >= 0; i2--)
                    {
                        switch(i2)
                        {
                            case 0:
                                slotPools[i].hitPoints[i2].set(12, 35);
                                slotPools[i].hitTimes[i2] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[i2] = 1;
                                corner1.set(11, 16);
                                corner2.set(17, 16);
                                corner3.set(12, 28);
                                corner4.set(6, 26);
                                slotPools[i].areas[i2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[i2].set(3, 38);
                                slotPools[i].hitTimes[i2] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[i2] = 2;
                                corner1.set(1, 21);
                                corner2.set(5, 21);
                                corner3.set(5, 34);
                                corner4.set(1, 34);
                                slotPools[i].areas[i2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 2:
                                slotPools[i].hitPoints[i2].set(-13, 38);
                                slotPools[i].hitTimes[i2] = MathUtil.parseFixed("0.450");
                                slotPools[i].hitFrames[i2] = 3;
                                corner1.set(-5, 15);
                                corner2.set(-5, 21);
                                corner3.set(-22, 21);
                                corner4.set(-22, 15);
                                slotPools[i].areas[i2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 5:
                    slotPools[i].count = 3;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int j2 = slotPools[i].count - 1; j2 >= 0; j2--)
                    {
                        switch(j2)
                        {
                            case 0:
                                slotPools[i].hitPoints[j2].set(-13, 36);
                                slotPools[i].hitTimes[j2] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[j2] = 1;
                                corner1.set(-6, 19);
                                corner2.set(-6, 25);
                                corner3.set(-21, 25);
                                corner4.set(-21, 19);
                                slotPools[i].areas[j2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[j2].set(-6, 39);
                                slotPools[i].hitTimes[j2] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[j2] = 2;
                                corner1.set(-5, 24);
                                corner2.set(-2, 27);
                                corner3.set(-8, 34);
                                corner4.set(-10, 30);
                                slotPools[i].areas[j2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 2:
                                slotPools[i].hitPoints[j2].set(9, 36);
                                slotPools[i].hitTimes[j2] = MathUtil.parseFixed("0.450");
                                slotPools[i].hitFrames[j2] = 3;
                                corner1.set(2, 21);
                                corner2.set(2, 16);
                                corner3.set(17, 16);
                                corner4.set(17, 21);
                                slotPools[i].areas[j2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 6:
                    slotPools[i].count = 2;
                    // Slots 6, 7 and 8 use frame 1 as the main frame; slot 6 times from area 0,
                    // slot 7 from area 1.
                    slotPools[i].mainFrame = 1;
                    slotPools[i].mainArea = 0;
                    for(int k2 = slotPools[i].count - 1; k2 >= 0; k2--)
                    {
                        switch(k2)
                        {
                            case 0:
                                slotPools[i].hitPoints[k2].set(5, 37);
                                slotPools[i].hitTimes[k2] = MathUtil.parseFixed("0.150");
                                slotPools[i].hitFrames[k2] = 1;
                                corner1.set(2, 19);
                                corner2.set(7, 19);
                                corner3.set(7, 35);
                                corner4.set(2, 35);
                                slotPools[i].areas[k2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[k2].set(5, 37);
                                slotPools[i].hitTimes[k2] = MathUtil.parseFixed("0.350");
                                slotPools[i].hitFrames[k2] = 2;
                                corner1.set(2, 19);
                                corner2.set(7, 19);
                                corner3.set(7, 35);
                                corner4.set(2, 35);
                                slotPools[i].areas[k2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 7:
                    slotPools[i].count = 2;
                    slotPools[i].mainFrame = 1;
                    slotPools[i].mainArea = 1;
                    for(int l2 = slotPools[i].count - 1; l2 >= 0; l2--)
                    {
                        switch(l2)
                        {
                            case 0:
                                slotPools[i].hitPoints[l2].set(6, 36);
                                slotPools[i].hitTimes[l2] = MathUtil.parseFixed("0.150");
                                // Slot 7's first area is live from frame 0, unlike the other
                                // slots, which start at frame 1.
                                slotPools[i].hitFrames[l2] = 0;
                                corner1.set(4, 21);
                                corner2.set(8, 21);
                                corner3.set(8, 35);
                                corner4.set(4, 35);
                                slotPools[i].areas[l2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[l2].set(6, 36);
                                slotPools[i].hitTimes[l2] = MathUtil.parseFixed("0.200");
                                slotPools[i].hitFrames[l2] = 1;
                                corner1.set(4, 21);
                                corner2.set(8, 21);
                                corner3.set(8, 35);
                                corner4.set(4, 35);
                                slotPools[i].areas[l2].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 8:
                    slotPools[i].count = 3;
                    slotPools[i].mainFrame = 1;
                    slotPools[i].mainArea = 0;
                    for(int i3 = slotPools[i].count - 1; i3 >= 0; i3--)
                    {
                        switch(i3)
                        {
                            case 0:
                                slotPools[i].hitPoints[i3].set(4, 35);
                                slotPools[i].hitTimes[i3] = MathUtil.parseFixed("0.200");
                                slotPools[i].hitFrames[i3] = 1;
                                corner1.set(15, 1);
                                corner2.set(15, 6);
                                corner3.set(-8, 6);
                                corner4.set(-9, 1);
                                slotPools[i].areas[i3].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[i3].set(20, 35);
                                slotPools[i].hitTimes[i3] = MathUtil.parseFixed("0.350");
                                slotPools[i].hitFrames[i3] = 2;
                                corner1.set(13, 1);
                                corner2.set(26, 1);
                                corner3.set(26, 6);
                                corner4.set(13, 6);
                                slotPools[i].areas[i3].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 2:
                                slotPools[i].hitPoints[i3].set(19, 36);
                                slotPools[i].hitTimes[i3] = MathUtil.parseFixed("0.500");
                                slotPools[i].hitFrames[i3] = 3;
                                corner1.set(13, 1);
                                corner2.set(25, 1);
                                corner3.set(25, 6);
                                corner4.set(13, 6);
                                slotPools[i].areas[i3].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 9:
                    slotPools[i].count = 2;
                    slotPools[i].mainFrame = 2;
                    slotPools[i].mainArea = 1;
                    for(int j3 = slotPools[i].count - 1; j3 >= 0; j3--)
                    {
                        switch(j3)
                        {
                            case 0:
                                slotPools[i].hitPoints[j3].set(-2, 35);
                                slotPools[i].hitTimes[j3] = MathUtil.parseFixed("0.100");
                                slotPools[i].hitFrames[j3] = 1;
                                corner1.set(-1, 24);
                                corner2.set(2, 32);
                                corner3.set(-4, 25);
                                corner4.set(-8, 19);
                                slotPools[i].areas[j3].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            case 1:
                                slotPools[i].hitPoints[j3].set(-2, 36);
                                slotPools[i].hitTimes[j3] = MathUtil.parseFixed("0.250");
                                slotPools[i].hitFrames[j3] = 2;
                                corner1.set(-1, 24);
                                corner2.set(2, 32);
                                corner3.set(-4, 25);
                                corner4.set(-8, 19);
                                slotPools[i].areas[j3].setCorners(corner1, corner2, corner3, corner4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;


                default:
                    slotPools[i].reset();
                    break;

            }
        }
    }

    /**
     * Gives both run-ups the start (79, 127), the release hand offset (9, -49) and release frame
     * 12. Does nothing until the bowler sprite is loaded.
     */
    void initRunUps()
    {
        if(!bowler.isReady())
            return;

        for(int i = 0; i < 2; i++)
        {
            switch(i)
            {
              default:
              {
                runUps[i].start.set(79, 127);
                runUps[i].releaseOffset.set(9, -49);
                runUps[i].releaseFrame = 12;

                // releaseHeight is the height of the bowler's frame just before the release frame,
                // frame 11.
                Rect rect = bowler.sprite.getFrameRect(0, runUps[i].releaseFrame - 1);
                runUps[i].releaseHeight = rect.height;
                break;
              }
            }
        }

    }

    /**
     * Centres ballBounds on ballRect's x and y: a 4-by-4 ball at (50, 60) gives a box starting at
     * (48, 58).
     */
    public void updateBounds()
    {
        if(ball != null)
        {
            ballBounds
                .setBounds(
                    (ball.ballRect.x
                      - (ball.ballRect.width >> 1)),
                      (ball.ballRect.y
                          - (ball.ballRect.height >> 1)),
                      ball.ballRect.width,
                      ball.ballRect.height);
        }
    }

    /**
     * maxHeight is the height of stroke 2's main frame and minHeight the height of the stance
     * frame; handleEvent marks a ball crossing lineFeet above maxHeight as too high.
     */
    public void updateHeightLimits()
    {
        matchState.maxHeight =
         batsman.sprite.getFrameRect(2, slotPools[2].mainFrame).height;

        matchState.minHeight = batsman.sprite.getFrameRect(0, 0).height;
    }

    /**
     * Builds lineFeet a sixteenth of the stance height above lineBatter, lineStumps at the stumps'
     * base less an eighth of their height, lineHalfway midway between them, and lineScore across
     * the stumps. For example, stumps at 104 with height 16 give 104 + 16 - 2 = 118, and feet at
     * 150 give halfway 118 + 16 = 134.
     */
    public void updateRails()
    {
        Rect stumpRect = stage.stumpSprite.getFrameRect(0, 0);

        int stumpsY = (stage.battingEnd.y + background.anchor.y)
                   + stumpRect.height - (stumpRect.height >> 3);

        Rect batterRect = batsman.sprite.getFrameRect(0, 0);

        int batterY = lineBatter.start.y -
                              (batterRect.height >> 4);

        int midY = stumpsY + ((batterY - stumpsY) >> 1);

        // lineScore is extended by one stance width to the left when facing 0 and to the right
        // when facing 1.
        if(batsman.getFacing() == 0)
        {
            lineScore.setCoords(
                (stage.stumps.x - batterRect.width), (lineBatter.start.y -
                  (batterRect.height >> 4)),
                stage.stumps.x + stage.stumps.width,
                 (lineBatter.start.y - (batterRect.height >> 4)));
        }
        else
        {
            lineScore.setCoords(
                stage.stumps.x, (lineBatter.start.y -
                              (batterRect.height >> 4)),
                stage.stumps.x + stage.stumps.width + batterRect.width,
                (lineBatter.start.y - (batterRect.height >> 4)));

        }

        lineFeet.setCoords(0, batterY, GameManager.screenWidth, batterY);
        lineStumps.setCoords(0, stumpsY, GameManager.screenWidth, stumpsY);
        lineHalfway.setCoords(0, midY, GameManager.screenWidth, midY);
    }

    /**
     * Sets lineBatter from batsmanHome in stage coordinates: two strides either side of home at
     * the bottom of the stance frame, with the stride taken from step animation 10's last-frame x
     * offset. lineReach lies a quarter of the stance height below it, across the screen. For
     * example, home x 100 with anchor 0 and stride 12 gives 76 to 124. Needs the batsman sprite
     * loaded.
     */
    public void updateLimits()
    {
        if(!batsman.isReady())
        {
            return;
        }

        Rect rect = batsman.sprite.getFrameOffset(
                           10, 0,
                               batsman.sprite.getLastFrame(10));

        lineBatter.start.x =
          (batsmanHome.x + background.anchor.x) - (rect.x << 1);

        lineBatter.end.x =
          (batsmanHome.x + background.anchor.x) + (rect.x << 1);

        rect = batsman.sprite.getFrameRect(0, 0);

        lineBatter.start.y = (batsmanHome.y + background.anchor.y)
                       + rect.height;

        lineBatter.end.y = lineBatter.start.y;

        lineReach.setCoords(0,
            lineBatter.start.y + (rect.height >> 2),
            GameManager.screenWidth,
              (lineBatter.start.y + (rect.height >> 2)));
    }

    /**
     * Builds lineBall from the landing point to the end point, extended backward by the same
     * length. For example, landing (100, 50) and end (100, 20) give a line from (100, 80) to (100,
     * 20).
     */
    public void updateBallLine()
    {
        if(ball == null)
        {
            return;
        }

        Point lineStart = ball.getLandingPoint();
        Point pitchToEnd = ball.getEndPoint();
        pitchToEnd.subtract(lineStart);
        lineStart.subtract(pitchToEnd);
        lineBall.setPoints(lineStart, ball.getEndPoint());
    }

    /**
     * Collects all reachable hit slots, picks one of them and plans the shot.
     */
    public void fireSlot()
    {
        clearBallFlags();

        int candidateCount = 0;
        LineSegment lineSeg = new LineSegment();
        Point strokePosition = new Point();
        Point contactPoint = new Point();
        Hit flightPoint;
        int[] heightOut = new int[1];
        Slot area = new Slot();

        // The user's batsman starts play state 1 at its spot; the computer's batsman is reset to
        // stance at home.
        if(userRole != 1)
        {
            batsman.play((byte)1, (byte)0, batsman.getPosition());
        }
        else
        {
            batsman.setAnimation((byte)0, (byte)0,
                        batsmanHome.x + background.cameraOffset.x,
                          batsmanHome.y + background.cameraOffset.y);
        }

        boolean strokesDisabled = false;

        // Debug flag 8 skips the search, leaving no candidates, so the method returns without
        // choosing a stroke.
        if((GameScreen.debugFlags & 8) == 8)
        {
            strokesDisabled = true;
        }

        if(!strokesDisabled)
        {
            updateLimits();
            updateBallLine();

            // Every slot and live hit area is tried. A horizontal 200-pixel line through the
            // area's contact point (home + anchor + hit point) meets lineBall at meetPoint, which
            // gives the ball's arrival time and height there.
            for(int j = 11; j >= 0; j--)
            {
                for(int i = 0; i < slotPools[j].count; i++)
                {
                    if(slotPools[j].hitFrames[i] != -1)
                    {
                        contactPoint.reset();
                        area.reset();
                        strokePosition.reset();
                        contactPoint.x = batsmanHome.x + background.anchor.x;
                        contactPoint.y = batsmanHome.y + background.anchor.y;
                        contactPoint.add(slotPools[j].hitPoints[i]);
                        lineSeg.setCoords(contactPoint.x - 100, contactPoint.y, contactPoint.x + 100, contactPoint.y);

                        Point meetPoint = LineSegment.intersection(lineSeg, lineBall);

                        int arrivalTime = ball.timeAt(meetPoint, heightOut);
                        flightPoint = PowerBar.toHit(meetPoint);
                        flightPoint.height = heightOut[0];
                        area.copy(slotPools[j].areas[i]);
                        // The area is grown by growSlot and placed so its hit point sits on
                        // meetPoint; facing 1 mirrors it about the stroke frame's width.
                        growSlot(area, j);
                        switch(batsman.getFacing())
                        {
                            case 0:
                                strokePosition.set(meetPoint.x - slotPools[j].hitPoints[i].x,
                                         meetPoint.y - slotPools[j].hitPoints[i].y);

                                area.translate(strokePosition);
                                break;

                            case 1:
                            {
                                Rect frameRect = batsman.sprite.getFrameRect(j, 0);

                                strokePosition.set(meetPoint.x - (frameRect.width - slotPools[j].hitPoints[i].x),
                                         meetPoint.y - slotPools[j].hitPoints[i].y);

                                Point tmp6 = new Point();
                                tmp6.x = strokePosition.x + frameRect.width;
                                tmp6.y = 0;

                                area.setOrigin(tmp6);

                                tmp6.x = 0;
                                tmp6.y = strokePosition.y;

                                area.translate(tmp6);
                                tmp6.set(-1, 1);
                                area.scale(tmp6);

                                break;
                            }

                            default:
                                break;
                        }

                        // A candidate needs the ball to arrive no earlier than the area's hit
                        // time, room in the 12-entry list, the ball's flight point inside the
                        // placed area, and a stroke spot within lineBatter.
                        if(arrivalTime >= slotPools[j].hitTimes[i] && candidateCount < 12 &&
                          area.contains(PowerBar.toPoint(flightPoint)) &&
                              strokePosition.x >= lineBatter.start.x && strokePosition.x <= lineBatter.end.x)
                        {
                            candidates[candidateCount].areas[i].copy(area);
                            candidates[candidateCount].position.copyFrom(strokePosition);
                            candidates[candidateCount].hit.copy(flightPoint);
                            int strokeTime = MathUtil.multiply(ball.getSpeed(), slotPools[j].hitTimes[i]);
                            // The stored time is when the stroke must start: arrival time minus
                            // ball speed times hit time. canReach and chooseSlot compare it with
                            // the ball's clock.
                            candidates[candidateCount].time = arrivalTime - strokeTime;
                            candidates[candidateCount].facing = batsman.getFacing();
                            candidates[candidateCount].slot = (byte)j;
                            candidates[candidateCount].index = (byte)i;
                            candidates[candidateCount].frame = slotPools[j].hitFrames[i];
                            candidates[candidateCount].direction = computeDirection(strokePosition);
                            candidateCount++;
                        }
                    }
                }
            }
        }

        if(candidateCount == 0)
        {
            return;
        }

        // With several candidates, the one for the last stroke wins; otherwise a random one is
        // picked and re-rolled up to twice while it is slot 7.
        int chosen = 0;
        if(candidateCount > 1)
        {
            chosen = findLastStrokeCandidate();

            if(chosen == -1)
            {
                chosen = GameManager.randomRange(0, candidateCount - 1);
                if(candidates[chosen].slot == 7)
                {
                    chosen = GameManager.randomRange(0, candidateCount - 1);
                    if(candidates[chosen].slot == 7)
                    {
                        chosen = GameManager.randomRange(0, candidateCount - 1);
                    }
                }
            }
        }

        candidate.copy(candidates[chosen]);

        // Shot quality roll: skill 0 uses roll % 12, skill 1 roll % 8, and higher skills roll % 5.
        // Remainders 2, 3 and 9 give 8; 4 to 7, 10 and 11 give 16; and 0, 1 and 8 give 4. These
        // are the timing bands planShot reads. For example, skill 2 with roll 13 gives 13 % 5 = 3,
        // so 8.
        byte roll = (byte)(GameManager.randomInt(79));
        int outcomes = 0;

        switch(batsman.getSkill())
        {
          case 0:
          {
            outcomes = 12;
            break;
          }
          case 1:
          {
            outcomes = 8;
            break;
          }
          default:
          {
            outcomes = 5;
          }
        }

        int shot;
        switch(roll % outcomes)
        {
          case 2:
          case 3:
          case 9:
          {
            shot = 8;
            break;
          }
          case 4:
          case 5:
          case 6:
          case 7:
          case 10:
          case 11:
          {
            shot = 16;
            break;
          }
          default:
          {
            shot = 4;
            break;
          }
        }

        planShot((byte)shot);

        Point batterOrigin = new Point();

        batsman.setHitFrame(candidate.frame);

        // The computer's batsman is moved to home before the stroke starts, and the hit areas are
        // placed at home in stage coordinates.
        if(userRole == 1)
        {
            batsman.setPosition(batsmanHome.x + background.cameraOffset.x,
                                batsmanHome.y + background.cameraOffset.y);
        }

        batsman.play((byte)1, (byte)0, batsman.getPosition());

        batterOrigin.set(batsmanHome.x + background.anchor.x,
                 batsmanHome.y + background.anchor.y);

        placeHitAreas(batterOrigin);

        // Remembered so the next fireSlot prefers the same stroke when it is again a candidate.
        lastStroke = candidate.slot;
    }

    /**
     * Ball-sized box centred where lineBall crosses line.
     */
    public Rect ballRectOn(LineSegment line)
    {
        Rect ret = new Rect();

        ret.reset();

        Point ballPoint = PowerBar.toPoint(hitOn(line));

        ret.setBounds(ballPoint.x - (ball.ballRect.width >> 1),
               ballPoint.y - (ball.ballRect.height >> 1),
               ball.ballRect.width, ball.ballRect.height
             );

        return ret;
    }

    /**
     * Point where lineBall crosses line, with the ball's height there from timeAt.
     */
    public Hit hitOn(LineSegment line)
    {
        int height[] = new int[1];

        Point crossing = LineSegment.intersection(line, lineBall);

        ball.timeAt(crossing, height);

        Hit hit = PowerBar.toHit(crossing);
        hit.height = height[0];

        return hit;
    }

    /**
     * Ball point and height at a stroke's main area: a 160-pixel horizontal line through its
     * contact point (home + anchor + hit point) is crossed with lineBall. Returns null for -1 or a
     * slot without a main area.
     */
    public Hit slotHit(int stroke)
    {
        if(stroke == -1 || slotPools[stroke].mainArea == -1)
        {
            return null;
        }

        Point contactPoint = new Point();
        LineSegment line = new LineSegment();

        contactPoint.reset();

        contactPoint.x = batsmanHome.x + background.anchor.x;
        contactPoint.y = batsmanHome.y + background.anchor.y;

        contactPoint.add(slotPools[stroke].hitPoints[slotPools[stroke].mainArea]);

        line.setCoords(contactPoint.x - 80, contactPoint.y, contactPoint.x + 80, contactPoint.y);

        Hit hit = hitOn(line);

        return hit;
    }

    /**
     * Picks the stroke for a batting key in mode 1. The key gives up to three slots, and for keys
     * 2/20 and 5/22 these depend on facing. Among slots with a candidate it takes the one with the
     * smallest start-time gap; otherwise it takes the slot whose main area sits nearest the ball's
     * height. A preferred slot 2 or 8 overrides for a high enough ball, and slots 1, 4 and 9 are
     * swapped by the ball's side of the batsman.
     */
    public byte chooseSlot(int key)
    {
        clearBallFlags();

        // Length 4 with at most three strokes filled, so a -1 always ends the loops below.
        byte[] strokes = {-1, -1, -1, -1};

        byte targettedSlot = -1;
        byte targetSide = computeBatsmanDirection();
        int candidateIndex = -1;
        int ballTime = ball.getTime();

        switch(key)
        {
            case 1:
            case 18:
            {
                byte[] tmp = {7};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    strokes[j] = tmp[j];
                }

                break;
            }

            case 2:
            case 20:
            {
                if(batsman.getFacing() == 0)
                {
                    byte[] tmp = {2, 4, 9};
                    for(int j = tmp.length - 1; j >= 0; j--)
                    {
                        strokes[j] = tmp[j];
                    }
                    break;
                }

                byte[] tmp = {1, 5, 8};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    strokes[j] = tmp[j];
                }

                break;
            }

            case 5:
            case 22:
            {
                if(batsman.getFacing() == 0)
                {
                    byte[] tmp = {1, 5, 8};
                    for(int j = tmp.length - 1; j >= 0; j--)
                    {
                        strokes[j] = tmp[j];
                    }
                    break;
                }

                byte[] tmp = {2, 4, 9};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    strokes[j] = tmp[j];
                }

                break;
            }

            case 6:
            case 24:
            {
                byte[] tmp = {6, 3};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    strokes[j] = tmp[j];
                }
                break;
            }

            default:
                break;
        }

        // Keeps the slot with the smallest candidate start time minus ball time, below a cap of
        // 4096; for example, gaps 300 and -100 pick the -100 slot. candidate.index takes that
        // slot's main area.
        int bestTimeGap = 4096;

        for(int j = 0; strokes[j] != -1; j++)
        {
            int[] indexOut = {-1};
            int strokeTime = findCandidateTime(strokes[j], indexOut);
            if(strokeTime != -1)
            {
                int diff = strokeTime - ballTime;
                if(diff < bestTimeGap)
                {
                    bestTimeGap = diff;
                    targettedSlot = strokes[j];
                    candidate.index = slotPools[targettedSlot].mainArea;
                    candidateIndex = indexOut[0];
                }
            }
        }

        // Fallback: with no timed candidate, hint bit 1 is set. Slots other than 8 and 2 are then
        // compared by main-frame height minus the area's y offset minus ball height, taking the
        // smallest below 100.
        if(targettedSlot == -1)
        {
            int bestHeightGap = 100;
            int[] heights = new int[1];
            int[] times = new int[1];
            hints |= 1;

            if(targettedSlot == -1)
            {
                for(int j = 0; strokes[j] != -1; j++)
                {
                    if(strokes[j] != 8 && strokes[j] != 2)
                    {
                        slotTiming(strokes[j], times, heights);
                        heights[0] = batsman.sprite.getFrameRect(strokes[j], slotPools[strokes[j]].mainFrame).height -
                          slotPools[strokes[j]].areas[slotPools[strokes[j]].mainArea].offset.y - heights[0];

                        if(heights[0] < bestHeightGap)
                        {
                            bestHeightGap = heights[0];
                            targettedSlot = strokes[j];
                        }
                    }
                }
            }
        }

        int preferred = -1;

        switch(key)
        {
            case 2:
            case 20:
                if(batsman.getFacing() == 0)
                {
                    preferred = 2;
                    break;
                }
                preferred = 8;
                break;

            case 5:
            case 22:
                if(batsman.getFacing() == 0)
                {
                    preferred = 8;
                    break;
                }
                preferred = 2;
                break;

            default:
                break;
        }

        // The preferred slot replaces the pick when the ball's height at its main area is at least
        // the stance height scaled by the fixed-point factor 2662.
        if(preferred != -1)
        {
            int minHeight = MathUtil.fromFixed(batsman.sprite.getFrameRect(0, 0).height * 2662);

            if(slotHit(preferred).height >= minHeight)
            {
                targettedSlot = (byte)preferred;
            }
        }
        // Slot 1 becomes 5 when the ball passes the batsman beyond three quarters of the stance
        // width (facing 0) or inside a quarter of it (facing 1). For example, facing 0 with the
        // batsman at 100 and width 16, slot 1 becomes 5 when the ball's x exceeds 112.
        if(targettedSlot == 1)
        {
            Point ballPoint = PowerBar.toPoint(slotHit(1));
            Point batsmanPosition = batsman.getPosition();
            Rect batsmanRect = batsman.sprite.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(ballPoint.x > batsmanPosition.x + (batsmanRect.width >> 1) + (batsmanRect.width >> 2))
                {
                    targettedSlot = 5;
                }
            }
            else if(ballPoint.x < batsmanPosition.x + (batsmanRect.width >> 1) - (batsmanRect.width >> 2))
            {
                targettedSlot = 5;
            }
        }
        else if(targettedSlot == 4)
        {
            Point ballPoint = PowerBar.toPoint(slotHit(4));
            Point batsmanPosition = batsman.getPosition();
            Rect batsmanRect = batsman.sprite.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(ballPoint.x < batsmanPosition.x)
                {
                    targettedSlot = 9;
                }
            }
            else if(ballPoint.x > (batsmanPosition.x + batsmanRect.width))
            {
                targettedSlot = 9;
            }
        }
        else if(targettedSlot == 9)
        {
            Point ballPoint = PowerBar.toPoint(slotHit(9));
            Point batsmanPosition = batsman.getPosition();
            Rect batsmanRect = batsman.sprite.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(ballPoint.x > batsmanPosition.x)
                {
                    targettedSlot = 4;
                }
            }
            else if(ballPoint.x < (batsmanPosition.x + batsmanRect.width))
            {
                targettedSlot = 4;
            }
        }

        // Hint bit 2 is set when the chosen candidate's field direction differs from the batsman's
        // current side.
        if(candidateIndex != -1 && candidates[candidateIndex].direction != targetSide)
        {
            hints |= 2;
        }

        return targettedSlot;
    }

    /**
     * Returns the time of the candidate for the given slot and stores its index in indexOut[0].
     */
    public int findCandidateTime(int stroke, int indexOut[])
    {
        int time = -1;

        if(stroke == -1)
        {
            return time;
        }

        // Searches from index 11 down, so the highest-indexed match wins; indexOut is left
        // untouched when nothing matches.
        for(int k = 11; k >= 0; k--)
        {
            if(candidates[k].slot != stroke)
            {
                continue;
            }

            indexOut[0] = k;
            time = candidates[k].time;
            break;
        }

        return time;
    }

    /**
     * Stroke start time for a slot's main area: the ball's time where a 160-pixel line through the
     * contact point meets lineBall, minus ball speed times the area's hit time. heightOut gets the
     * ball's height there. Both outputs stay unchanged for -1 or a slot without a main area.
     */
    public void slotTiming(int stroke, int timeOut[], int heightOut[])
    {
        if(stroke == -1 || slotPools[stroke].mainArea == -1)
        {
            return;
        }

        LineSegment line = new LineSegment();
        Point contactPoint = new Point();

        contactPoint.reset();

        contactPoint.x = batsmanHome.x + background.anchor.x;
        contactPoint.y = batsmanHome.y + background.anchor.y;

        contactPoint.add(slotPools[stroke].hitPoints[slotPools[stroke].mainArea]);

        line.setCoords(contactPoint.x - 80, contactPoint.y, contactPoint.x + 80, contactPoint.y);

        Point crossing = LineSegment.intersection(line, lineBall);
        int height[] = new int[1];

        timeOut[0] = (ball.timeAt(crossing, height) -
          MathUtil.multiply(
            ball.getSpeed(), slotPools[stroke].hitTimes[slotPools[stroke].mainArea]));

        heightOut[0] = height[0];
    }

    /**
     * Grades the user's stroke timing and re-times the stroke animation. gap is the stroke start
     * time minus the ball's time, in milliseconds. A gap of 150 or more sets bit 4 when positive
     * and 8 when negative, a smaller gap sets 16, and a non-positive start time sets 8.
     */
    public void adjustTiming(int stroke)
    {
        int strokeTime[] = new int[1];
        int[] height = new int[1];
        slotTiming(stroke, strokeTime, height);
        if(strokeTime[0] > 0)
        {
            int gap = strokeTime[0] - ball.getTime();
            gap = MathUtil.fromFixed(gap * 1000);
            if(MathUtil.abs(gap) >= 150)
            {
                if(gap > 0)
                {
                    hints |= 4;
                }
                else
                {
                    hints |= 8;
                }
            }
            else
            {
                hints |= 16;
            }
            // Only gaps within timingTolerance, and shorter than the main area's hit time in
            // milliseconds, rewrite the timings.
            if(MathUtil.abs(gap) > timingTolerance)
            {
                return;
            }
            short timings[] = batsman.sprite.getTimings(stroke);
            if(timings == null)
            {
                return;
            }
            int strokeMillis = MathUtil.fromFixed(
                        slotPools[stroke].hitTimes[slotPools[stroke].mainArea] * 1000);

            // Each frame's end time becomes the running sum of its duration times gap over hit
            // time, written into the array that getTimings returns. For example, hit time 250 ms
            // and gap 100 ms give a ratio worth 0.4, so a 40 ms frame takes 16 ms.
            int ratio = MathUtil.toFixed(gap) / strokeMillis;
            if(MathUtil.abs(gap) < strokeMillis)
            {
                for(int k1 = 0; k1 < batsman.sprite.getLength(stroke); k1++)
                {
                    int duration = batsman.sprite.getDuration(stroke, k1);

                    if(k1 == 0)
                    {
                        timings[k1] = (short)MathUtil.fromFixed(duration * ratio);
                        continue;
                    }

                    timings[k1] = (short)(timings[k1 - 1]
                         + MathUtil.fromFixed(duration * ratio));

                }

            }
        }
        else
        {
            hints |= 8;
        }
    }

    /**
     * Plans again for a new ball: when the user bowls, the computer's batsman is reset first, then
     * fireSlot chooses its stroke.
     */
    void replan()
    {
        if(userRole == 1)
        {
            resetForBall(2);
        }

        fireSlot();
    }

    /**
     * Enlarges a hit area by a percentage. When the user is not bowling it is 70, or 86030 in
     * fixed point for slots 6 and 7. For the computer's batsman it is 50 minus 50 times skill
     * times a fixed-point factor of 614, or 1024 for slots 6 and 7, so skill 0 gives 50.
     */
    void growSlot(Slot slot, int stroke)
    {
        int skillFactor = 614;
        int percent;
        if(userRole != 1)
        {
            percent = MathUtil.toFixed(70);
            if(stroke == 6 || stroke == 7)
            {
                percent = 86030;
            }
        }
        else
        {
            if(stroke == 6 || stroke == 7)
            {
                skillFactor = 1024;
            }
            percent = MathUtil.toFixed(50) - 50 * (skillFactor * batsman.getSkill());
        }
        slot.grow(MathUtil.fromFixed(percent));
    }

    /**
     * Copies the chosen slot's areas into candidate, grows them and moves them to position.
     * Nothing happens while no slot is chosen.
     */
    void placeHitAreas(Point position)
    {
        if(candidate.slot != -1)
        {
            for(int j = slotPools[candidate.slot].count - 1; j >= 0; j--)
            {
                candidate.areas[j].copy(slotPools[candidate.slot]
                                             .areas[j]);

                growSlot(candidate.areas[j], candidate.slot);

                Point tmp = new Point();
                tmp.set(position.x, position.y);
                switch(candidate.facing)
                {
                  case 0:
                    candidate.areas[j].translate(tmp);
                    break;

                  case 1:
                  {
                    Point tmp2 = new Point();
                    Rect strokeRect = batsman.sprite.getFrameRect(candidate.slot, 0);

                    // Facing 1 sets the origin at position.x plus the stroke frame's width, shifts
                    // by position.y, and mirrors x with scale (-1, 1).
                    tmp2.x = (tmp.x + strokeRect.width);
                    tmp2.y = 0;

                    candidate.areas[j].setOrigin(tmp2);

                    tmp2.x = 0;
                    tmp2.y = tmp.y;

                    candidate.areas[j].translate(tmp2);
                    tmp2.set(-1, 1);

                    candidate.areas[j].scale(tmp2);

                    break;
                  }

                  default:
                    break;
                }
            }
        }

    }

    /**
     * Moves the hit areas to the batsman's current position.
     */
    void resync()
    {
        placeHitAreas(batsman.getPosition());
    }

    /**
     * Prepares the next delivery: resets the bowler side, copies the bowler's type and the shot
     * into trajectory, and starts the ball if the cursor is locked.
     */
    void launch(Shot shot)
    {
        resetForBall(1);
        trajectory.type = bowler.getType();
        trajectory.shot.copy(shot);
        applyTrajectory(trajectory.type);
    }

    /**
     * Builds the delivery from the bowler's release point towards the given point.
     */
    public Trajectory buildTrajectory(Point aim, byte runUp)
    {
        Trajectory ret = new Trajectory(this);

        int angle = 45;
        Point releaseGround = new Point();
        Point handOffset = new Point();

        // The hand offset is mirrored across the release frame's width when the bowler faces 1.
        handOffset.copyFrom(runUps[runUp].releaseOffset);
        Point bowlerPosition = bowler.getPosition();

        if(bowler.getFacing() == 1)
        {
            handOffset.x = bowler.sprite.getFrameRect(
                             bowler.getAnimation(), runUps[runUp].releaseFrame - 1).width - handOffset.x;
        }

        releaseGround.set(handOffset.x, handOffset.y);
        releaseGround.x += bowlerPosition.x;
        releaseGround.y += bowlerPosition.y;
        releaseGround.y += runUps[runUp].releaseHeight;

        Point toRelease = new Point();
        Point arcStart = new Point();

        // arcStart reflects aim through the release point: release (100, 40) and aim (120, 140)
        // give (80, -60).
        toRelease.x = releaseGround.x - aim.x;
        toRelease.y = releaseGround.y - aim.y;

        arcStart.copyFrom(releaseGround);
        arcStart.x += toRelease.x;
        arcStart.y += toRelease.y;

        int arcDistance = PowerBar.distance(PowerBar.toHit(arcStart), PowerBar.toHit(aim));
        int heading = PowerBar.heading(PowerBar.toHit(arcStart), PowerBar.toHit(aim));

        // raise the angle until the ball clears the release height
        int speed;
        // The angle starts at 45 and rises by 5 until the peak height reaches the release height,
        // stopping at 70 at most, so it is one of 45, 50, ..., 70.
        while(true)
        {
            speed = PowerBar.speedFor(arcDistance, angle);
            if(PowerBar.peakHeight(speed, angle) >= runUps[runUp].releaseHeight)
            {
                break;
            }
            angle += 5;
            if(angle >= 70)
            {
                break;
            }
        }

        ret.plan.set(speed, angle, heading);

        ret.frame = runUps[runUp].releaseFrame;
        ret.start.copyFrom(arcStart);
        ret.start.x += background.anchor.x;
        ret.start.y += background.anchor.y;

        // The flight time covers only the part from the release point to the aim.
        int releaseDistance = PowerBar.distance(PowerBar.toHit(aim), PowerBar.toHit(releaseGround));
        ret.time = PowerBar.flightTime(releaseDistance, ret.plan.speed, ret.plan.angle, ret.plan.direction);

        return ret;
    }

    /**
     * Starts the planned delivery when the cursor is locked and the trajectory type is set. Once
     * startBall has rebuilt lineBall, the ball's box where it crosses lineStumps is tested against
     * the stumps to set hittingStumps, which drives the leg-before and bowled checks in
     * handleEvent.
     */
    void applyTrajectory(int type)
    {
        if(!cursorSelector.locked || trajectory.type == -1)
        {
            return;
        }

        bowler.setReleaseFrame(trajectory.frame);
        hittingStumps = false;
        startBall();
        Rect ballAtStumps = ballRectOn(lineStumps);
        hittingStumps = GameManager.rectsOverlap(stage.stumps, ballAtStumps);
    }

    /**
     * Sets the planner's speed, angle and direction for the candidate's slot. hints picks the
     * timing band: bit 4 gives 4, else bit 8 gives 8, else 16. Each slot has a base distance,
     * angle and direction, with other values for facing 1; the band shortens and turns the shot,
     * and a floor keeps a minimum. PowerBar.speedFor then turns distance into speed.
     */
    void planShot(byte hints)
    {
        planner.reset();
        int timing = 16;
        if((hints & 4) == 4)
        {
            timing = 4;
        }
        else if((hints & 8) == 8)
        {
            timing = 8;
        }
        else if((hints & 0x10) == 16)
        {
            timing = 16;
        }

        switch(candidate.slot)
        {
            case 1:
            {
                int distance = 1350;
                int angle = 60;
                int direction = 340;
                int minDistance = 192;
                if(candidate.facing == 1)
                {
                    direction = 190;
                    distance = 1755;
                }
                // For example, slot 1 facing 0 in band 4 takes 500 to 1000 off 1350, leaving 350
                // to 850, with direction 330 to 340.
                switch(timing)
                {
                    case 4:
                      distance -= GameManager.randomRange(5, 10) * 100;
                      direction = GameManager.randomRange(direction - 10, direction);
                      break;

                    case 8:
                      distance -= GameManager.randomRange(5, 10) * 100;
                      direction = GameManager.randomRange(direction, direction + 10);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 5, direction + 5);
                      break;
                    default:
                      break;
                }

                // When the area that met a frame differs from the candidate's planned frame, the
                // shot loses another 100 to 300, with 192 as the floor.
                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    distance -= GameManager.randomRange(1, 3) * 100;
                }

                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            case 2:
            {
                int distance = 2250;
                int angle = 60;
                int direction = 165;
                int minDistance = 750;
                if(candidate.facing == 1)
                {
                    direction = 10;
                    distance = 1350;
                }
                switch(timing)
                {
                    case 4:
                      distance -= GameManager.randomRange(2, 7) * 100;
                      direction = GameManager.randomRange(direction - 5, direction);
                      break;

                    case 8:
                      distance -= GameManager.randomRange(2, 7) * 100;
                      direction = GameManager.randomRange(direction, direction + 5);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 3, direction + 3);
                      break;
                    default:
                      break;
                }
                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    distance -= GameManager.randomRange(1, 3) * 100;
                }
                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            case 3:
            {
                int distance = 1125;
                int angle = 55;
                int direction = 320;
                int minDistance = 281;
                if(candidate.facing == 1)
                {
                    direction = 225;
                }
                switch(timing)
                {
                    case 4:
                      distance = 1125 - GameManager.randomRange(2, 5) * 100;
                      direction = GameManager.randomRange(direction - 5, direction);
                      break;

                    case 8:
                      distance = 1125 - GameManager.randomRange(2, 5) * 100;
                      direction = GameManager.randomRange(direction, direction + 5);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 3, direction + 3);
                      break;
                    default:
                      break;
                }

                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    distance -= GameManager.randomRange(1, 2) * 100;
                }

                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            case 4:
            {
                int distance = 1650;
                int angle = 45;
                int direction = 165;
                int minDistance = 330;
                if(candidate.facing == 1)
                {
                    direction = 10;
                    distance = 990;
                }
                switch(timing)
                {
                    case 4:
                      distance -= GameManager.randomRange(2, 5) * 100;
                      direction = GameManager.randomRange(direction + 10, direction);
                      break;

                    case 8:
                      distance -= GameManager.randomRange(2, 5) * 100;
                      direction = GameManager.randomRange(direction, direction - 5);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 5, direction + 5);
                      break;
                    default:
                      break;
                }
                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    distance -= GameManager.randomRange(1, 3) * 100;
                }
                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            case 5:
            {
                int distance = 750;
                int angle = 35;
                int direction = 25;
                int minDistance = 150;
                if(candidate.facing == 1)
                {
                    direction = 165;
                    distance = 1425;
                }
                switch(timing)
                {
                    case 4:
                      distance -= GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(direction - 20, direction);
                      break;

                    case 8:
                      distance -= GameManager.randomRange(2, 5) * 100;
                      direction = GameManager.randomRange(direction, direction + 10);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 5, direction + 5);
                      break;
                    default:
                      break;
                }
                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    distance -= GameManager.randomRange(1, 2) * 100;
                }
                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            // Slots 6, 7 and 9 set speed directly rather than distance; 6 and 7 use angle 15, and
            // slot 6 keeps a speed of at least 262.
            case 6:
            {
                int speed;
                int direction;
                switch(timing)
                {
                    case 8:
                      speed = 525 - GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(300, 310);
                      break;

                    case 16:
                      direction = GameManager.randomRange(295, 305);
                      speed = 525 + GameManager.randomRange(0, 3) * 100;
                      break;
                    default:
                      speed = 525 - GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(290, 300);
                      break;
                }
                if(speed > 262 && candidate.target != candidate.frame)
                {
                    speed -= GameManager.randomRange(5, 15) * 100;
                }
                if(speed < 262)
                {
                    speed = 262;
                }
                planner.set(speed, 15, direction);
                return;
            }
            case 7:
            {
                int speed;
                int direction;
                switch(timing)
                {
                    case 8:
                      speed = 75 - GameManager.randomRange(0, 50);
                      direction = GameManager.randomRange(300, 310);
                      break;

                    case 16:
                      direction = GameManager.randomRange(295, 305);
                      speed = 75 - GameManager.randomRange(20, 50);
                      break;
                    default:
                      speed = 75 + GameManager.randomRange(0, 50);
                      direction = GameManager.randomRange(290, 300);
                      break;
                }
                // Slot 7 keeps at least speed 15.
                if(speed < 15)
                {
                    speed = 15;
                }
                planner.set(speed, 15, direction);
                return;
            }
            case 8:
            {
                int distance = 1800;
                int angle = 75;
                int direction = 10;
                int minDistance = 600;
                if(candidate.facing == 1)
                {
                    direction = 160;
                    distance = 3420;
                }
                switch(timing)
                {
                    case 4:
                      distance -= GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(direction, direction + 15);
                      break;
                    case 8:
                      distance -= GameManager.randomRange(0, 5) * 100;
                      direction = GameManager.randomRange(direction, direction + 10);
                      break;
                    case 16:
                      direction = GameManager.randomRange(direction - 5, direction + 5);
                      break;
                    default:
                      break;
                }

                if(distance > minDistance && candidate.target != candidate.frame)
                {
                    // Removing 5000 to 15000 takes even the longest slot 8 shot, 3420, below 600,
                    // so an off-frame hit always ends at the 600 floor.
                    distance -= GameManager.randomRange(50, 150) * 100;
                }

                if(distance < minDistance)
                {
                    distance = minDistance;
                }
                int speed = PowerBar.speedFor(distance, angle);
                planner.set(speed, angle, direction);
                return;
            }
            case 9:
            {
                int speed = 1125;
                int angle = 15;
                int direction = 200;
                int minSpeed = 562;
                if(candidate.facing == 1)
                {
                    direction = 340;
                    speed = 675;
                }
                switch(timing)
                {
                    case 4:
                      speed -= GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(direction - 10, direction);
                      break;

                    case 8:
                      speed -= GameManager.randomRange(0, 2) * 100;
                      direction = GameManager.randomRange(direction, direction + 10);
                      break;

                    case 16:
                      direction = GameManager.randomRange(direction - 5, direction + 5);
                      speed += GameManager.randomRange(0, 3) * 100;
                      break;
                    default:
                      break;
                }
                if(speed > minSpeed && candidate.target != candidate.frame)
                {
                    speed -= GameManager.randomRange(5, 15) * 100;
                }
                if(speed < minSpeed)
                {
                    speed = minSpeed;
                }
                planner.set(speed, angle, direction);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resets the ball, launches it along the planned trajectory, and rebuilds lineBall from the
     * new landing and end points.
     */
    void startBall()
    {
        ball.reset();
        ball.setFlying(true);
        ball.bowl(trajectory.start, trajectory.plan.speed, trajectory.plan.angle, trajectory.plan.direction, trajectory.time, trajectory.shot);
        updateBallLine();
    }

    /**
     * Index of the highest candidate using lastStroke, or -1. Candidates are filled from index 0,
     * so an empty entry at 0 means fireSlot found none.
     */
    int findLastStrokeCandidate()
    {
        if(lastStroke == -1 || candidates[0].slot == -1)
        {
            return -1;
        }

        for(int j = 11; j >= 0; j--)
        {
            if(candidates[j].slot == lastStroke)
            {
                return j;
            }
        }

        return -1;
    }

    /**
     * Reacts to the ball's line at the level of the keeper's frame bottom. Beyond the keeper's
     * box, a gap within the dive reach gives state 1 with animation 2, and a larger gap state 2
     * with animation 3, facing the ball's side. Inside the box it is state 1 with animation 1,
     * facing by which half the ball is in.
     */
    void moveKeeper()
    {
        LineSegment keeperLine = new LineSegment();
        int keeperState = 0;
        // The reach is the absolute x offset of animation 2's last frame. For example, keeper at
        // 100, width 20, reach 15 and ball at 128: the gap is 8, so state 1, animation 2, facing
        // 1.
        int diveReach = MathUtil.abs(keeper.sprite.getFrameOffset(2, 0,
                keeper.sprite.getLastFrame(2)).x);
        int track = 0;
        Rect keeperRect = keeper.sprite.getFrameRect(0, 0);

        keeperLine.setCoords(
            0, keeperHome.y + keeperRect.height,
                    GameManager.screenWidth, keeperHome.y + keeperRect.height);

        Hit hit = hitOn(keeperLine);
        Point ballPoint = PowerBar.toPoint(hit);

        if(ballPoint.x < keeperHome.x)
        {
            keeper.setFacing((byte)0);

            if(keeperHome.x - ballPoint.x <= diveReach)
            {
                keeperState = 1;
                track = 2;
            }
            else
            {
                keeperState = 2;
                track = 3;
            }
        }
        else if(ballPoint.x > (keeperHome.x + keeperRect.width))
        {
            keeper.setFacing((byte)1);

            if(ballPoint.x - (keeperHome.x + keeperRect.width) <= diveReach)
            {
                keeperState = 1;
                track = 2;
            }
            else
            {
                keeperState = 2;
                track = 3;
            }
        }
        else
        {
            keeperState = 1;
            track = 1;

            if(ballPoint.x <= keeperHome.x + (keeperRect.width >> 1))
            {
                keeper.setFacing((byte)0);
            }
            else
            {
                keeper.setFacing((byte)1);
            }
        }

        if(track != -1)
        {
            keeper.setAnimation((byte)keeperState, (byte)track, background.cameraOffset.x + keeperHome.x,
                    background.cameraOffset.y + keeperHome.y);
        }
    }

    /**
     * Turns a key into a stroke for the user's batsman. It acts only when the user bats, the
     * batsman stands, the ball is visible, and neither a stroke nor a result has happened. Mode 0
     * maps keys directly to slots; mode 1 asks chooseSlot, except for keys 8/21.
     */
    void handleKey(int key)
    {
        if(paused)
        {
            return;
        }

        byte stroke = -1;
        switch(userRole)
        {
            case 0:
                switch(batsman.getState())
                {
                    case 0:
                        if(!ball.isVisible() || strokeFinished ||
                                        matchState.isOver())
                        {
                            break;
                        }
                        switch(mode)
                        {
                            case 0:
                                switch(key)
                                {
                                    case 1:
                                    case 18:
                                        stroke = 7;
                                        break;

                                    case 2:
                                    case 20:
                                        stroke = 4;
                                        break;

                                    case 5:
                                    case 22:
                                        stroke = 5;
                                        break;

                                    case 6:
                                    case 24:
                                        stroke = 3;
                                        break;

                                    case 8:
                                    case 21:
                                        stroke = 6;
                                        break;

                                    case 17:
                                        stroke = 2;
                                        break;

                                    case 19:
                                        stroke = 8;
                                        break;

                                    case 23:
                                        stroke = 9;
                                        break;

                                    case 25:
                                        stroke = 1;
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            case 1:
                                switch(key)
                                {
                                    case 8:
                                    case 21:
                                      break;
                                    default:
                                      stroke = chooseSlot(key);
                                      break;
                                }
                                break;

                            default:
                                break;
                        }
                        // A chosen slot with a live first area starts the stroke, re-times it
                        // through adjustTiming, builds the hint text, and plans the shot from the
                        // hint bits.
                        if(stroke != -1 && slotPools[stroke].hitFrames[0] != -1)
                        {
                            candidate.reset();
                            Point batsmanPosition = batsman.getPosition();
                            candidate.facing = batsman.getFacing();
                            candidate.slot = stroke;
                            candidate.target = slotPools[stroke].hitFrames[slotPools[stroke].mainArea];
                            // The candidate targets the main area's hit frame, while the batsman's
                            // hit frame is set to the main frame number.
                            batsman.setHitFrame(slotPools[stroke].mainFrame);

                            resync();
                            batsman.play((byte)2, stroke, batsmanPosition);
                            adjustTiming(stroke);

                            buildText();
                            planShot(hints);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 1:
                return;

            default:
                break;
        }
    }

    /**
     * Draws one view: view 0 the delivery scene, view 1 the umpires, fielders, runners and ball on
     * the field.
     */
    void draw(int view)
    {
        GameManager.setClipMode(GameManager.textPainter, 0);
        GameManager.applyClip(GameManager.textPainter, GameManager.clipRect);
        switch(view)
        {
            case 0:
            {
                // Before the first bounce the delivery cursor is drawn; after it the non-striker
                // is shown again.
                if(ball.getBounceCount() <= 0)
                {
                    cursorSelector.draw();
                }
                else if(ball.getBounceCount() > 0 || ballHitBat)
                {
                    nonStriker.setEnabled(true);
                }
                int ballDrawn = 0;
                // a ball past halfway from the batsman to the stumps is drawn beneath the other sprites
                if(ball.shadowRect.y <= lineHalfway.start.y)
                {
                    drawBall(0, ball, ballImage);
                    ballDrawn = 1;
                }
                // Draws the keeper, stumps and batsman, then the ball if it was not drawn first,
                // then the bowler, non-striker and matchState on top.
                keeper.draw();
                stage.draw(0);
                batsman.draw();
                if(ballDrawn == 0)
                {
                    drawBall(0, ball, ballImage);
                }

                bowler.draw();
                nonStriker.draw(0);

                matchState.draw();
                // While the bowler runs in (state 1), the field map slides right 12 pixels per
                // drawn frame, except while paused. Its image is destroyed once it is fully off
                // screen, which stops the map being drawn.
                if(mapImage.image != null)
                {
                    if(bowler.getState() == 1)
                    {
                        if(mapPosition.x < GameManager.screenWidth)
                        {
                            if(!paused)
                            {
                                mapPosition.x += 12;
                            }
                        }
                        else
                        {
                            mapImage.destroy();
                        }
                    }
                    if(mapImage.image != null)
                    {
                        drawFieldMap(mapPosition.x, mapPosition.y);
                        return;
                    }
                }

                break;
            }
            case 1:
                drawUmpires();
                drawFielders();
                drawRunners();

                drawBall(1, ball, ballImage);

                break;

            default:
                break;
        }
    }

    /**
     * Draws the ball with its shadow. In view 0 with an image, it draws a filled shadow rect and
     * the image centred on ballRect. Otherwise, in view 1 or with no image, it draws two 2-by-1
     * dots for the shadow and the ball, shifted by viewOffset.
     */
    void drawBall(int view, PowerBar ball, SpriteImage ballImage)
    {
        if(ball.isVisible())
        {
            if(ballImage.getWidth() > 0 && view == 0)
            {
                GameManager.screenPainter.drawRect(ball.shadowRect, -11056054, true);
                GameManager.screenPainter.drawImage(ballImage, ball.ballRect.x - (ball.ballRect.width >> 1),
                    ball.ballRect.y - (ball.ballRect.height >> 1), 0, 0, ballImage.getWidth(),
                          ballImage.getHeight(), 0, 1);
                return;
            }

            Rect dot = new Rect();
            dot.setBounds(ball.shadowRect.x - viewOffset.x, ball.shadowRect.y - viewOffset.y, 2, 1);
            GameManager.screenPainter.drawRect(dot, -11056054, true);
            dot.setBounds(ball.ballRect.x - viewOffset.x, ball.ballRect.y - viewOffset.y, 2, 1);
            GameManager.screenPainter.drawRect(dot, -1, true);
        }

    }

    void pause(boolean flag)
    {
        paused = flag;
    }

    /**
     * 0 when the user bats, 1 when the user bowls; initFielders, resetForBall and the batting code
     * read it, so it should be set before enter.
     */
    void setUserRole(byte newRole)
    {
        userRole = newRole;
    }

    void setLastStroke(byte stroke)
    {
        lastStroke = stroke;
    }

    int getUserRole()
    {
        return userRole;
    }
}
