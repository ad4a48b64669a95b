package unnamed;

// A delivery: where the ball starts, its flight and the bowler's release frame
public class Trajectory
{
    public int type;
    public int frame;
    public int time;
    public Point start;
    public ThrowPlanner plan;
    public Shot shot;

    final Game owner;

    public Trajectory(Game game)
    {
        owner = game;
        start = new Point();
        plan = new ThrowPlanner(game);
        shot = new Shot();
        reset();
    }

    public void reset()
    {
        type = -1;
        frame = 0;
        time = 0;
        start.reset();
        plan.reset();
        shot.turn = 0;
    }
}
