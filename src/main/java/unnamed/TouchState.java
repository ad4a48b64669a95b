package unnamed;

public class TouchState
{
    public Point anchor;
    public Point current;
    public int index;
    public byte slot;

    final GameScreen2 host;

    public TouchState(GameScreen2 owner)
    {
        host = owner;
        anchor = new Point();
        current = new Point();
        reset();
    }

    public void reset()
    {
        anchor.reset();
        current.reset();
        index = -1;
        slot = -1;
    }
}
