package unnamed;

// A team as Scorer.load reads it: its name, fourteen players and three ratings
public class Channel
{
    public byte[] name;
    public int totalNameLength;
    public int firstRating;
    public int secondRating;
    public int thirdRating;
    public TeamPlayer[] matchups;

    final Scorer owner;

    public Channel(Scorer owner)
    {
        this.owner = owner;
        matchups = new TeamPlayer[14];
        for (int i = 13; i >= 0; i--)
            matchups[i] = new TeamPlayer();
        reset();
    }

    public void reset()
    {
        name = null;
        totalNameLength = 0;
        firstRating = 0;
        secondRating = 0;
        thirdRating = 0;
        for (int i = 13; i >= 0; i--)
            matchups[i].reset();
    }
}
