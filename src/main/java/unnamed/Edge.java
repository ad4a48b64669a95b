/*
 * Holds one cup fixture as two team indices, with -1 meaning no team yet. copyFrom copies both
 * teams and the byte size.
 */
package unnamed;

// A fixture of the cup: the two teams that meet
public class Edge
{
    public int byteSize;
    public int firstTeam;
    public int secondTeam;

    final BoardState owner;

    public Edge(BoardState owner)
    {
        this.owner = owner;
        byteSize = 8;
        setTeams(-1, -1);
    }

    public void setTeams(int first, int second)
    {
        firstTeam = first;
        secondTeam = second;
    }

    public void copyFrom(Edge source)
    {
        firstTeam = source.firstTeam;
        secondTeam = source.secondTeam;
        byteSize = source.byteSize;
    }
}
