package unnamed;

public class BoardAnimator
{
    public static Game game;
    public static boolean resuming;

    public void load(boolean full)
    {
    }

    public void unload(boolean full)
    {
    }

    public void update()
    {
    }

    public void keyPressed(int key)
    {
    }
}
