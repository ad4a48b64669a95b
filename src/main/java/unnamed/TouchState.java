package unnamed;

public class TouchState
{
    public Point offset;
    public Point current;
    public int index;
    public byte slot;

    final Game host;

    public TouchState(Game owner)
    {
        host = owner;
        offset = new Point();
        current = new Point();
        reset();
    }

    public void reset()
    {
        offset.reset();
        current.reset();
        index = -1;
        slot = -1;
    }
}
