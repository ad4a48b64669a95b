/*
 * Holds a team, a group and six result counters for a BoardState owner, plus byteSize, which
 * counts four bytes per int field.
 */
package unnamed;

public class SaveState
{
    public int byteSize;
    public int team;
    public int group;
    public int played;
    public int won;
    public int lost;
    public int tied;
    public int points;
    public int slot8;

    final BoardState owner;

    public SaveState(BoardState owner)
    {
        this.owner = owner;
        reset();
    }

    public void reset()
    {
        // Starting at zero and adding 4 after each of the eight fields leaves byteSize at 32. Team
        // and group start at -1 and the counters at 0.
        byteSize = 0;

        team = -1;
        byteSize += 4;
        group = -1;
        byteSize += 4;
        played = 0;
        byteSize += 4;
        won = 0;
        byteSize += 4;

        lost = 0;
        byteSize += 4;
        tied = 0;
        byteSize += 4;
        points = 0;
        byteSize += 4;
        slot8 = 0;
        byteSize += 4;
    }

    public void copyFrom(SaveState source)
    {
        team = source.team;
        group = source.group;
        played = source.played;
        won = source.won;

        lost = source.lost;
        tied = source.tied;
        points = source.points;
        slot8 = source.slot8;

        // byteSize is copied rather than recomputed, so it always matches the source's value.
        byteSize = source.byteSize;
    }

    public void setTeam(int value)
    {
        team = value;
    }
}
