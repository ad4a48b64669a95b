/*
 * Stores a touch's start point and its release offset, height and frame; reset, which the
 * constructor runs, sets height and frame to -1.
 */
package unnamed;

public class TouchState
{
    public Point start;
    public Point releaseOffset;
    public int releaseHeight;
    public byte releaseFrame;

    final Game host;

    public TouchState(Game owner)
    {
        host = owner;
        start = new Point();
        releaseOffset = new Point();
        reset();
    }

    public void reset()
    {
        start.reset();
        releaseOffset.reset();
        releaseHeight = -1;
        releaseFrame = -1;
    }
}
