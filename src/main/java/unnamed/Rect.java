/*
 * A mutable rectangle, set all at once by setBounds. copyFrom copies the values, so each Rect
 * keeps its own state.
 */
package unnamed;

public class Rect
{
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect()
    {
        reset();
    }

    public void reset()
    {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void copyFrom(Rect source)
    {
        setBounds(source.x, source.y, source.width, source.height);
    }
}
