package unnamed;

// One of the two batsmen running between the wickets in the field view. Tracks of its sprite:
// 0 standing at the far end, 1 standing at the near end, 2 running to the near end, 3 to the far end.
public class Runner
{
    // runs of the ball so far, whether a batsman is run out, the time the batting side gives
    // itself to run, and half the running speed in pixels a second
    public static int runs;
    public static boolean out;
    public static int runTime;
    public static int speed = 20;

    public Effect sprite;
    public Point position;
    public Point start;
    public byte state;
    public byte animation;
    public int elapsed;
    public int totalTime;
    public int width;
    public int height;

    public Runner()
    {
        sprite = new Effect(null);
        position = new Point();
        start = new Point();
        width = 8;
        height = 14;
    }

    /**
     * The start and current position are set to the same point, and the elapsed time restarts from
     * zero.
     */
    public void place(int x, int y, byte newState, byte track)
    {
        position.set(x, y);
        start.set(x, y);
        state = newState;
        animation = track;
        elapsed = 0;
    }

    // Sets off (state 1) or stops (state 0) from where the runner is
    public void setState(byte newState, byte track)
    {
        // This reads where the current track is drawn before switching, so the new track starts
        // from that spot instead of jumping.
        Point drawn = sprite.getPosition(animation);
        place(position.x, position.y, newState, track);
        setAnimation(newState, track, drawn.x, drawn.y);
    }

    public void setAnimation(byte newState, byte track, int x, int y)
    {
        state = newState;
        animation = track;
        sprite.setAnimation(track, 0, x, y, (byte)1);
        // The size follows the first frame of the new track. The 8 by 14 set in the constructor
        // holds only until the first animation is set.
        width = sprite.getFrameRect(track, 0).width;
        height = sprite.getFrameRect(track, 0).height;
    }

    public void update(int delta, long millis)
    {
        // A finished track is restarted before it is updated, so the runner's animation loops.
        if (sprite.isFinished(animation))
            sprite.restart(animation);
        sprite.update(millis, animation);
    }

    public void draw()
    {
        sprite.draw(animation);
    }

    public void destroy()
    {
        sprite.release();
    }
}
