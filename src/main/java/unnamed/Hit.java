package unnamed;

// A point of the ball's flight: the ground position and the height above it
public class Hit
{
    public int x;
    public int y;
    public int height;

    public void copy(Hit source)
    {
        x = source.x;
        y = source.y;
        height = source.height;
    }
}
