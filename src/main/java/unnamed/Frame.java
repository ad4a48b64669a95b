package unnamed;

// The soft-key bar's area at the bottom of the screen
public class Frame extends Rect
{
    public int color;
    public int[] flags = new int[4];

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setFlag(byte flag, int value)
    {
        flags[flag] = value;
    }

    public int getHeight()
    {
        return height;
    }
}
