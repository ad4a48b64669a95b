package unnamed;

// The pitch of the close view: both sets of stumps. Tracks of the stump sprite: 0 the batting
// end's stumps standing, 1 the bowling end's, 2-4 the batting end's stumps breaking; its frames
// are the crease, which the stumps stand in the middle of.
public class Stage
{
    static final int STUMPS_WIDTH = 12;

    public Effect stumpSprite;
    public Rect stumps;
    public Point battingEnd;
    public Point bowlingEnd;
    public int breakAnimation;
    public boolean wicketDown;

    final Game engine;

    public Stage(Game game)
    {
        engine = game;
        stumpSprite = new Effect(game.manager);
        stumps = new Rect();
        battingEnd = new Point();
        bowlingEnd = new Point();
        reset();
    }

    public void reset()
    {
        wicketDown = false;
        breakAnimation = 0;
        battingEnd.set(88, 28);
        bowlingEnd.set(88, 134);
        // The stumps rect lies in the background's anchor space, while the sprite tracks use
        // camera space. The height is taken from frame 0 of track 0.
        stumps.setBounds(battingEnd.x + engine.background.anchor.x, battingEnd.y + engine.background.anchor.y,
                STUMPS_WIDTH, stumpSprite.getFrameRect(0, 0).height);
        // Tracks are placed only once the sprite is ready. Until then their positions stay
        // unchanged.
        if (stumpSprite.isReady())
        {
            Point camera = engine.background.cameraOffset;
            stumpSprite.setAnimation(0, 0, battingEnd.x + camera.x, battingEnd.y + camera.y, (byte)1);
            stumpSprite.setAnimation(1, 0, bowlingEnd.x + camera.x, bowlingEnd.y + camera.y, (byte)1);
        }
    }

    public void update(int delta, long millis)
    {
        // All five tracks scroll with the background, including break tracks that are not shown,
        // so a break starts where the stumps stand.
        for (int i = 4; i >= 0; i--)
        {
            Point p = stumpSprite.getPosition(i);
            p.add(engine.background.scrollDelta);
            stumpSprite.setPosition(i, p);
        }
        // Only the break track animates, and only after a wicket is down.
        if (wicketDown)
            stumpSprite.update(millis, breakAnimation);
    }

    // The stumps have finished falling, or stand
    public boolean isSettled()
    {
        return !wicketDown || stumpSprite.isFinished(breakAnimation);
    }

    public boolean overlaps(Rect rect)
    {
        return GameManager.rectsOverlap(stumps, rect);
    }

    public void draw(int view)
    {
        // The bowling end is always drawn. The batting end shows either its standing track or the
        // breaking track.
        stumpSprite.draw(1);
        stumpSprite.draw(wicketDown ? breakAnimation : 0);
    }
}
