/*
 * Holds one team's data for its Scorer. The fourteen TeamPlayer slots are made once in the
 * constructor and reused, and reset clears the name, the ratings and each player in place.
 */
package unnamed;

// A team as Scorer.load reads it: its name, fourteen players and three ratings
public class Channel
{
    public byte[] name;
    public int totalNameLength;
    public int battingRating;
    public int bowlingRating;
    public int fieldingRating;
    public TeamPlayer[] roster;

    final Scorer owner;

    public Channel(Scorer owner)
    {
        this.owner = owner;
        roster = new TeamPlayer[14];
        for (int i = 13; i >= 0; i--)
            roster[i] = new TeamPlayer();
        reset();
    }

    public void reset()
    {
        name = null;
        totalNameLength = 0;
        battingRating = 0;
        bowlingRating = 0;
        fieldingRating = 0;
        for (int i = 13; i >= 0; i--)
            roster[i].reset();
    }
}
