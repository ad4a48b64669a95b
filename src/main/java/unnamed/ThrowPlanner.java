package unnamed;

// Speed, elevation (degrees) and direction (degrees) of a throw or a stroke
public class ThrowPlanner
{
    public int speed;
    public int angle;
    public int direction;

    final Game owner;

    public ThrowPlanner(Game game)
    {
        owner = game;
        reset();
    }

    public void reset()
    {
        set(0, 0, 0);
    }

    public void set(int speed, int angle, int direction)
    {
        this.speed = speed;
        this.angle = angle;
        this.direction = direction;
    }
}
