package unnamed;

// The bowler's variation: how many degrees the ball turns off the pitch
public class Shot
{
    public int turn;

    public void copy(Shot source)
    {
        turn = source.turn;
    }
}
