/*
 * A mutable integer pair; set, copyFrom, add and subtract change it in place and reset zeroes it.
 */
package unnamed;

public class Point
{
    public int x;
    public int y;

    public Point()
    {
        reset();
    }

    public Point(int x, int y)
    {
        set(x, y);
    }

    public void reset()
    {
        x = 0;
        y = 0;
    }

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point source)
    {
        x = source.x;
        y = source.y;
    }

    public void add(Point other)
    {
        x += other.x;
        y += other.y;
    }

    public void subtract(Point other)
    {
        x -= other.x;
        y -= other.y;
    }
}
