package unnamed;

// The umpire of a ball and the state of the match. Flags of a ball: 2 bowled, 4 caught, 8 run out,
// 16 stumped, 32 leg before, 64 wide, 128 no-ball, 256 four, 512 six, 1024 the over ends,
// 2048 the innings ends, 4096 the match ends, 8192 dot ball, 16384 three wickets in a row.
// The result is the runs the batsmen made off the ball; the ball is over once it has been shown.
public class Batter
{
    /**
     * Any of these five bits means a wicket; test with flags & OUT, since hasFlag needs all the
     * bits set.
     */
    public static final int OUT = 2 | 4 | 8 | 16 | 32;
    // fixed-point seconds a result stays on the screen
    static final int SHOW_TIME = 6144;

    public Effect sprite;
    public int flags;
    public int event;
    public int result;
    public int ballHeight;
    public int maxHeight;
    public int minHeight;
    public boolean tooHigh;
    public boolean showHeight;
    public boolean grounded;
    public boolean blocked;
    public boolean released;
    public boolean busy;
    public byte stance;

    // the match: who bats first, the overs, the innings, the target of the chase
    public int homeTeam;
    public int awayTeam;
    public int overLimit;
    public int difficulty;
    public int innings;
    public int target;
    public int ballsPerOver = 6;
    boolean inProgress;

    int nextBatter;
    int remainingBatter;
    int nextBowler;
    int shown;
    boolean wideChecked;

    final Game engine;

    public Batter(Game game)
    {
        engine = game;
        sprite = new Effect(game.manager);
        reset();
    }

    // A new match
    public void init()
    {
        inProgress = true;
    }

    // A new ball
    public void reset()
    {
        flags = 0;
        event = 0;
        // -1 means no result yet; 0 is a real result, for a dot ball or a wicket.
        result = -1;
        ballHeight = 0;
        tooHigh = false;
        showHeight = false;
        grounded = false;
        blocked = false;
        released = false;
        wideChecked = false;
        shown = 0;
        nextBatter = -1;
        remainingBatter = -1;
        nextBowler = -1;
        sprite.setEnabled(false);
    }

    public void addFlag(int flag)
    {
        flags |= flag;
    }

    public boolean hasFlag(int flag)
    {
        return (flags & flag) == flag;
    }

    public void setResult(int runs)
    {
        result = runs;
    }

    public boolean isOver()
    {
        // A ball ends only when it has a result and that result has been shown for SHOW_TIME.
        return result >= 0 && shown >= SHOW_TIME;
    }

    public boolean isInProgress()
    {
        return inProgress;
    }

    public void setDisplay(int display)
    {
        event = display;
    }

    public void setStance(byte side)
    {
        stance = side;
    }

    public void setBusy(boolean on)
    {
        busy = on;
    }

    // The team batting first and the other
    public void setHomeTeam(int team)
    {
        homeTeam = team;
    }

    public void setAwayTeam(int team)
    {
        awayTeam = team;
    }

    // The batting card line of the batsman out off this ball, or -1
    public int getOutBatter()
    {
        // Only valid while Game.board is set; no wicket gives -1.
        if ((flags & OUT) == 0 || Game.board == null)
            return -1;
        // a run-out is judged on runners[0], who starts each ball at the non-striker's end
        return hasFlag(8) ? Game.board.nonStriker : Game.board.striker;
    }

    public void setNextBatter(int line)
    {
        nextBatter = line;
    }

    public void setRemainingBatter(int line)
    {
        remainingBatter = line;
    }

    public void setNextBowler(int line)
    {
        nextBowler = line;
    }

    // Calls wides, no-balls and dead balls, and times the showing of the result
    public void update(long millis)
    {
        if (busy)
            return;
        PowerBar ball = Game.ball;
        if (result >= 0)
        {
            // Converts milliseconds to fixed point, millis * ONE / 1000; once there is a result,
            // nothing more is judged.
            shown += (int)millis * MathUtil.ONE / 1000;
            return;
        }
        if (ball == null || !released)
            return;
        blocked = engine.ballHitBat || engine.ballHitBody;
        // The no-ball is called once, the first update after the ball is marked too high.
        if (tooHigh && !hasFlag(128))
        {
            addFlag(128);
            setDisplay(128);
            sprite.setEnabled(true);
        }
        // The wide is judged once, when the ball passes the feet without touching the bat: outside
        // the batting line widened by twice the batsman's frame width.
        if (!wideChecked && engine.passedFeet && !engine.ballHitBat)
        {
            wideChecked = true;
            int reach = engine.batsman.sprite.getFrameRect(0, 0).width << 1;
            if (ball.shadowRect.x < Game.lineBatter.start.x - reach || ball.shadowRect.x > Game.lineBatter.end.x + reach)
            {
                addFlag(64);
                setDisplay(64);
                sprite.setEnabled(true);
            }
        }
        // A wicket settles the ball at no runs once the stumps have settled.
        if ((flags & OUT) != 0 && engine.stage.isSettled())
            setResult(0);
        if (engine.ballHitBat && ball.getBounceCount() > 0)
            grounded = true;
        // Dead once it lands, or once it is out of sight after its flight began.
        boolean dead = ball.hasLanded() || (!ball.isVisible() && ball.getTime() > 0);
        if ((!engine.ballHitBat || !ball.flying) && dead && !engine.legBefore && !engine.stage.wicketDown)
        {
            // Only a ball that was neither wide nor no-ball counts as a dot ball.
            if ((flags & (64 | 128)) == 0)
                addFlag(8192);
            setResult(0);
        }
        // The four or six display code is set again on every update and overrides the one set
        // above.
        if (hasFlag(256))
            setDisplay(16);
        else if (hasFlag(512))
            setDisplay(32);
    }

    // The call of the ball: out, four, six, wide or no-ball
    public void draw()
    {
        String text = null;
        // the wicket that ShotState will count as the bowler's third in a row
        if ((flags & OUT) != 0)
            text = engine.texts[30] + (!hasFlag(8) && Game.board.bowlers[Game.board.bowler].consecutiveWickets == 2
                    ? "\n" + engine.texts[23] : "");
        else if (hasFlag(512))
            text = engine.texts[32];
        else if (hasFlag(256))
            text = engine.texts[31];
        else if (hasFlag(64))
            text = engine.texts[33];
        else if (hasFlag(128))
            text = engine.texts[34];
        // Nothing is drawn until the sprite is enabled; reset disables it for each new ball.
        if (text == null || !sprite.enabled)
            return;
        sprite.draw(0);
        GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
        GameManager.textPainter.drawText(GameManager.screenGraphics, 0, 0, text.getBytes(), 0, 34);
    }
}
