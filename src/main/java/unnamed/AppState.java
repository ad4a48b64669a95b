package unnamed;

// A fielder of the field view. Its sprite's tracks: 0 standing, 1 ready, 2 running,
// 3 gathering, 4 diving, 5 throwing; it is drawn mirrored when it faces left.
public class AppState
{
    public static final byte IDLE = 0, READY = 1, RUN = 2, GATHER = 3, DIVE = 4, THROW = 5;

    // the play of the ball in the field (Game.setPlayMode), and what has become of the ball
    public static int mode;
    public static boolean fielded;
    public static boolean fumbled;
    public static boolean caughtOut;
    public static boolean thrown;
    public static int throwTime;
    // running speed in pixels a second, and the height of a fielder
    public static int speed = 30;
    public static int height = 14;

    public Effect sprite;
    public Point position;
    public Point start;
    public Point target;
    public Point drawPosition;
    public byte animation;
    public byte state;
    public int index;
    public int width;
    public int facing;
    public int heading;
    public int homeAngle;
    public int distance;
    public int elapsed;
    public int runTime;
    public boolean active;
    public boolean arrived;
    public boolean dive;
    public boolean running;
    public boolean started;
    boolean available;
    byte skill;

    public AppState()
    {
        sprite = new Effect(null);
        position = new Point();
        start = new Point();
        target = new Point();
        drawPosition = new Point();
        width = 8;
        set(0, 0);
    }

    // Places the fielder at the start of a ball
    public void set(int x, int y)
    {
        start.set(x, y);
        position.set(x, y);
        drawPosition.set(x, y);
        target.set(x, y);
        active = false;
        arrived = false;
        dive = false;
        running = false;
        // Every new ball makes the fielder available again, undoing setEnabled(false).
        available = true;
        elapsed = 0;
    }

    public Point getPosition()
    {
        // A copy is returned, so moving it does not move the fielder.
        Point p = new Point();
        p.copyFrom(position);
        return p;
    }

    public void setSkill(byte level)
    {
        skill = level;
    }

    public byte getSkill()
    {
        return skill;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setEnabled(boolean on)
    {
        available = on;
    }

    public void setAnimation(byte newState, byte track, int x, int y)
    {
        state = newState;
        animation = track;
        int angle = track == RUN ? heading : facing;
        // While running the fielder faces its heading, otherwise its facing; an angle strictly
        // between 90 and 270 draws it mirrored (2), so 180 mirrors while 90 and 270 do not.
        sprite.setAnimation(track, 0, x, y, (byte)(angle > 90 && angle < 270 ? 2 : 1));
        // The width follows the first frame of the new track, so it changes with each animation.
        width = sprite.getFrameRect(track, 0).width;
    }

    void play(byte newState, byte track)
    {
        setAnimation(newState, track, position.x, position.y);
    }

    // Stands at ease, or, when not, ready and watching the ball; either way out of the play
    // until it is sent to run or reaches the ball
    public void setIdle(boolean ease)
    {
        active = false;
        play(ease ? IDLE : READY, ease ? IDLE : READY);
    }

    public void startRun()
    {
        active = true;
        elapsed = 0;
        play(RUN, RUN);
    }

    public void playGather()
    {
        active = true;
        play(GATHER, GATHER);
    }

    public void playDive()
    {
        active = true;
        play(DIVE, DIVE);
    }

    // Gets up with the ball and throws it in
    public void playThrow()
    {
        active = true;
        // The state stays GATHER while the throw track plays, so checks on state still see a
        // fielder holding the ball.
        play(GATHER, THROW);
    }

    public boolean isAnimationDone()
    {
        return sprite.isFinished(animation);
    }

    public byte getFrame()
    {
        return sprite.frameOf(animation);
    }

    public void update(int delta, long millis)
    {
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

    // Nearest to the ball first
    public static void sort(AppState[] units)
    {
        // Insertion sort on distance; the strict comparison keeps fielders at equal distance in
        // their old order.
        for (int i = 1; i < units.length; i++)
        {
            AppState unit = units[i];
            int j = i - 1;
            while (j >= 0 && units[j].distance > unit.distance)
            {
                units[j + 1] = units[j];
                j--;
            }
            units[j + 1] = unit;
        }
    }
}
