package unnamed;

/**
 * Main gameplay controller: updates the ball, the fielders and the runners,
 * checks collisions and draws the field.
 */
public class Game
{
    public static int fieldLayoutId = 0;

    String[] texts;
    static int timingTolerance;
    GameManager manager;

    static Point batsmanHome;
    static Point nonStrikerHome;
    static Point bowlerHome;
    static Point keeperHome;
    public static Point strikerEnd;

    Point aimPoint;
    public static Point viewOffset;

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
    TouchState[] runUps;
    Trajectory trajectory;
    AnimationState bowler;
    Bowler keeper;
    CursorSelector cursorSelector;
    Stage stage;
    Effect nonStriker;
    Batter matchState;

    AppState[] fielders;
    LayoutPicker layoutPicker;

    Runner[] runners;       //takes care of sprites that can run on the tracks
    public SpriteImage mapImage;
    public SpriteImage umpireImage;
    public Point mapPosition; //where the field map is drawn; it slides off while the bowler runs in

    public static LineSegment
      lineReach,
      lineBatter,
      lineBall,
      lineScore,
      lineStumps,
      lineFeet,
      lineHalfway;

    public static Rect ballBounds;
    int runTicks;
    int mapX[], mapY[];
    byte lastStroke;
    byte prevState;
    byte userRole;                     //0 you bat, 1 you bowl
    byte mode;                      //current game mode
    byte bowlingSide;
    public byte hints;              //hint flags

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


    boolean aimAtBoundary = false;

    public int [][]fieldLayout;

    public int [][]trackBounds;     //where the tracks start and end

    LineSegment wallSegment;
    LineSegment ballPath;

    int pathIndex;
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
        trackBounds = new int[][] {{242, 128, 0}, {187, 130, 1}};
        wallSegment = new LineSegment();
        ballPath = new LineSegment();

        this.texts = texts;

        this.manager = manager;

        ball = null;
        board = null;
        ballImage = new SpriteImage();
        background = new Background(this);

        if(batsmanHome == null)
        {
            batsmanHome = new Point();
            nonStrikerHome = new Point();
            bowlerHome = new Point();
            keeperHome = new Point();
        }
        viewOffset = new Point();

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
        updateStage(2);
        updateStage(1);
        updateStage(0);
        updateStage(5);
        updateStage(4);

        updateLimits();
        updateRails();
        updateLabels();
        updateTargets();
        updateBounds();
    }

    public void clearInput()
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

    void updateStage(int type)
    {
        runTicks = 0;
        paused = false;

        switch(type)
        {
            case 0:
            {
                keeper.reset();
                keeper.setEnabled(false);
                if(keeper.isReady())
                {
                    Rect u1 = keeper.world.getFrameRect(0, 0);
                    keeperHome.set(
                      stage.batterLine.x - (u1.width>>1) - (u1.width>>2) + 2,
                      stage.batterLine.y - (u1.height - (u1.height>>4)));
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
                if(!cursorSelector.active)
                {
                    trajectory.reset();
                }
                bowler.reset();
                if(bowler.isReady())
                {
                    int dir = 0;
                    byte num = 0;      //skill
                    int part = 0;
                    int tmp = Scorer.sideOf(1, userRole);

                    if(tmp != -1 && board != null && board.batters != null)
                    {
                        num = GameManager.scorer.teams[tmp]
                          .roster[board.bowlers[board.bowler].playerIndex].bowlingLevel;

                        if(GameManager.scorer.teams[tmp]
                          .roster[board.bowlers[board.bowler].playerIndex].hasTrait(16))
                        {
                            dir = 0;
                        }
                        else
                        {
                            dir = 1;
                        }

                        if(GameManager.scorer.teams[tmp]
                          .roster[board.bowlers[board.bowler].playerIndex].hasTrait(64))
                        {
                            part = 1;
                        }
                        else
                        {
                            part = 0;
                        }
                    }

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

                    bowlerHome.copyFrom(runUps[part].offset);

                    if(bowlingSide == 0)
                    {
                        int width = bowler.world.getFrameRect(0, 0).width;
                        bowlerHome.x = stage.creasePosition.x - (bowlerHome.x + width) + stage.creasePosition.x + stage.stumps.width;
                    }

                    if(nonStriker.isReady())
                    {
                        if(bowlingSide == 1)
                        {
                            nonStrikerHome.copyFrom(runUps[part].offset);
                            Rect rect = nonStriker.getFrameRect(0, 0);
                            nonStrikerHome.x = stage.creasePosition.x - (nonStrikerHome.x + rect.width) +
                                     stage.creasePosition.x + stage.stumps.width;
                            nonStrikerHome.y = stage.creasePosition.y + stage.stumps.height - rect.height;
                        }
                        else
                        {
                            nonStrikerHome.copyFrom(runUps[part].offset);
                            Rect rect = nonStriker.getFrameRect(0, 0);
                            nonStrikerHome.y = stage.creasePosition.y + stage.stumps.height - rect.height;
                        }

                        nonStriker.setAnimation(0, 0, nonStrikerHome.x, nonStrikerHome.y, (byte)1);

                        if(bowlingSide == 0)
                            nonStriker.setMode(0, 2);

                        nonStriker.setEnabled(false);
                    }

                    bowler.init((byte)part, (byte)0, bowlerHome, (byte)0, num);
                }

                matchState.setStance(bowlingSide);
                return;
            }
            case 2:
            {
                if(message != null)
                {
                    message = null;
                }
                message = "";
                hints = 0;

                candidate.reset();
                planner.reset();
                batsman.reset();
                for(int ctr=11;ctr>=0;ctr--)
                {
                    candidates[ctr].reset();
                }

                if(batsman.isReady())
                {
                    int dir = 0;      //direction
                    byte num = 0;     //skill
                    int tmp = Scorer.sideOf(2, userRole);

                    if(tmp != -1 && board != null && board.batters != null)
                    {
                        num = GameManager.scorer.teams[tmp]
                          .roster[board.batters[board.striker].playerIndex].battingLevel;

                        if(GameManager.scorer.teams[tmp]
                          .roster[board.batters[board.striker].playerIndex].hasTrait(16))
                        {
                            dir = 0;
                        }
                        else
                        {
                            dir = 1;
                        }
                    }
                    if(stage.stumpSprite.isReady())
                    {
                        int width = batsman.world.getFrameRect(0, 0).width;

                        if(dir == 0)
                            batsmanHome.set(stage.batterLine.x + (stage.stumps.width>>2), 25);
                        else
                            batsmanHome.set(stage.batterLine.x + (stage.stumps.width>>1) - width, 25);
                    }

                    Point tmpPoint = new Point();
                    tmpPoint.set(background.cameraOffset.x + batsmanHome.x,
                                 background.cameraOffset.y + batsmanHome.y);
                    batsman.init((byte)dir, tmpPoint, tmpPoint, (byte)0, (byte)0, num);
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
        for(int i = 1; i > 0; i--)
        {
            runners[1].destroy();
        }

        System.gc();
    }

    void enter(PowerBar ball, Board board)
    {
        Game.ball = ball;
        Game.board = board;
        batsmanHome.set(0, 0);
        nonStrikerHome.set(0, 0);
        bowlerHome.set(0, 0);
        keeperHome.set(0, 0);
        strikerEnd.x = 181;
        strikerEnd.y = 127;
        bowlingSide = -1;
        reset();
        strokeFinished = false;
        loadSlotData();
        updateLabelsPath();
        layoutSlots();

        batsman.init((byte)0, batsmanHome, batsmanHome, (byte)0, (byte)0, (byte)0);
        nonStriker.setAnimation(0, 0, nonStrikerHome.x, nonStrikerHome.y, (byte)1);
        bowler.init((byte)0, (byte)0, bowlerHome, (byte)0, (byte)0);
        keeper.init((byte)0, keeperHome, (byte)0, (byte)0, (byte)0);

        updateLimits();
        updateRails();
        updateLabels();
        updateTargets();
        updateBounds();
        started = false;
        timingTolerance = 500;
        mode = 1;
        batsman.setEnabled(true);
        bowler.setEnabled(true);
        keeper.setEnabled(true);
        matchState.init();
        matchState.setBusy(GameManager.busy);
        matchState.setHomeTeam(GameManager.homeTeam);
        matchState.setAwayTeam(GameManager.awayTeam);
        matchState.reset();
        initPlayers();
        initRunners();

        for(int j = 1; j >= 0; j--)
        {
            runners[j].setAnimation(
                runners[j].state,
                runners[j].animation,
                runners[j].position.x,
                runners[j].position.y);
        }
    }

    void setPaused(int i, boolean flag)
    {
        switch(i)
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

    void setPausedFlag(int i, boolean flag)
    {
        switch(i)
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

    public int getSelectedIndex()
    {
        return candidate.slot;
    }

    /**
     * Checks whether the slot contains the ball or one of the corners of the ball's bounds.
     */
    public boolean containsBall(Slot slot)
    {
        boolean flag = false;

        Point tmp = new Point();
        tmp.set(ball.ballRect.x, ball.ballRect.y);
        flag = slot.contains(tmp);

        if(!flag)
        {
            tmp.set(ballBounds.x, ballBounds.y);
            flag = slot.contains(tmp);
        }

        if(!flag)
        {
            tmp.set(ballBounds.x + ballBounds.width,
                    ballBounds.y);
            flag = slot.contains(tmp);
        }

        if(!flag)
        {
            tmp.set(ballBounds.x +
                   ballBounds.width, ballBounds.y
                    + ballBounds.height);
            flag = slot.contains(tmp);
        }

        if(!flag)
        {
            tmp.set(ballBounds.x, ballBounds.y
                    + ballBounds.height);
            flag = slot.contains(tmp);
        }

        tmp = null;
        return flag;
    }



    void handleEvent(byte ch, int i, long l)
    {
        switch(ch)
        {
        case 0:
        {
            if(!paused)
            {
                Point tmp = batsman.getPosition();
                updateBounds();
                switch(bowler.getState())
                {
                case 1:
                    background.update(l);
                    break;
                }

                cursorSelector.updatePosition(i, l);
                batsman.advance(i, l, background.scrollDelta);
                nonStriker.update(l, 0);

                Point tmp1 = nonStriker.getPosition(0);
                tmp1.add(background.scrollDelta);
                nonStriker.setPosition(0, tmp1);
                tmp1 = null;
                keeper.advance(i, l, background.scrollDelta);
                stage.update(0, l);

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

                if(!matchState.tooHigh &&
                      ball.getBounceCount() == 1
                          && ball.getDistance() <= 205)
                {
                    int ai[] = new int[1];
                    Point tmp2 = LineSegment.intersection(lineFeet, lineBall);
                    ball.timeAt(tmp2, ai);
                    matchState.ballHeight = ai[0];

                    if(ai[0] > matchState.maxHeight)
                    {
                        matchState.tooHigh = true;
                        matchState.showHeight = true;
                    }

                    ai = null;
                    tmp2 = null;
                }

                if((matchState.event == 3 ||
                    matchState.event == 16 ||
                        matchState.event == 32)
                            && stage.isSettled())
                {
                    matchState.world.setEnabled(true);
                }

                switch(bowler.getState())
                {
                case 1:
                    bowler.addScore(i, l);
                    break;
                }

                switch(batsman.getState())
                {
                case 0:
                    runTicks = 0;
                    if(userRole == 1
                      && candidate.slot != -1
                      && matchState.released
                      && canReach(ball.getTime()))
                    {
                        batsman.play((byte)2, candidate.slot, tmp);
                    }

                    break;
                case 1:
                    if(cursorSelector.active)
                    {
                        runTicks += i;

                        if(userRole != 1 || runTicks >= 12288)
                        {
                            if(runTicks >= 12288)
                            {
                                boolean flag2 = false;

                                if(batsman.getAnimation() == 0)
                                {
                                    flag2 = true;
                                }
                                else if(batsman.isFinished())
                                {
                                    flag2 = true;
                                }

                                if(flag2)
                                {
                                    byte byte1 = batsman.getAnimation();

                                    if(byte1 != 0)
                                    {
                                        runTicks = 0;
                                        Point tmp4 = batsman.getAnchor(0, byte1);
                                        batsman.play((byte)0, (byte)0, tmp4);
                                        tmp4.add(background.anchor);
                                        syncBall(tmp4);
                                        break;
                                    }

                                    batsman.setIdle((byte)0);
                                }
                            }
                            break;
                        }

                        if(batsman.getAnimation() != 0 && !batsman.isFinished())
                        {
                            break;
                        }

                        Point tmp3 = new Point();
                        tmp3.x = candidate.position.x;
                        tmp3.y = candidate.position.y;
                        Point tmp4 = new Point();
                        tmp4.copyFrom(tmp);
                        Rect tmp5 = batsman.world.getFrameOffset(10, 0,
                            batsman.world.getLastFrame(10));

                        if(MathUtil.abs(tmp3.x - tmp4.x) > tmp5.x >> 1)
                        {
                            if(tmp3.x < tmp4.x)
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
                            Point tmp7 = batsman.getAnchor(0, batsman.getAnimation());
                            batsman.play((byte)0, (byte)0, tmp7);
                            tmp7.add(background.anchor);
                            syncBall(tmp7);
                        }

                        tmp3 = null;
                        tmp4 = null;
                        tmp5 = null;
                        break;
                    }
                    runTicks = 0;
                    break;
                case 2:
                    if(!strokeFinished)
                    {
                        if(candidate.slot != -1)
                        {
                            byte byte2 = batsman.getFrame();
                            byte byte3 = slotPools[candidate.slot].count;
                            candidate.areaIndex = -1;
                            candidate.target = -1;
                            for(int k = byte3 - 1; k >= 0; k--)
                            {
                                if(byte2 != slotPools[candidate.slot].flags[k])
                                {
                                    continue;
                                }

                                candidate.areaIndex = (byte)k;
                                candidate.target = byte2;
                                batsman.setHitFrame(byte2);
                            }
                        }
                        setLastStroke((byte)-1);
                        if(batsman.isFinished())
                        {
                            if(!strokeFinished)
                            {
                                strokeFinished = true;
                                GameManager.frameTimer.reset();
                            }

                            if(GameManager.frameTimer.getTotalSeconds() >= 4096)
                            {
                                batsman.setAnimation((byte)0, (byte)0,
                                    batsmanHome.x + background.cameraOffset.x,
                                    batsmanHome.y + background.cameraOffset.y);
                            }
                            break;
                        }

                        if(!legBefore && !ballHitBody && !ballHitBat && !stage.wicketDown
                          && !matchState.hasFlag(128) && (batsman.isHitFrame() ||
                            batsman.getAnimation() == 7))
                        {
                            boolean flag1 = false;

                            if(passedReach && candidate.areaIndex != -1)
                            {
                                flag1 = containsBall(candidate.areas[candidate.areaIndex]);

                                if((GameScreen.debugFlags & 4) == 4 && userRole == 1)
                                {
                                    flag1 = false;
                                }
                            }

                            if(flag1)
                            {
                                ball.setFollowed(true);
                                ball.setActive(true);
                                ball.setDelay(8192);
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

                if(passedFeet && !passedHalfway && !matchState.isOver() &&
                  (batsman.getState() == 0 ||
                   batsman.getState() == 2) &&
                  !ballHitBat && !stage.wicketDown && !legBefore &&
                  !ballHitBody)
                {
                    boolean flag3 = false;
                    Rect tmp10 = outlines[batsman.getAnimation()].getInnerPoint(batsman.getFrame(), tmp);
                    if(tmp10 != null && GameManager.rectsOverlap(ballBounds, tmp10) &&
                      GameManager.rectsOverlap(stage.stumps, tmp10))
                    {
                        flag3 = true;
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
                        boolean flag4 = false;
                        if(hittingStumps)
                        {
                            switch(candidate.slot)
                            {
                                case 1:
                                case 2:
                                case 3:
                                case 8:
                                    flag3 = false;
                                    flag4 = true;
                                    break;
                                default:
                                    break;
                            }
                        }

                        Rect tmp11 = null;
                        if(!flag4)
                        {
                            tmp11 = outlines[batsman.getAnimation()].getOuterPoint(batsman.getFrame(), tmp);
                            if(tmp11 != null &&
                                GameManager.rectsOverlap(ballBounds, tmp11))
                            {
                                flag3 = true;
                                ballHitBody = true;
                            }
                        }
                    }

                    if(flag3)
                    {
                        ball.setDelay(8192);
                        ball.deflect(80, 15, 300);
                        ball.setFlying(false);
                    }
                }
                switch(bowler.getState())
                {
                case 1:
                    if(!matchState.released && bowler.getFrame() >= bowler.releaseFrame)
                    {
                        ball.setActive(true);
                        ball.setFollowed(true);
                        keeper.setEnabled(true);
                        matchState.released = true;
                    }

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

                            stage.breakAnimation = GameManager.randomInt(79) % 3 + 2;
                            stage.stumpSprite.setAnimation(stage.breakAnimation, 0,
                                    stage.batterLine.x +
                                      background.cameraOffset.x,
                                    stage.batterLine.y +
                              background.cameraOffset.y, (byte)1);
                        }
                    }
                    break;
                default:
                    break;
                }
                switch(keeper.getState())
                {
                case 0:
                    if(ball.getPosition().y < lineStumps.start.y && passedFeet && keeper.canMove() &&
                      !ballHitBat && !ballHitBody &&
                      !stage.wicketDown && !matchState.blocked)
                    {
                        steerTurret();
                    }
                    break;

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

        case 1:
            if(!paused)
            {
                updateUnits(i, l);
                updateTrackDirection(i, l);
                break;
            }

            updateTrackDirection(0, 0L);
            break;

        default:
            break;
        }

        if(!paused)
        {
            matchState.update(l);
        }
    }

    public void drawUnitsLayout(int i)
    {
        if(runTicks > 12288)
        {
            return;
        }

        Point tmp2 = batsman.getPosition();
        Rect rect = batsman.world.getFrameOffset(10, 0, batsman.world.getLastFrame(10));
        boolean flag = false;
        boolean flag1 = false;

        switch(i)
        {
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
            byte byte0 = batsman.getAnimation();
            if(byte0 != 0)
            {
                runTicks = 0;
                Point tmp = batsman.getAnchor(0, byte0);
                batsman.play((byte)0, (byte)0, tmp);
                tmp.add(background.anchor);
                syncBall(tmp);
                tmp = null;
                break;
            }
            batsman.setIdle((byte)0);
            break;
        }

        default:
            break;
        }
        if(flag && (batsman.getAnimation() == 0 ||
                batsman.isFinished()))
        {
            if(batsman.getFacing() == 0)
            {
                if((tmp2.x - lineBatter.start.x) >= rect.x)
                {
                    batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
                }
            }
            else if((lineBatter.end.x - tmp2.x) >= rect.x)
            {
                batsman.play((byte)1, (byte)10, batsman.getAnchor(10, 0));
            }
        }

        if(flag1 && (batsman.getAnimation() == 0 ||
                batsman.isFinished()))
        {
            if(batsman.getFacing() == 0)
            {
                if((lineBatter.end.x - tmp2.x) >= rect.x)
                {
                    batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
                }
            }
            else if((tmp2.x - lineBatter.start.x) >= rect.x)
            {
                batsman.play((byte)1, (byte)11, batsman.getAnchor(11, 0));
            }
        }

        tmp2 = null;
        rect = null;
    }



    public void updateUnits(int i, long l)
    {
        if(!isOutsideCheck())
        {
            if(chasePending)
            {
                updatePlayersPending();
                stateFor(fielders[0], 1);
            }
            else
            {
                updateSprites(i, l);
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

        drawUnits(i, l);
    }

    public void initPlayers()
    {
        Point tmp = new Point();

        if(AppState.mode == 7)
        {
            tmp.set(345, 191);
        }
        else
        {
            tmp.copyFrom(strikerEnd);
        }

        for(int j = 10; j >= 0; j--)
        {
            fielders[j].set(fieldLayout[j][0],
                         fieldLayout[j][1]);

            fielders[j].facing = PowerBar.angleBetween(
                fielders[j].start, tmp);

            fielders[j].homeAngle = fieldLayout[j][2];

            fielders[j].index = j;

            fielders[j].setIdle(true);

            fielders[j].runTime = 0;

            fielders[j].started = false;

            byte byte0;

            if(userRole == 1)
            {
                byte0 = GameManager.scorer.teams[0]
                         .roster[GameManager.playerOrder[j]].fieldingLevel;
            }
            else
            {
                byte0 = GameManager.scorer.teams[1]
                         .roster[j].fieldingLevel;
            }

            fielders[j].setSkill(byte0);
        }

        AppState.fielded = false;
        AppState.throwTime = 0;
        aimAtBoundary = false;
    }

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

    public void drawUnits(int elapsed, long time)
    {
        for(int i = 0; i < fielders.length; i++)
        {
            int j = (fielders[i].position.x
                    - (fielders[i].width >> 1))
                        - viewOffset.x;
            int k = (fielders[i].position.y
                    - (AppState.height >> 1))
                        - viewOffset.y;
            fielders[i].world.setFramePosition(fielders[i].animation, j, k);

            fielders[i].update(elapsed, time);
        }
    }

    /**
     * Draws the round field map with a dot for every fielder.
     */
    public void drawIndicator(int x, int y)
    {
        Rect udm = new Rect();
        y += 3;

        GameManager.screenGraphics.setColor(0xB79E60);
        GameManager.screenGraphics.fillArc(x, y, 41, 41, 0, 360);

        GameManager.screenGraphics.setColor(0xff, 0, 0);
        GameManager.screenGraphics.drawArc(x, y, 41, 41, 0, 360);

        GameManager.screenGraphics.setColor(0xff, 0xff, 0xff);
        GameManager.screenGraphics.fillRect(x + 19, y + 18, 2, 6);

        for(int i = 0; i < 11; i++)
        {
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

            udm.setBounds(
                36 - mapY[i] + x + 1,
                mapX[i] + y + 3, 2, 2);

            GameManager.screenPainter.drawRect(udm, -1, true);
        }

    }

    public void buildText()
    {
        if(message != null)
        {
            message = null;
        }
        message = "";

        for(int i = 0; i < 5; i++)
        {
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

    public void updateSprites(int i, long l)
    {
        switch(AppState.mode)
        {
            case 1:
                for(int j = 0; j < fielders.length; j++)
                {
                    if(fielders[j].running && !AppState.fielded)
                    {
                        moveUnit(fielders[j], i);
                    }

                    if(!fielders[j].isAnimationDone() || !fielders[j].active)
                    {
                        continue;
                    }

                    byte byte0 = fielders[j].animation;
                    fielders[j].setAnimation(
                            fielders[j].state,
                            fielders[j].animation,
                            fielders[j].position.x,
                            fielders[j].position.y);

                    int i3 = fielders[j].world.getYShift(fielders[j].animation, byte0);

                    fielders[j].position.y += i3;
                    fielders[j].drawPosition.y += i3;
                }

                return;

            case 2:
                for(int j = 0; j < fielders.length; j++)
                {
                    if(!fielders[j].isAnimationDone() || !fielders[j].active)
                    {
                        continue;
                    }

                    if(!AppState.fumbled)
                    {
                        if(!matchState.isOver() && fielders[j].dive)
                        {
                            if(!matchState.tooHigh && !matchState.grounded)
                            {
                                matchState.addFlag(4);
                                AppState.caughtOut = true;
                                matchState.setResult(0);
                                stateFor(fielders[j], 4);
                            }
                            else
                            {
                                stateFor(fielders[j], 3);
                            }
                        }
                        else if(!AppState.caughtOut)
                        {
                            stateFor(fielders[j], 3);
                        }
                    }
                    else
                    {
                        stateFor(fielders[j], 5);
                    }
                }

                return;

            case 3:
                for(int j = 0; j < fielders.length; j++)
                {
                    if(fielders[j].getFrame() > 0 && fielders[j].active &&
                       !AppState.thrown && AppState.fielded &&
                       fielders[j].state == 3)
                    {
                        byte byte1 = fielders[j].animation;
                        fielders[j].setIdle(true);
                        fielders[j].world.setFramePosition(
                                 fielders[j].animation,
                                 fielders[j].position.x - viewOffset.x,
                                 fielders[j].position.y - viewOffset.y);

                        int i3 = fielders[j].world.getYShift(fielders[j].animation, byte1);
                        fielders[j].position.y += i3;
                        fielders[j].drawPosition.y += i3;
                        throwBall(fielders[j]);
                        AppState.thrown = true;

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
                                 ball.getSpeed()) - 4096;
                        }
                    }

                    if(fielders[j].index == 0 && AppState.thrown)
                    {
                        if(fielders[j].running)
                        {
                            moveUnit(fielders[j], i);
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
                for(int j = 0; j < fielders.length; j++)
                {
                    if(fielders[j].running && !AppState.fielded)
                    {
                        moveUnit(fielders[j], i);
                    }

                    if(fielders[j].isAnimationDone() && fielders[j].active)
                    {
                        byte byte2 = fielders[j].animation;
                        fielders[j].setAnimation(
                                 fielders[j].state,
                                 fielders[j].animation,
                                 fielders[j].position.x,
                                 fielders[j].position.y);

                        int i3 = fielders[j].world.getYShift(fielders[j].animation, byte2);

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

    void stateFor(AppState unit, int i)
    {
        switch(i)
        {
            case 2:
            {
                settleUnit(unit);

                if(!AppState.fumbled &&
                  !ball.hasLanded() &&
                      ball.getBounceCount() <= 2)
                {
                    byte byte0 = unit.getSkill();
                    byte byte1 = (byte)GameManager.randomInt(79);
                    int i1;

                    switch(byte0)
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

                    switch(byte1 % i1)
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
                byte byte3 = unit.animation;
                unit.playMiss();
                int i3 = unit.world.getYShift(unit.animation, byte3);
                unit.position.y += i3;
                unit.drawPosition.y += i3;
                break;
            }

            case 4:
            {
                byte byte2 = unit.animation;
                unit.setIdle(false);
                int i2 = unit.world.getYShift(unit.animation, byte2);
                unit.position.y += i2;
                unit.drawPosition.y += i2;
                break;
            }

            case 5:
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

            case 7:
                AppState.mode = i;
                resetUnits();
                chasePending = false;
                break;

            default:
                break;
        }

        AppState.mode = i;
    }

    /**
     * Picks the fielder that runs to the ball and sets up the runners.
     */
    void updatePlayersPending()
    {
        if(AppState.fielded)
        {
            return;
        }

        int ptr = 0;

        if(chasePending)
        {
            int contr[][] = new int[10][3];
            ball.getPathPoints(contr);

            aimPoint = computeAim(ball.getLandingPoint());
            for(int i = 0; i < fielders.length; i++)
            {
                fielders[i].distance = PowerBar.distanceBetween(fielders[i].position, aimPoint);

                fielders[i].heading = PowerBar.angleBetween(fielders[i].position, aimPoint);
            }

            AppState.sort(fielders);

            Point pnt = new Point();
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
                    ptr++;
                    break;
                }
            }

            if(ptr <= 0)
            {
                boolean next = false;

                for(int i = 1; i < 10 && !next; i++)
                {
                    Point slot = new Point();
                    slot.set(contr[i][0], contr[i][1]);
                    int pathDistance = contr[i][2];

                    aimPoint = computeAim(slot);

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
                                next = true;
                                ptr++;
                                fielders[k].target.copyFrom(computeAim(slot));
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
                                next = true;
                                ptr++;
                                fielders[k].target.copyFrom(aimPoint);
                                fielders[k].dive = false;
                                break;
                            }
                        }
                    }
                }
            }

            //no fielder can reach the path in time, send the nearest one to the end point
            if(ptr <= 0)
            {
                aimPoint = computeAim(ball.getEndPoint());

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
                            ptr++;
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
                    PowerBar s = new PowerBar();
                    s.throwTo(aimPoint, strikerEnd, 40, 0);
                    Runner.runTime = Runner.runTime +
                                  1638 +
                                      MathUtil.divFixed(
                                          s.getRange(),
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
    Point computeAim(Point slot)
    {
        aimPoint.copyFrom(slot);

        LineSegment aj = new LineSegment();
        aj.setPoints(strikerEnd, aimPoint);
        Point tmp = new Point();
        Point tmp1 = new Point();

        for(int i = 0; i < 5; i++)
        {
            for(int j = -1; j <= 1; j += 2)
            {
                tmp.set(strikerEnd.x - i * j,
                                strikerEnd.y - i * j);

                tmp1.set(aimPoint.x - i * j,
                               aimPoint.y - i * j);

                aj.setPoints(tmp, tmp1);

                if(LineSegment.intersects(wallSegment, aj) &&
                   LineSegment.intersection(wallSegment, aj) != null)
                {
                    aimPoint = LineSegment.intersection(wallSegment, aj);

                    int tmp2 = PowerBar.angleBetween(strikerEnd, aimPoint);

                    aimPoint.y = aimPoint.y + MathUtil.fromFixed(MathUtil.sin(MathUtil.toFixed(tmp2)) *
                          AppState.height);

                    aimPoint.x = aimPoint.x - MathUtil.fromFixed(MathUtil.cos(MathUtil.toFixed(tmp2)) *
                          AppState.height);

                    aimAtBoundary = true;
                    return aimPoint;
                }
            }
        }

        aj = null;
        tmp = null;
        tmp1 = null;
        return aimPoint;
    }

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

    void moveUnit(AppState unit, int i)
    {
        unit.runTime += i;

        if(!unit.started)
        {
            unit.startRun();
            unit.started = true;
        }

        if(!unit.arrived)
        {
            unit.elapsed += i;
            int j = unit.elapsed * AppState.speed;
            unit.position.x = unit.start.x + MathUtil.fromFixed(MathUtil
              .multiply(j, MathUtil.cos(MathUtil.toFixed(unit.heading))));

            unit.position.y = unit.start.y - MathUtil.fromFixed(MathUtil
              .multiply(j, MathUtil.sin(MathUtil.toFixed(unit.heading))));

            unit.drawPosition.x = unit.position.x;

            unit.drawPosition.y = unit.position.y;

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

        if(!AppState.fielded && AppState.mode != 7)
        {
            if(overlaps(ball.getPosition().x,
                ball.getPosition().y, 2, 2,
                    unit.position.x - (unit.width >> 1),
                        unit.position.y - (AppState.height >> 1),
                    unit.width + 1, AppState.height + 1))
            {
                stateFor(unit, 2);
            }
            else if(unit.state == 8)
            {
                unit.arrived = false;
                aimPoint = computeAim(ball.getLandingPoint());
                unit.start.copyFrom(unit.position);
                unit.heading = PowerBar.angleBetween(unit.start,
                    aimPoint);

                stateFor(unit, 1);
                unit.startRun();
            }
        }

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
        stateFor(unit, 1);
        unit.startRun();
    }

    public static boolean overlaps(int x1, int y1, int width1, int height1,
            int x2, int y2, int width2, int height2)
    {
        boolean _out = false;

        if(((((((x2 + width2) < x1) || ((y2 + height2) < y1)) || ((x1 + width1) < x2)) || ((y1 + height1) < y2)) ? false : true))
        {
            _out = true;
        }

        return _out;
    }

    void settleUnit(AppState unit)
    {
        if(ball.getBounceCount() == 0 && !unit.dive
          && (byte)GameManager.randomInt(79) % 6 < 4)
        {
            unit.dive = true;
        }

        if(!unit.dive)
        {
            unit.playCatch();
        }
        else
        {
            unit.playDive();
        }
    }

    // throws the ball from the fielder back to the centre
    void throwBall(AppState unit)
    {
        if(!AppState.caughtOut)
        {
            Point tmp = new Point();
            tmp.set(unit.drawPosition.x, unit.drawPosition.y - 4);

            ball.setFlying(false);
            ball.setActive(true);
            ball.setFollowed(true);

            ball.throwTo(tmp, strikerEnd, 40, 0);

            tmp = null;
        }

    }

    public void refreshSprites()
    {
        for(int i = 0; i < 11; i++)
        {
            Point tmp = new Point();
            tmp.copyFrom(fielders[i].getPosition());

            fielders[i].draw();
            tmp = null;
        }
    }

    public void refreshRunners()
    {
        for(int i = 0; i < 2; i++)
        {
            runners[i].draw();
        }

    }

    public void drawUmpires()
    {
        GameManager.screenPainter.drawImage(umpireImage, 256 - viewOffset.x,
                    119 - viewOffset.y, 5, 0, 5, umpireImage.getHeight(),
                        0, 1);

        int posY = 98;
        int offset = -1;
        int lineVal = 0;

        if(batsman.getFacing() == 1)
        {
            posY = 148;
            offset = 5;
            lineVal = 2;
        }

        GameManager.screenPainter.drawImage(umpireImage, 188 - viewOffset.x,
                    posY - viewOffset.y, 0, 0, 5, umpireImage.getHeight(),
                            0, 1);

        if(matchState.hasFlag(8))
        {
            GameManager.screenPainter.drawImage(umpireImage, (188 + offset) - viewOffset.x,
                    (posY - 2) - viewOffset.y, 10, 0, 2, 6,
                            lineVal, 1);
            return;
        }

        if(matchState.hasFlag(4))
        {
            GameManager.screenPainter.drawImage(umpireImage, 256 - viewOffset.x,
                    116 - viewOffset.y, 10, 0, 2, 6,
                            0, 1);
        }
    }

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

            runners[i].world.setFramePosition(
                runners[i].animation, x, y);

            runners[i].update(elapsed, time);
        }

    }

    public void updateTrackDirection(int elapsed, long time)
    {
        // time a runner needs for one run
        int ret = MathUtil.abs(MathUtil.divFixed(MathUtil.toFixed(trackBounds[0][0]
                                 - trackBounds[1][0]),
                                 Runner.speed * MathUtil.cos(0) << 1));

        switch(userRole)
        {
            case 0:
            {
                for(int m = 0; m < runners.length; m++)
                {
                    if(runners[m].state == 0)
                    {
                        continue;
                    }

                    runners[m].elapsed += elapsed;
                    int s = runners[m].elapsed * Runner.speed << 1;

                    if(runners[m].animation == 3)
                    {

                        if(runners[m].position.x < trackBounds[0][0])
                        {
                            runners[m].position.x = runners[m].start.x
                                   + MathUtil.fromFixed(MathUtil.multiply(s, MathUtil.cos(0)));

                            runners[m].position.y = runners[m].start.y
                                   - MathUtil.fromFixed(MathUtil.multiply(s, MathUtil.sin(0)));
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
                                    + MathUtil.fromFixed(MathUtil.multiply(s, MathUtil.cos(737280)));

                            runners[m].position.y = runners[m].start.y
                                    - MathUtil.fromFixed(MathUtil.multiply(s, MathUtil.sin(737280)));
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

                        int s1 = runners[m].elapsed * Runner.speed << 1;

                        if(runners[m].animation == 3)
                        {

                            if(runners[m].position.x < trackBounds[0][0])
                            {
                                runners[m].position.x = runners[m].start.x
                                      + MathUtil.fromFixed(MathUtil.multiply(
                                            s1, MathUtil.cos(0)));

                                runners[m].position.y = runners[m].start.y
                                         - MathUtil.fromFixed(MathUtil.multiply(
                                            s1, MathUtil.sin(0)));
                            }
                            else
                            {
                                runners[m].totalTime += runners[m].elapsed;

                                if((Runner.runTime - runners[m].totalTime) >= ret
                                  && !AppState.caughtOut)
                                {
                                    runners[m].setAnimation(runners[m].state,
                                        runners[m].animation,
                                          runners[m].position.x,
                                             runners[m].position.y);

                                    runners[m].elapsed = 0;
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
                                      + MathUtil.fromFixed(MathUtil.multiply(s1,
                                          MathUtil.cos(737280)));

                                runners[m].position.y = runners[m].start.y
                                      - MathUtil.fromFixed(MathUtil.multiply(
                                        s1, MathUtil.sin(737280)));
                            }
                            else
                            {
                                runners[m].totalTime += runners[m].elapsed;

                                if((Runner.runTime - runners[m].totalTime) >= ret && !AppState.caughtOut)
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

    void runTrackChecks()
    {
        try
        {
            if(Runner.out || AppState.caughtOut || matchState.isOver())
            {
                return;
            }

            System.out.println("try");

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

                System.out.println("1st if");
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


                System.out.println("2nd if");

                if(!matchState.hasFlag(512) && !matchState.hasFlag(256))
                {
                    skipNext = true;
                }
            }
            else
            {
                if(!matchState.hasFlag(512) && !matchState.hasFlag(256))
                {
                    System.out.println("3rd if");
                    for(byte byte0 = 0; byte0 < 2; byte0++)
                    {
                        if(runners[byte0].animation == 0)
                        {
                            runners[byte0].setState((byte) 1, (byte) 2);
                        }
                        else if(runners[byte0].animation == 1)
                        {
                            runners[byte0].setState((byte) 1, (byte) 3);
                        }
                    }

                }
            }

            if(Runner.runs < 0)
            {
                System.out.println("negative runs");
                Runner.runs = 0;
            }

            if(Runner.runs < 4)
            {
                return;
            }
            System.out.println("4th if");
            matchState.setResult(4);

        }
        catch(Exception exception)
        {
            if(!Runner.out && !AppState.caughtOut && !matchState.isOver())
            {
                System.out.println("Catch");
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
    public byte computeDirection(Point slot)
    {
        boolean end = false;
        byte side = 3;
        Point tmp = new Point();    // set ball coords
        Point tmp1 = new Point();   // set coords for target
        Rect trect = null;


        trect = batsman.world.getFrameOffset(10,
                            0, batsman.world.getLastFrame(10));
        tmp.x = slot.x;
        tmp.y = slot.y;
        tmp1.copyFrom(batsmanHome);

        while(end == false)
        {
            if(MathUtil.abs(
                tmp.x - tmp1.x) > (trect.x >> 1))
            {
                if(tmp.x < tmp1.x)
                {
                    side--;
                    tmp1.x -= trect.x;
                }
                else
                {
                    side++;
                    tmp1.x += trect.x;
                }

                continue;
            }

            end = true;
        }

        trect = null;
        tmp = null;
        tmp1 = null;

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

    public byte computeBallDirection()
    {
        byte side;
        int ctr = 0;
        int a = 0;
        Rect trect = null;
        Point setPos = null;

        setPos = new Point();
        a = batsman.world.getFrameOffset(10, 0, batsman.world.getLastFrame(10)).x;
        setPos.copyFrom(batsman.getPosition());

        trect = batsman.world.getFrameOffset(batsman.getAnimation(),
                       0, batsman.getFrame());

        if(batsman.getFacing() == 0)
        {
            setPos.x -= trect.x;
        }

        setPos.y -= trect.y;

        ctr = MathUtil.abs(setPos.x - batsmanHome.x) / a;

        if(ctr <= 0)
        {
            side = 3;
        }
        else if(setPos.x <= batsmanHome.x)
        {
            side = (byte)(3 - ctr);
        }
        else
        {
            side = (byte)(3 + ctr);
        }

        trect = null;
        setPos = null;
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

    public boolean isOutside(Rect rect)
    {
        boolean flag = false;

        if(ball.shadowRect.x < rect.x ||
                 ball.shadowRect.x > (rect.x + rect.width))
        {
            flag = true;
        }
        else if(ball.shadowRect.y < rect.y ||
                ball.shadowRect.y > (rect.y + rect.height))
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        return flag;
    }

    public boolean isOutsideCheck()
    {
        LineSegment aj = new LineSegment();
        Point tmp1 = new Point();

        // set target pos as ball pos
        tmp1.set(ball.shadowRect.x, ball.shadowRect.y);

        //set line from center to target/ball (direction line)
        aj.setPoints(strikerEnd, tmp1);

        Point tmp2 = new Point();
        Point tmp3 = new Point();

        for(int i = 0; i < 2; i++)
        {
            for(int j = -1; j <= 1; j += 2)
            {
                tmp2.set(strikerEnd.x - i * j, strikerEnd.y
                                - i * j);

                tmp3.set(tmp1.x - i * j, tmp1.y - i * j);

                aj.setPoints(tmp2, tmp3);

                if(LineSegment.intersects(wallSegment, aj) &&
                    LineSegment.intersection(wallSegment, aj) != null &&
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

                    tmp2 = null;
                    tmp3 = null;
                    aj = null;
                    tmp1 = null;
                    return true;
                }
            }
        }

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

            tmp2 = null;
            tmp3 = null;
            aj = null;
            tmp1 = null;
            return true;
        }
        else
        {
            tmp2 = null;
            tmp3 = null;
            aj = null;
            tmp1 = null;
            return false;
        }
    }

    /**
     * Finds the piece of the boundary that the ball path crosses and stores it in wallSegment.
     */
    public void findWall()
    {

        LineSegment aj = new LineSegment();
        LineSegment aj1 = new LineSegment();
        LineSegment aj2 = new LineSegment();
        LineSegment aj3 = new LineSegment();

        aj.setCoords(112,  82, 112, 219);
        aj1.setCoords(312, 82, 312, 219);
        aj2.setCoords(112, 82, 312, 82);
        aj3.setCoords(112, 219, 321, 219);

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

        for(int l = 0; l < 2; l++)
        {
            if(l == 1)
            {
                ballPath.setPoints(new Point(ballPath.start.x - 1, ballPath.start.y - 1),
                      new Point(ballPath.end.x - 1, ballPath.end.y - 1));

            }

            if(LineSegment.intersects(ballPath, aj))
            {
                for(int i1 = 0; i1 < leftRope.length - 1; i1++)
                {
                    pathIndex = 1;

                    wallSegment.setPoints(leftRope[i1], leftRope[i1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, aj1))
            {
                for(int j1 = 0; j1 < rightRope.length - 1; j1++)
                {
                    pathIndex = 2;

                    wallSegment.setPoints(rightRope[j1], rightRope[j1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, aj2))
            {
                for(int k1 = 0; k1 < topRope.length - 1; k1++)
                {
                    pathIndex = 3;

                    wallSegment.setPoints(topRope[k1], topRope[k1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

                continue;
            }

            if(LineSegment.intersects(ballPath, aj3))
            {
                for(int l1 = 0; l1 < bottomRope.length - 1; l1++)
                {
                    pathIndex = 4;

                    wallSegment.setPoints(bottomRope[l1], bottomRope[l1 + 1]);

                    if(LineSegment.intersects(ballPath, wallSegment))
                    {
                        return;
                    }
                }

            }
        }
        wallSegment.setPoints(new Point(-99, -99), new Point(-100, -99));
    }

    public void resetUnits()
    {
        layoutPicker.applyLayout(GameManager.lastLayout);
        initPlayers();

        for(int i = 0; i < 11; i++)
        {
            fielders[i].target.copyFrom(fielders[i].start);
        }

        layoutPicker.applyLayout(8);
        initPlayers();
        for(int j = 0; j < 11; j++)
        {
            fielders[j].heading = PowerBar.angleBetween(fielders[j].position,
                                  fielders[j].target);
            fielders[j].running = true;
        }

    }

    boolean canReach(int i)
    {
        boolean flag = false;
        if((candidate.time - i) <= 205)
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

    public void layoutSlots()
    {
        if(!batsman.isReady())
        {
            return;
        }

        Rect udm = new Rect();
        Rect udm1 = new Rect();

        for(int i = 0; i < 12; i++)
        {
            udm.reset();
            udm1.reset();
            outlines[i].allocate(batsman.world.getLength(i));
            switch(i)
            {
                case 1:
                    for(int k = outlines[i].pointCount - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 1:
                                udm.setBounds(7, 10, 10, 10);
                                udm1.setBounds(8, 21, 7, 14);
                                break;

                            case 2:
                                udm.setBounds(5, 7, 9, 17);
                                udm1.setBounds(8, 19, 7, 13);
                                break;

                            case 3:
                            case 4:
                                udm.setBounds(4, 6, 9, 17);
                                udm1.setBounds(8, 18, 5, 13);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }
                        outlines[i].setBoxes(k, udm, udm1);
                    }

                    break;

                case 2:
                    for(int l = outlines[i].pointCount - 1; l >= 0; l--)
                    {
                        switch(l)
                        {
                            case 1:
                                udm.setBounds(8, -3, 10, 17);
                                udm1.setBounds(9, 10, 6, 13);
                                break;

                            case 2:
                                udm.setBounds(20, 9, 10, 17);
                                udm1.setBounds(23, 22, 7, 13);
                                break;

                            case 3:
                                udm.setBounds(4, 15, 8, 18);
                                udm1.setBounds(6, 29, 6, 13);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(l, udm, udm1);
                    }

                    break;

                case 3:
                    for(int i1 = outlines[i].pointCount - 1; i1 >= 0; i1--)
                    {
                        switch(i1)
                        {
                            case 1:
                                udm.setBounds(5, 17, 11, 17);
                                udm1.setBounds(9, 17, 6, 23);
                                break;

                            case 2:
                                udm.setBounds(8, 7, 11, 18);
                                udm1.setBounds(14, 19, 5, 12);
                                break;

                            case 3:
                                udm.setBounds(4, 9, 12, 17);
                                udm1.setBounds(11, 21, 5, 12);
                                break;

                            case 4:
                                udm.setBounds(11, 16, 10, 25);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(i1, udm, udm1);
                    }

                    break;

                case 4:
                    for(int j1 = outlines[i].pointCount - 1; j1 >= 0; j1--)
                    {
                        switch(j1)
                        {
                            case 1:
                                udm.setBounds(3, 13, 12, 15);
                                udm1.setBounds(10, 26, 6, 11);
                                break;

                            case 2:
                                udm.setBounds(1, 7, 11, 21);
                                udm1.setBounds(4, 18, 6, 11);
                                break;

                            case 3:
                                udm.setBounds(17, 6, 8, 23);
                                udm1.setBounds(16, 15, 6, 15);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(j1, udm, udm1);
                    }

                    break;

                case 5:
                    for(int k1 = outlines[i].pointCount - 1; k1 >= 0; k1--)
                    {
                        switch(k1)
                        {
                            case 1:
                                udm.setBounds(18, 6, 11, 19);
                                break;

                            case 2:
                                udm.setBounds(2, 4, 12, 22);
                                break;

                            case 3:
                                udm.setBounds(2, 6, 9, 22);
                                udm1.setBounds(3, 13, 6, 15);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(k1, udm, udm1);
                    }

                    break;

                case 6:
                    for(int l1 = outlines[i].pointCount - 1; l1 >= 0; l1--)
                    {
                        switch(l1)
                        {
                            case 1:
                                udm.setBounds(4, 5, 8, 21);
                                udm1.setBounds(5, 15, 8, 14);
                                break;

                            case 2:
                                udm.setBounds(2, 11, 8, 19);
                                udm1.setBounds(4, 22, 5, 15);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(l1, udm, udm1);
                    }

                    break;

                case 7:
                    for(int i2 = outlines[i].pointCount - 1; i2 >= 0; i2--)
                    {
                        switch(i2)
                        {
                            case 1:
                                udm.setBounds(2, 5, 12, 18);
                                udm1.setBounds(6, 17, 6, 12);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(i2, udm, udm1);
                    }

                    break;

                case 8:
                    for(int j2 = outlines[i].pointCount - 1; j2 >= 0; j2--)
                    {
                        switch(j2)
                        {
                            case 1:
                                udm.setBounds(14, 7, 10, 21);
                                udm1.setBounds(18, 20, 7, 16);
                                break;

                            case 2:
                                udm.setBounds(-2, 7, 10, 23);
                                udm1.setBounds(3, 22, 6, 14);
                                break;

                            case 3:
                                udm.setBounds(8, 7, 8, 21);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(j2, udm, udm1);
                    }

                    break;

                case 9:
                    for(int k2 = outlines[i].pointCount - 1; k2 >= 0; k2--)
                    {
                        switch(k2)
                        {
                            case 1:
                                udm.setBounds(4, 12, 10, 16);
                                udm1.setBounds(7, 24, 6, 13);
                                break;

                            case 2:
                                udm.setBounds(12, 4, 8, 19);
                                udm1.setBounds(14, 17, 6, 14);
                                break;

                            case 3:
                                udm.setBounds(1, 9, 9, 20);
                                udm1.setBounds(5, 21, 6, 14);
                                break;

                            default:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;
                        }

                        outlines[i].setBoxes(k2, udm, udm1);
                    }

                    break;

                default:
                    for(int k = outlines[i].pointCount - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 1:
                                udm.setBounds(6, 6, 9, 13);
                                udm1.setBounds(7, 19, 6, 15);
                                break;

                            default:
                                udm.setBounds(5, 7, 8, 10);
                                udm1.setBounds(5, 18, 7, 15);
                                break;
                        }

                        outlines[i].setBoxes(k, udm, udm1);
                    }

                    break;
            }
        }

        udm = null;
        udm1 = null;
    }

    public void loadSlotData()
    {
        Point u1 = new Point();
        Point u2 = new Point();
        Point u3 = new Point();
        Point u4 = new Point();
        for(int i = 0; i < 12; i++)
        {
            switch(i)
            {
                case 1:
                    slotPools[i].count = 3;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int k = slotPools[i].count - 1; k >= 0; k--)
                    {
                        switch(k)
                        {
                            case 0:
                                slotPools[i].points[k].set(5, 39);
                                slotPools[i].indices[k] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[k] = 1;
                                u1.set(1, 17);
                                u2.set(7, 17);
                                u3.set(7, 33);
                                u4.set(1, 33);
                                slotPools[i].slots[k].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[k].set(4, 39);
                                slotPools[i].indices[k] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[k] = 2;
                                u1.set(2, 21);
                                u2.set(7, 21);
                                u3.set(7, 37);
                                u4.set(2, 37);
                                slotPools[i].slots[k].setCorners(u1, u2, u3, u4);
                                break;

                            case 2:
                                slotPools[i].points[k].set(13, 39);
                                slotPools[i].indices[k] = MathUtil.parseFixed("0.450");
                                slotPools[i].flags[k] = 3;
                                u1.set(9, 22);
                                u2.set(9, 15);
                                u3.set(18, 20);
                                u4.set(18, 27);
                                slotPools[i].slots[k].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 2:
                    slotPools[i].count = 2;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int l = slotPools[i].count - 1; l >= 0; l--)
                    {
                        switch(l)
                        {
                            case 0:
                                slotPools[i].points[l].set(-10, 36);
                                slotPools[i].indices[l] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[l] = 1;
                                u1.set(-1, 7);
                                u2.set(-1, 12);
                                u3.set(-21, 12);
                                u4.set(-21, 7);
                                slotPools[i].slots[l].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[l].set(-12, 36);
                                slotPools[i].indices[l] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[l] = 2;
                                u1.set(-3, 4);
                                u2.set(-3, 10);
                                u3.set(-21, 10);
                                u4.set(-21, 4);
                                slotPools[i].slots[l].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 3:
                    slotPools[i].count = 3;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int i1 = slotPools[i].count - 1; i1 >= 0; i1--)
                    {
                        switch(i1)
                        {
                            case 0:
                                slotPools[i].points[i1].set(7, 60);
                                slotPools[i].indices[i1] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[i1] = 1;
                                u1.set(-1, 17);
                                u2.set(5, 17);
                                u3.set(5, 34);
                                u4.set(-1, 34);
                                slotPools[i].slots[i1].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[i1].set(-1, 36);
                                slotPools[i].indices[i1] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[i1] = 2;
                                u1.set(0, 17);
                                u2.set(3, 21);
                                u3.set(0, 32);
                                u4.set(-5, 32);
                                slotPools[i].slots[i1].setCorners(u1, u2, u3, u4);
                                break;

                            case 2:
                                slotPools[i].points[i1].set(7, 37);
                                slotPools[i].indices[i1] = MathUtil.parseFixed("0.450");
                                slotPools[i].flags[i1] = 3;
                                u1.set(2, 13);
                                u2.set(7, 13);
                                u3.set(11, 24);
                                u4.set(7, 26);
                                slotPools[i].slots[i1].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 4:
                    slotPools[i].count = 3;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int i2 = slotPools[i].count - 1; i2 >= 0; i2--)
                    {
                        switch(i2)
                        {
                            case 0:
                                slotPools[i].points[i2].set(12, 35);
                                slotPools[i].indices[i2] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[i2] = 1;
                                u1.set(11, 16);
                                u2.set(17, 16);
                                u3.set(12, 28);
                                u4.set(6, 26);
                                slotPools[i].slots[i2].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[i2].set(3, 38);
                                slotPools[i].indices[i2] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[i2] = 2;
                                u1.set(1, 21);
                                u2.set(5, 21);
                                u3.set(5, 34);
                                u4.set(1, 34);
                                slotPools[i].slots[i2].setCorners(u1, u2, u3, u4);
                                break;

                            case 2:
                                slotPools[i].points[i2].set(-13, 38);
                                slotPools[i].indices[i2] = MathUtil.parseFixed("0.450");
                                slotPools[i].flags[i2] = 3;
                                u1.set(-5, 15);
                                u2.set(-5, 21);
                                u3.set(-22, 21);
                                u4.set(-22, 15);
                                slotPools[i].slots[i2].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 5:
                    slotPools[i].count = 3;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int j2 = slotPools[i].count - 1; j2 >= 0; j2--)
                    {
                        switch(j2)
                        {
                            case 0:
                                slotPools[i].points[j2].set(-13, 36);
                                slotPools[i].indices[j2] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[j2] = 1;
                                u1.set(-6, 19);
                                u2.set(-6, 25);
                                u3.set(-21, 25);
                                u4.set(-21, 19);
                                slotPools[i].slots[j2].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[j2].set(-6, 39);
                                slotPools[i].indices[j2] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[j2] = 2;
                                u1.set(-5, 24);
                                u2.set(-2, 27);
                                u3.set(-8, 34);
                                u4.set(-10, 30);
                                slotPools[i].slots[j2].setCorners(u1, u2, u3, u4);
                                break;

                            case 2:
                                slotPools[i].points[j2].set(9, 36);
                                slotPools[i].indices[j2] = MathUtil.parseFixed("0.450");
                                slotPools[i].flags[j2] = 3;
                                u1.set(2, 21);
                                u2.set(2, 16);
                                u3.set(17, 16);
                                u4.set(17, 21);
                                slotPools[i].slots[j2].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 6:
                    slotPools[i].count = 2;
                    slotPools[i].first = 1;
                    slotPools[i].last = 0;
                    for(int k2 = slotPools[i].count - 1; k2 >= 0; k2--)
                    {
                        switch(k2)
                        {
                            case 0:
                                slotPools[i].points[k2].set(5, 37);
                                slotPools[i].indices[k2] = MathUtil.parseFixed("0.150");
                                slotPools[i].flags[k2] = 1;
                                u1.set(2, 19);
                                u2.set(7, 19);
                                u3.set(7, 35);
                                u4.set(2, 35);
                                slotPools[i].slots[k2].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[k2].set(5, 37);
                                slotPools[i].indices[k2] = MathUtil.parseFixed("0.350");
                                slotPools[i].flags[k2] = 2;
                                u1.set(2, 19);
                                u2.set(7, 19);
                                u3.set(7, 35);
                                u4.set(2, 35);
                                slotPools[i].slots[k2].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 7:
                    slotPools[i].count = 2;
                    slotPools[i].first = 1;
                    slotPools[i].last = 1;
                    for(int l2 = slotPools[i].count - 1; l2 >= 0; l2--)
                    {
                        switch(l2)
                        {
                            case 0:
                                slotPools[i].points[l2].set(6, 36);
                                slotPools[i].indices[l2] = MathUtil.parseFixed("0.150");
                                slotPools[i].flags[l2] = 0;
                                u1.set(4, 21);
                                u2.set(8, 21);
                                u3.set(8, 35);
                                u4.set(4, 35);
                                slotPools[i].slots[l2].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[l2].set(6, 36);
                                slotPools[i].indices[l2] = MathUtil.parseFixed("0.200");
                                slotPools[i].flags[l2] = 1;
                                u1.set(4, 21);
                                u2.set(8, 21);
                                u3.set(8, 35);
                                u4.set(4, 35);
                                slotPools[i].slots[l2].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 8:
                    slotPools[i].count = 3;
                    slotPools[i].first = 1;
                    slotPools[i].last = 0;
                    for(int i3 = slotPools[i].count - 1; i3 >= 0; i3--)
                    {
                        switch(i3)
                        {
                            case 0:
                                slotPools[i].points[i3].set(4, 35);
                                slotPools[i].indices[i3] = MathUtil.parseFixed("0.200");
                                slotPools[i].flags[i3] = 1;
                                u1.set(15, 1);
                                u2.set(15, 6);
                                u3.set(-8, 6);
                                u4.set(-9, 1);
                                slotPools[i].slots[i3].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[i3].set(20, 35);
                                slotPools[i].indices[i3] = MathUtil.parseFixed("0.350");
                                slotPools[i].flags[i3] = 2;
                                u1.set(13, 1);
                                u2.set(26, 1);
                                u3.set(26, 6);
                                u4.set(13, 6);
                                slotPools[i].slots[i3].setCorners(u1, u2, u3, u4);
                                break;

                            case 2:
                                slotPools[i].points[i3].set(19, 36);
                                slotPools[i].indices[i3] = MathUtil.parseFixed("0.500");
                                slotPools[i].flags[i3] = 3;
                                u1.set(13, 1);
                                u2.set(25, 1);
                                u3.set(25, 6);
                                u4.set(13, 6);
                                slotPools[i].slots[i3].setCorners(u1, u2, u3, u4);
                                break;

                            default:
                                break;
                        }
                    }

                    break;

                case 9:
                    slotPools[i].count = 2;
                    slotPools[i].first = 2;
                    slotPools[i].last = 1;
                    for(int j3 = slotPools[i].count - 1; j3 >= 0; j3--)
                    {
                        switch(j3)
                        {
                            case 0:
                                slotPools[i].points[j3].set(-2, 35);
                                slotPools[i].indices[j3] = MathUtil.parseFixed("0.100");
                                slotPools[i].flags[j3] = 1;
                                u1.set(-1, 24);
                                u2.set(2, 32);
                                u3.set(-4, 25);
                                u4.set(-8, 19);
                                slotPools[i].slots[j3].setCorners(u1, u2, u3, u4);
                                break;

                            case 1:
                                slotPools[i].points[j3].set(-2, 36);
                                slotPools[i].indices[j3] = MathUtil.parseFixed("0.250");
                                slotPools[i].flags[j3] = 2;
                                u1.set(-1, 24);
                                u2.set(2, 32);
                                u3.set(-4, 25);
                                u4.set(-8, 19);
                                slotPools[i].slots[j3].setCorners(u1, u2, u3, u4);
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

        u1 = null;
        u2 = null;
        u3 = null;
        u4 = null;
    }

    void updateLabelsPath()
    {
        if(!bowler.isReady())
            return;

        for(int i = 0; i < 2; i++)
        {
            switch(i)
            {
              default:
              {
                runUps[i].offset.set(79, 127);
                runUps[i].current.set(9, -49);
                runUps[i].slot = 12;

                Rect rect = bowler.world.getFrameRect(0, runUps[i].slot - 1);
                runUps[i].index = rect.height;
                rect = null;
                break;
              }
            }
        }

    }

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

    public void updateLabels()
    {
        matchState.maxHeight =
         batsman.world.getFrameRect(2, slotPools[2].first).height;

        matchState.minHeight = batsman.world.getFrameRect(0, 0).height;
    }

    public void updateRails()
    {
        Rect upd = stage.stumpSprite.getFrameRect(0, 0);

        int target0 = (stage.batterLine.y + background.anchor.y)
                   + upd.height - (upd.height >> 3);

        Rect udm1 = batsman.world.getFrameRect(0, 0);

        int batterY = lineBatter.start.y -
                              (udm1.height >> 4);

        int midY = target0 + ((batterY - target0) >> 1);

        if(batsman.getFacing() == 0)
        {
            lineScore.setCoords(
                (stage.stumps.x - udm1.width), (lineBatter.start.y -
                  (udm1.height >> 4)),
                stage.stumps.x + stage.stumps.width,
                 (lineBatter.start.y - (udm1.height >> 4)));
        }
        else
        {
            lineScore.setCoords(
                stage.stumps.x, (lineBatter.start.y -
                              (udm1.height >> 4)),
                stage.stumps.x + stage.stumps.width + udm1.width,
                (lineBatter.start.y - (udm1.height >> 4)));

        }

        lineFeet.setCoords(0, batterY, GameManager.screenWidth, batterY);
        lineStumps.setCoords(0, target0, GameManager.screenWidth, target0);
        lineHalfway.setCoords(0, midY, GameManager.screenWidth, midY);
    }

    public void updateLimits()
    {
        if(!batsman.isReady())
        {
            return;
        }

        Rect udm = batsman.world.getFrameOffset(
                           10, 0,
                               batsman.world.getLastFrame(10));

        lineBatter.start.x =
          (batsmanHome.x + background.anchor.x) - (udm.x << 1);

        lineBatter.end.x =
          (batsmanHome.x + background.anchor.x) + (udm.x << 1);

        udm = batsman.world.getFrameRect(0, 0);

        lineBatter.start.y = (batsmanHome.y + background.anchor.y)
                       + udm.height;

        lineBatter.end.y = lineBatter.start.y;

        lineReach.setCoords(0,
            lineBatter.start.y + (udm.height >> 2),
            GameManager.screenWidth,
              (lineBatter.start.y + (udm.height >> 2)));
    }

    public void updateTargets()
    {
        if(ball == null)
        {
            return;
        }

        Point obj = ball.getLandingPoint();
        Point obj1 = ball.getEndPoint();
        obj1.subtract(obj);
        obj.subtract(obj1);
        lineBall.setPoints(obj, ball.getEndPoint());
        obj = null;
        obj1 = null;
    }

    /**
     * Collects all reachable hit slots, picks one of them and plans the shot.
     */
    public void fireSlot()
    {
        clearInput();

        int cmp1 = 0;
        LineSegment lineSeg = new LineSegment();
        Point tmp1 = new Point();
        Point tmp = new Point();
        Point tmp2 = new Point();
        Hit charge = new Hit();
        int[] rate = new int[1];
        Slot contr = new Slot();

        if(userRole != 1)
        {
            Point tmp5 = batsman.getPosition();
            batsman.play((byte)1, (byte)0, tmp5);
            tmp5 = null;
        }
        else
        {
            batsman.setAnimation((byte)0, (byte)0,
                        batsmanHome.x + background.cameraOffset.x,
                          batsmanHome.y + background.cameraOffset.y);
        }

        boolean flag1 = false;

        if((GameScreen.debugFlags & 8) == 8)
        {
            flag1 = true;
        }

        if(!flag1)
        {
            updateLimits();
            updateTargets();

            for(int j = 11; j >= 0; j--)
            {
                for(int i = 0; i < slotPools[j].count; i++)
                {
                    if(slotPools[j].flags[i] != -1)
                    {
                        tmp2.reset();
                        contr.reset();
                        tmp1.reset();
                        tmp2.x = batsmanHome.x + background.anchor.x;
                        tmp2.y = batsmanHome.y + background.anchor.y;
                        tmp2.add(slotPools[j].points[i]);
                        lineSeg.setCoords(tmp2.x - 100, tmp2.y, tmp2.x + 100, tmp2.y);

                        Point tmp4 = LineSegment.intersection(lineSeg, lineBall);

                        int j1 = ball.timeAt(tmp4, rate);
                        charge = PowerBar.toHit(tmp4);
                        charge.height = rate[0];
                        contr.copy(slotPools[j].slots[i]);
                        rotateSlot(contr, j);
                        switch(batsman.getFacing())
                        {
                            case 0:
                                tmp1.set(tmp4.x - slotPools[j].points[i].x,
                                         tmp4.y - slotPools[j].points[i].y);

                                contr.translate(tmp1);
                                break;

                            case 1:
                            {
                                Rect udm = batsman.world.getFrameRect(j, 0);

                                tmp1.set(tmp4.x - (udm.width - slotPools[j].points[i].x),
                                         tmp4.y - slotPools[j].points[i].y);

                                Point tmp6 = new Point();
                                tmp6.x = tmp1.x + udm.width;
                                tmp6.y = 0;

                                contr.setOrigin(tmp6);

                                tmp6.x = 0;
                                tmp6.y = tmp1.y;

                                contr.translate(tmp6);
                                tmp6.set(-1, 1);
                                contr.scale(tmp6);

                                tmp6 = null;
                                udm = null;
                                break;
                            }

                            default:
                                break;
                        }

                        if(j1 >= slotPools[j].indices[i] && cmp1 < 12 &&
                          contr.contains(PowerBar.toPoint(charge)) &&
                              tmp1.x >= lineBatter.start.x && tmp1.x <= lineBatter.end.x)
                        {
                            candidates[cmp1].areas[i].copy(contr);
                            candidates[cmp1].position.copyFrom(tmp1);
                            candidates[cmp1].hit.copy(charge);
                            int inc = MathUtil.multiply(ball.getSpeed(), slotPools[j].indices[i]);
                            candidates[cmp1].time = j1 - inc;
                            candidates[cmp1].facing = batsman.getFacing();
                            candidates[cmp1].slot = (byte)j;
                            candidates[cmp1].index = (byte)i;
                            candidates[cmp1].frame = slotPools[j].flags[i];
                            candidates[cmp1].direction = computeDirection(tmp1);
                            cmp1++;
                        }
                    }
                }
            }
        }

        lineSeg = null;
        tmp = null;
        tmp1 = null;
        tmp2 = null;
        charge = null;
        rate = null;
        contr = null;


        if(cmp1 == 0)
        {
            return;
        }

        int j = 0;
        if(cmp1 > 1)
        {
            j = findSlot();

            if(j == -1)
            {
                j = GameManager.randomRange(0, cmp1 - 1);
                if(candidates[j].slot == 7)
                {
                    j = GameManager.randomRange(0, cmp1 - 1);
                    if(candidates[j].slot == 7)
                    {
                        j = GameManager.randomRange(0, cmp1 - 1);
                    }
                }
            }
        }

        candidate.copy(candidates[j]);

        byte roll = (byte)(GameManager.randomInt(79));
        int cmp = 0;

        switch(batsman.getSkill())
        {
          case 0:
          {
            cmp = 12;
            break;
          }
          case 1:
          {
            cmp = 8;
            break;
          }
          default:
          {
            cmp = 5;
          }
        }

        int shot;
        switch(roll % cmp)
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

        Point tmp4 = new Point();
        tmp4.x = candidate.position.x - background.anchor.x;
        tmp4.y = candidate.position.y - background.anchor.y;

        batsman.setHitFrame(candidate.frame);

        if(userRole == 1)
        {
            batsman.setPosition(batsmanHome.x + background.cameraOffset.x,
                                batsmanHome.y + background.cameraOffset.y);
        }

        Point tmp7 = batsman.getPosition();
        batsman.play((byte)1, (byte)0, tmp7);

        tmp7 = null;

        tmp4.set(batsmanHome.x + background.anchor.x,
                 batsmanHome.y + background.anchor.y);

        syncBall(tmp4);

        lastStroke = candidate.slot;

        tmp4 = null;
    }

    public Rect landingRect(LineSegment aj)
    {
        Rect ret = new Rect();

        ret.reset();

        Point tmp = PowerBar.toPoint(hitOn(aj));

        ret.setBounds(tmp.x - (ball.ballRect.width >> 1),
               tmp.y - (ball.ballRect.height >> 1),
               ball.ballRect.width, ball.ballRect.height
             );

        tmp = null;
        return ret;
    }

    public Hit hitOn(LineSegment ls)
    {
        Hit charge = null;
        int rate[] = new int[1];

        Point tmp = LineSegment.intersection(ls, lineBall);

        ball.timeAt(tmp, rate);

        charge = PowerBar.toHit(tmp);
        charge.height = rate[0];

        rate = null;

        tmp = null;
        return charge;
    }

    public Hit slotHit(int i)
    {
        Hit cmp = null;

        if(i == -1 || slotPools[i].last == -1)
        {
            return cmp;
        }

        Point tmp = new Point();
        LineSegment tmp1 = new LineSegment();

        tmp.reset();

        tmp.x = batsmanHome.x + background.anchor.x;
        tmp.y = batsmanHome.y + background.anchor.y;

        tmp.add(slotPools[i].points[slotPools[i].last]);

        tmp1.setCoords(tmp.x - 80, tmp.y, tmp.x + 80, tmp.y);

        cmp = hitOn(tmp1);

        tmp = null;
        tmp1 = null;

        return cmp;
    }

    public byte chooseSlot(int i)
    {
        clearInput();

        byte[] contr = {-1, -1, -1, -1};

        byte targettedSlot = -1;
        byte targetSide = computeBallDirection();
        int candidateIndex = -1;
        int res = ball.getTime();

        switch(i)
        {
            case 1:
            case 18:
            {
                byte[] tmp = {7};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    contr[j] = tmp[j];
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
                        contr[j] = tmp[j];
                    }
                    break;
                }

                byte[] tmp = {1, 5, 8};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    contr[j] = tmp[j];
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
                        contr[j] = tmp[j];
                    }
                    break;
                }

                byte[] tmp = {2, 4, 9};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    contr[j] = tmp[j];
                }

                break;
            }

            case 6:
            case 24:
            {
                byte[] tmp = {6, 3};
                for(int j = tmp.length - 1; j >= 0; j--)
                {
                    contr[j] = tmp[j];
                }
                break;
            }

            default:
                break;
        }

        int shotValue = 4096;

        for(int j = 0; contr[j] != -1; j++)
        {
            int[] tmp = {-1};
            int tmp1 = findCandidateTime(contr[j], tmp);
            if(tmp1 != -1)
            {
                int diff = tmp1 - res;
                if(diff < shotValue)
                {
                    shotValue = diff;
                    targettedSlot = contr[j];
                    candidate.index = slotPools[targettedSlot].last;
                    candidateIndex = tmp[0];
                }
            }
        }

        if(targettedSlot == -1)
        {
            int highest = 100;
            int[] heights = new int[1];
            int[] times = new int[1];
            hints |= 1;

            if(targettedSlot == -1)
            {
                for(int j = 0; contr[j] != -1; j++)
                {
                    if(contr[j] != 8 && contr[j] != 2)
                    {
                        slotTiming(contr[j], times, heights);
                        heights[0] = batsman.world.getFrameRect(contr[j], slotPools[contr[j]].first).height -
                          slotPools[contr[j]].slots[slotPools[contr[j]].last].offset.y - heights[0];

                        if(heights[0] < highest)
                        {
                            highest = heights[0];
                            targettedSlot = contr[j];
                        }
                    }
                }
            }
        }

        int preferred = -1;

        switch(i)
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

        if(preferred != -1)
        {
            int vertAmp = MathUtil.fromFixed(batsman.world.getFrameRect(0, 0).height * 2662);

            if(slotHit(preferred).height >= vertAmp)
            {
                targettedSlot = (byte)preferred;
            }
        }
        if(targettedSlot == 1)
        {
            Point tmp3 = PowerBar.toPoint(slotHit(1));
            Point pnt = batsman.getPosition();
            Rect udm = batsman.world.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(tmp3.x > pnt.x + (udm.width >> 1) + (udm.width >> 2))
                {
                    targettedSlot = 5;
                }
            }
            else if(tmp3.x < pnt.x + (udm.width >> 1) - (udm.width >> 2))
            {
                targettedSlot = 5;
            }

            tmp3 = null;
            pnt = null;
            udm = null;
        }
        else if(targettedSlot == 4)
        {
            Point tmp3 = PowerBar.toPoint(slotHit(4));
            Point pnt = batsman.getPosition();
            Rect udm = batsman.world.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(tmp3.x < pnt.x)
                {
                    targettedSlot = 9;
                }
            }
            else if(tmp3.x > (pnt.x + udm.width))
            {
                targettedSlot = 9;
            }

            tmp3 = null;
            pnt = null;
            udm = null;
        }
        else if(targettedSlot == 9)
        {
            Point tmp3 = PowerBar.toPoint(slotHit(9));
            Point pnt = batsman.getPosition();
            Rect udm = batsman.world.getFrameRect(0, 0);

            if(batsman.getFacing() == 0)
            {
                if(tmp3.x > pnt.x)
                {
                    targettedSlot = 4;
                }
            }
            else if(tmp3.x < (pnt.x + udm.width))
            {
                targettedSlot = 4;
            }

            tmp3 = null;
            pnt = null;
            udm = null;
        }

        if(candidateIndex != -1 && candidates[candidateIndex].direction != targetSide)
        {
            hints |= 2;
        }

        return targettedSlot;
    }

    /**
     * Returns the time of the candidate for the given slot and stores its index in ai[0].
     */
    public int findCandidateTime(int i, int ai[])
    {
        int j = -1;

        if(i == -1)
        {
            return j;
        }

        for(int k = 11; k >= 0; k--)
        {
            if(candidates[k].slot != i)
            {
                continue;
            }

            ai[0] = k;
            j = candidates[k].time;
            break;
        }

        return j;
    }

    public void slotTiming(int i, int ai[], int ai1[])
    {
        if(i == -1 || slotPools[i].last == -1)
        {
            return;
        }

        LineSegment tmp2 = new LineSegment();
        Point tmp3 = new Point();

        tmp3.reset();

        tmp3.x = batsmanHome.x + background.anchor.x;
        tmp3.y = batsmanHome.y + background.anchor.y;

        tmp3.add(slotPools[i].points[slotPools[i].last]);

        tmp2.setCoords(tmp3.x - 80, tmp3.y, tmp3.x + 80, tmp3.y);

        Point tmp5 = LineSegment.intersection(tmp2, lineBall);
        int tmp6[] = new int[1];

        ai[0] = (ball.timeAt(tmp5, tmp6) -
          MathUtil.multiply(
            ball.getSpeed(), slotPools[i].indices[slotPools[i].last]));

        ai1[0] = tmp6[0];

        tmp2 = null;
        tmp3 = null;
        tmp5 = null;
        tmp6 = null;
    }

    public void adjustTiming(int i)
    {
        int contr[] = new int[1];
        int[] tmp = new int[1];
        slotTiming(i, contr, tmp);
        if(contr[0] > 0)
        {
            int l = ball.getTime();
            l = contr[0] - l;
            l = MathUtil.fromFixed(l * 1000);
            if(MathUtil.abs(l) >= 150)
            {
                if(l > 0)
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
            if(MathUtil.abs(l) > timingTolerance)
            {
                return;
            }
            short word[] = batsman.world.getTimings(i);
            if(word == null)
            {
                return;
            }
            int i1 = MathUtil.fromFixed(
                        slotPools[i].indices[slotPools[i].last] * 1000);

            int j1 = MathUtil.toFixed(l) / i1;
            if(MathUtil.abs(l) < i1)
            {
                for(int k1 = 0; k1 < batsman.world.getLength(i); k1++)
                {
                    int l1 = batsman.world.getDuration(i, k1);

                    if(k1 == 0)
                    {
                        word[k1] = (short)MathUtil.fromFixed(l1 * j1);
                        continue;
                    }

                    word[k1] = (short)(word[k1 - 1]
                         + MathUtil.fromFixed(l1 * j1));

                }

            }
        }
        else
        {
            hints |= 8;
        }

        contr = null;
        tmp = null;
    }

    void replan()
    {
        if(userRole == 1)
        {
            updateStage(2);
        }

        fireSlot();
    }

    void rotateSlot(Slot slot, int index)
    {
        int tmp2 = 614;
        int tmp;
        if(userRole != 1)
        {
            tmp = MathUtil.toFixed(70);
            if(index == 6 || index == 7)
            {
                tmp = 86030;
            }
        }
        else
        {
            if(index == 6 || index == 7)
            {
                tmp2 = 1024;
            }
            tmp = MathUtil.toFixed(50) - 50 * (tmp2 * batsman.getSkill());
        }
        slot.rotate(MathUtil.fromFixed(tmp));
    }

    void syncBall(Point origin)
    {
        if(candidate.slot != -1)
        {
            for(int j = slotPools[candidate.slot].count - 1; j >= 0; j--)
            {
                candidate.areas[j].copy(slotPools[candidate.slot]
                                             .slots[j]);

                rotateSlot(candidate.areas[j], candidate.slot);

                Point tmp = new Point();
                tmp.set(origin.x, origin.y);
                switch(candidate.facing)
                {
                  case 0:
                    candidate.areas[j].translate(tmp);
                    break;

                  case 1:
                  {
                    Point tmp2 = new Point();
                    Rect udm = batsman.world.getFrameRect(candidate.slot, 0);

                    tmp2.x = (tmp.x + udm.width);
                    tmp2.y = 0;

                    candidate.areas[j].setOrigin(tmp2);

                    tmp2.x = 0;
                    tmp2.y = tmp.y;

                    candidate.areas[j].translate(tmp2);
                    tmp2.set(-1, 1);

                    candidate.areas[j].scale(tmp2);

                    udm = null;
                    tmp2 = null;
                    break;
                  }

                  default:
                    break;
                }

                tmp = null;
            }
        }

    }

    void resync()
    {
        Point tmp = batsman.getPosition();
        syncBall(tmp);
        tmp = null;
    }

    void launch(Shot shot)
    {
        updateStage(1);
        trajectory.type = bowler.getType();
        trajectory.shot.copy(shot);
        applyTrajectory(trajectory.type);
    }

    /**
     * Builds the delivery from the bowler's release point towards the given point.
     */
    public Trajectory buildTrajectory(Point pnt, byte touchIndex)
    {
        Trajectory ret = new Trajectory(this);

        int tmp = 45;
        Point tmp1 = new Point();
        Point tmp2 = new Point();

        tmp2.copyFrom(runUps[touchIndex].current);
        Point tmp4 = bowler.getPosition();

        if(bowler.getFacing() == 1)
        {
            tmp2.x = bowler.world.getFrameRect(
                             bowler.getAnimation(), runUps[touchIndex].slot - 1).width - tmp2.x;
        }

        tmp1.set(tmp2.x, tmp2.y);
        tmp1.x += tmp4.x;
        tmp1.y += tmp4.y;
        tmp1.y += runUps[touchIndex].index;

        Point tmp5 = new Point();
        Point tmp6 = new Point();
        Point tmp7 = new Point();

        tmp7.set(pnt.x, pnt.y);

        tmp5.x = tmp1.x - tmp7.x;
        tmp5.y = tmp1.y - tmp7.y;

        tmp6.copyFrom(tmp1);
        tmp6.x += tmp5.x;
        tmp6.y += tmp5.y;

        int tmp8 = PowerBar.distance(PowerBar.toHit(tmp6), PowerBar.toHit(tmp7));
        int tmp9 = PowerBar.heading(PowerBar.toHit(tmp6), PowerBar.toHit(tmp7));

        // raise the angle until the ball clears the release height
        int speed;
        while(true)
        {
            speed = PowerBar.speedFor(tmp8, tmp);
            if(PowerBar.peakHeight(speed, tmp) >= runUps[touchIndex].index)
            {
                break;
            }
            tmp += 5;
            if(tmp >= 70)
            {
                break;
            }
        }

        ret.plan.set(speed, tmp, tmp9);

        Point release = new Point();
        release.set(tmp2.x, tmp2.y);
        release.x += tmp4.x;
        release.y += tmp4.y;

        ret.frame = runUps[touchIndex].slot;
        ret.start.copyFrom(tmp6);
        ret.start.x += background.anchor.x;
        ret.start.y += background.anchor.y;

        int tmp10 = PowerBar.distance(PowerBar.toHit(tmp7), PowerBar.toHit(tmp1));
        ret.time = PowerBar.flightTime(tmp10, ret.plan.speed, ret.plan.angle, ret.plan.direction);

        tmp1 = null;
        tmp2 = null;
        tmp4 = null;
        tmp5 = null;
        tmp6 = null;
        tmp7 = null;

        return ret;
    }

    void applyTrajectory(int i)
    {
        if(!cursorSelector.active || trajectory.type == -1)
        {
            return;
        }

        bowler.setFrame(trajectory.frame);
        hittingStumps = false;
        startBall();
        Rect udm = landingRect(lineStumps);
        hittingStumps = GameManager.rectsOverlap(stage.stumps, udm);
        udm = null;
    }

    void planShot(byte byte0)
    {
        planner.reset();
        int offset = 16;
        if((byte0 & 4) == 4)
        {
            offset = 4;
        }
        else if((byte0 & 8) == 8)
        {
            offset = 8;
        }
        else if((byte0 & 0x10) == 16)
        {
            offset = 16;
        }

        switch(candidate.slot)
        {
            case 1:
            {
                int rnd = 1350;
                int valY = 60;
                int flx = 340;
                int bound = 192;
                if(candidate.facing == 1)
                {
                    flx = 190;
                    rnd = 1755;
                }
                switch(offset)
                {
                    case 4:
                      rnd -= GameManager.randomRange(5, 10) * 100;
                      flx = GameManager.randomRange(flx - 10, flx);
                      break;

                    case 8:
                      rnd -= GameManager.randomRange(5, 10) * 100;
                      flx = GameManager.randomRange(flx, flx + 10);
                      break;

                    case 16:
                      flx = GameManager.randomRange(flx - 5, flx + 5);
                      break;
                    default:
                      break;
                }

                if(rnd > bound && candidate.target != candidate.frame)
                {
                    rnd -= GameManager.randomRange(1, 3) * 100;
                }

                if(rnd < bound)
                {
                    rnd = bound;
                }
                int j = PowerBar.speedFor(rnd, valY);
                planner.set(j, valY, flx);
                return;
            }
            case 2:
            {
                int amp = 2250;
                int val = 60;
                int out = 165;
                int inc = 750;
                if(candidate.facing == 1)
                {
                    out = 10;
                    amp = 1350;
                }
                switch(offset)
                {
                    case 4:
                      amp -= GameManager.randomRange(2, 7) * 100;
                      out = GameManager.randomRange(out - 5, out);
                      break;

                    case 8:
                      amp -= GameManager.randomRange(2, 7) * 100;
                      out = GameManager.randomRange(out, out + 5);
                      break;

                    case 16:
                      out = GameManager.randomRange(out - 3, out + 3);
                      break;
                    default:
                      break;
                }
                if(amp > inc && candidate.target != candidate.frame)
                {
                    amp -= GameManager.randomRange(1, 3) * 100;
                }
                if(amp < inc)
                {
                    amp = inc;
                }
                int j = PowerBar.speedFor(amp, val);
                planner.set(j, val, out);
                return;
            }
            case 3:
            {
                int adj = 1125;
                int angle = 55;
                int vX = 320;
                int addY = 281;
                if(candidate.facing == 1)
                {
                    vX = 225;
                }
                switch(offset)
                {
                    case 4:
                      adj = 1125 - GameManager.randomRange(2, 5) * 100;
                      vX = GameManager.randomRange(vX - 5, vX);
                      break;

                    case 8:
                      adj = 1125 - GameManager.randomRange(2, 5) * 100;
                      vX = GameManager.randomRange(vX, vX + 5);
                      break;

                    case 16:
                      vX = GameManager.randomRange(vX - 3, vX + 3);
                      break;
                    default:
                      break;
                }

                if(adj > addY && candidate.target != candidate.frame)
                {
                    adj -= GameManager.randomRange(1, 2) * 100;
                }

                if(adj < addY)
                {
                    adj = addY;
                }
                int j = PowerBar.speedFor(adj, angle);
                planner.set(j, angle, vX);
                return;
            }
            case 4:
            {
                int mod = 1650;
                int vDest = 45;
                int vY = 165;
                int dist = 330;
                if(candidate.facing == 1)
                {
                    vY = 10;
                    mod = 990;
                }
                switch(offset)
                {
                    case 4:
                      mod -= GameManager.randomRange(2, 5) * 100;
                      vY = GameManager.randomRange(vY + 10, vY);
                      break;

                    case 8:
                      mod -= GameManager.randomRange(2, 5) * 100;
                      vY = GameManager.randomRange(vY, vY - 5);
                      break;

                    case 16:
                      vY = GameManager.randomRange(vY - 5, vY + 5);
                      break;
                    default:
                      break;
                }
                if(mod > dist && candidate.target != candidate.frame)
                {
                    mod -= GameManager.randomRange(1, 3) * 100;
                }
                if(mod < dist)
                {
                    mod = dist;
                }
                int j = PowerBar.speedFor(mod, vDest);
                planner.set(j, vDest, vY);
                return;
            }
            case 5:
            {
                int n0 = 750;
                int n1 = 35;
                int n2 = 25;
                int n3 = 150;
                if(candidate.facing == 1)
                {
                    n2 = 165;
                    n0 = 1425;
                }
                switch(offset)
                {
                    case 4:
                      n0 -= GameManager.randomRange(0, 2) * 100;
                      n2 = GameManager.randomRange(n2 - 20, n2);
                      break;

                    case 8:
                      n0 -= GameManager.randomRange(2, 5) * 100;
                      n2 = GameManager.randomRange(n2, n2 + 10);
                      break;

                    case 16:
                      n2 = GameManager.randomRange(n2 - 5, n2 + 5);
                      break;
                    default:
                      break;
                }
                if(n0 > n3 && candidate.target != candidate.frame)
                {
                    n0 -= GameManager.randomRange(1, 2) * 100;
                }
                if(n0 < n3)
                {
                    n0 = n3;
                }
                int j = PowerBar.speedFor(n0, n1);
                planner.set(j, n1, n2);
                return;
            }
            case 6:
            {
                int l;
                int i2;
                switch(offset)
                {
                    case 8:
                      l = 525 - GameManager.randomRange(0, 2) * 100;
                      i2 = GameManager.randomRange(300, 310);
                      break;

                    case 16:
                      i2 = GameManager.randomRange(295, 305);
                      l = 525 + GameManager.randomRange(0, 3) * 100;
                      break;
                    default:
                      l = 525 - GameManager.randomRange(0, 2) * 100;
                      i2 = GameManager.randomRange(290, 300);
                      break;
                }
                if(l > 262 && candidate.target != candidate.frame)
                {
                    l -= GameManager.randomRange(5, 15) * 100;
                }
                if(l < 262)
                {
                    l = 262;
                }
                planner.set(l, 15, i2);
                return;
            }
            case 7:
            {
                int j1;
                int j3;
                switch(offset)
                {
                    case 8:
                      j1 = 75 - GameManager.randomRange(0, 50);
                      j3 = GameManager.randomRange(300, 310);
                      break;

                    case 16:
                      j3 = GameManager.randomRange(295, 305);
                      j1 = 75 - GameManager.randomRange(20, 50);
                      break;
                    default:
                      j1 = 75 + GameManager.randomRange(0, 50);
                      j3 = GameManager.randomRange(290, 300);
                      break;
                }
                if(j1 < 15)
                {
                    j1 = 15;
                }
                planner.set(j1, 15, j3);
                return;
            }
            case 8:
            {
                int j5 = 1800;
                int j6 = 75;
                int j7 = 10;
                int j8 = 600;
                if(candidate.facing == 1)
                {
                    j7 = 160;
                    j5 = 3420;
                }
                switch(offset)
                {
                    case 4:
                      j5 -= GameManager.randomRange(0, 2) * 100;
                      j7 = GameManager.randomRange(j7, j7 + 15);
                      break;
                    case 8:
                      j5 -= GameManager.randomRange(0, 5) * 100;
                      j7 = GameManager.randomRange(j7, j7 + 10);
                      break;
                    case 16:
                      j7 = GameManager.randomRange(j7 - 5, j7 + 5);
                      break;
                    default:
                      break;
                }

                if(j5 > j8 && candidate.target != candidate.frame)
                {
                    j5 -= GameManager.randomRange(50, 150) * 100;
                }

                if(j5 < j8)
                {
                    j5 = j8;
                }
                int j = PowerBar.speedFor(j5, j6);
                planner.set(j, j6, j7);
                return;
            }
            case 9:
            {
                int j9 = 1125;
                int j10 = 15;
                int j11 = 200;
                int j12 = 562;
                if(candidate.facing == 1)
                {
                    j11 = 340;
                    j9 = 675;
                }
                switch(offset)
                {
                    case 4:
                      j9 -= GameManager.randomRange(0, 2) * 100;
                      j11 = GameManager.randomRange(j11 - 10, j11);
                      break;

                    case 8:
                      j9 -= GameManager.randomRange(0, 2) * 100;
                      j11 = GameManager.randomRange(j11, j11 + 10);
                      break;

                    case 16:
                      j11 = GameManager.randomRange(j11 - 5, j11 + 5);
                      j9 += GameManager.randomRange(0, 3) * 100;
                      break;
                    default:
                      break;
                }
                if(j9 > j12 && candidate.target != candidate.frame)
                {
                    j9 -= GameManager.randomRange(5, 15) * 100;
                }
                if(j9 < j12)
                {
                    j9 = j12;
                }
                planner.set(j9, j10, j11);
                break;
            }
            default:
                break;
        }
    }

    void startBall()
    {
        ball.reset();
        ball.setFlying(true);
        ball.bowl(trajectory.start, trajectory.plan.speed, trajectory.plan.angle, trajectory.plan.direction, trajectory.time, trajectory.shot);
        updateTargets();
    }

    int findSlot()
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

    void steerTurret()
    {
        LineSegment ls = new LineSegment();
        Hit charge = null;
        int contr = 0;
        int contr1 = MathUtil.abs(keeper.world.getFrameOffset(2, 0,
                keeper.world.getLastFrame(2)).x);
        int contr2 = 0;
        Rect udm1 = keeper.world.getFrameRect(0, 0);

        ls.setCoords(
            0, keeperHome.y + udm1.height,
                    GameManager.screenWidth, keeperHome.y + udm1.height);

        charge = hitOn(ls);
        Point tmp = PowerBar.toPoint(charge);

        if(tmp.x < keeperHome.x)
        {
            keeper.setFacing((byte)0);

            if(keeperHome.x - tmp.x <= contr1)
            {
                contr = 1;
                contr2 = 2;
            }
            else
            {
                contr = 2;
                contr2 = 3;
            }
        }
        else if(tmp.x > (keeperHome.x + udm1.width))
        {
            keeper.setFacing((byte)1);

            if(tmp.x - (keeperHome.x + udm1.width) <= contr1)
            {
                contr = 1;
                contr2 = 2;
            }
            else
            {
                contr = 2;
                contr2 = 3;
            }
        }
        else
        {
            contr = 1;
            contr2 = 1;

            if(tmp.x <= keeperHome.x + (udm1.width >> 1))
            {
                keeper.setFacing((byte)0);
            }
            else
            {
                keeper.setFacing((byte)1);
            }
        }

        if(contr2 != -1)
        {
            keeper.setAnimation((byte)contr, (byte)contr2, background.cameraOffset.x + keeperHome.x,
                    background.cameraOffset.y + keeperHome.y);
        }

        ls = null;
        charge = null;
        udm1 = null;
        tmp = null;
    }

    void handleKey(int i)
    {
        if(paused)
        {
            return;
        }

        byte byte0 = -1;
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
                                switch(i)
                                {
                                    case 1:
                                    case 18:
                                        byte0 = 7;
                                        break;

                                    case 2:
                                    case 20:
                                        byte0 = 4;
                                        break;

                                    case 5:
                                    case 22:
                                        byte0 = 5;
                                        break;

                                    case 6:
                                    case 24:
                                        byte0 = 3;
                                        break;

                                    case 8:
                                    case 21:
                                        byte0 = 6;
                                        break;

                                    case 17:
                                        byte0 = 2;
                                        break;

                                    case 19:
                                        byte0 = 8;
                                        break;

                                    case 23:
                                        byte0 = 9;
                                        break;

                                    case 25:
                                        byte0 = 1;
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            case 1:
                                switch(i)
                                {
                                    case 8:
                                    case 21:
                                      break;
                                    default:
                                      byte0 = chooseSlot(i);
                                      break;
                                }
                                break;

                            default:
                                break;
                        }
                        if(byte0 != -1 && slotPools[byte0].flags[0] != -1)
                        {
                            candidate.reset();
                            Point udmp = batsman.getPosition();
                            candidate.facing = batsman.getFacing();
                            candidate.slot = byte0;
                            candidate.target = slotPools[byte0].flags[slotPools[byte0].last];
                            batsman.setHitFrame(slotPools[byte0].first);

                            resync();
                            batsman.play((byte)2, byte0, udmp);
                            adjustTiming(byte0);

                            buildText();
                            planShot(hints);

                            udmp = null;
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

    void draw(int i)
    {
        GameManager.setClipMode(GameManager.textPainter, 0);
        GameManager.applyClip(GameManager.textPainter, GameManager.clipRect);
        switch(i)
        {
            case 0:
            {
                if(ball.getBounceCount() <= 0)
                {
                    cursorSelector.draw();
                }
                else if(ball.getBounceCount() > 0 || ballHitBat)
                {
                    nonStriker.setEnabled(true);
                }
                int j = 0;
                // a high ball is drawn below the other sprites
                if(ball.shadowRect.y <= lineHalfway.start.y)
                {
                    drawBall(0, ball, ballImage);
                    j = 1;
                }
                keeper.draw();
                stage.draw(0);
                batsman.draw();
                if(j == 0)
                {
                    drawBall(0, ball, ballImage);
                }

                bowler.draw();
                nonStriker.draw(0);

                matchState.draw();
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
                        drawIndicator(mapPosition.x, mapPosition.y);
                        return;
                    }
                }

                break;
            }
            case 1:
                drawUmpires();
                refreshSprites();
                refreshRunners();

                drawBall(1, ball, ballImage);

                break;

            default:
                break;
        }
    }

    void drawBall(int i, PowerBar bx1, SpriteImage ad1)
    {
        if(bx1.isVisible())
        {
            if(ad1.getWidth() > 0 && i == 0)
            {
                GameManager.screenPainter.drawRect(bx1.shadowRect, -11056054, true);
                GameManager.screenPainter.drawImage(ad1, bx1.ballRect.x - (bx1.ballRect.width >> 1),
                    bx1.ballRect.y - (bx1.ballRect.height >> 1), 0, 0, ad1.getWidth(),
                          ad1.getHeight(), 0, 1);
                return;
            }

            Rect j1 = new Rect();
            j1.setBounds(bx1.shadowRect.x - viewOffset.x, bx1.shadowRect.y - viewOffset.y, 2, 1);
            GameManager.screenPainter.drawRect(j1, -11056054, true);
            j1.setBounds(bx1.ballRect.x - viewOffset.x, bx1.ballRect.y - viewOffset.y, 2, 1);
            GameManager.screenPainter.drawRect(j1, -1, true);
        }

    }

    void pause(boolean flag)
    {
        paused = flag;
    }

    void setUserRole(byte byte0)
    {
        userRole = byte0;
    }

    void setLastStroke(byte byte0)
    {
        lastStroke = byte0;
    }

    int getUserRole()
    {
        return userRole;
    }
}
