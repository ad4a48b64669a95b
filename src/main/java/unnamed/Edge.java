package unnamed;

// A fixture of the cup: the two teams that meet
public class Edge
{
    public int byteSize;
    public int firstVertex;
    public int secondVertex;

    final BoardState owner;

    public Edge(BoardState owner)
    {
        this.owner = owner;
        byteSize = 8;
        setSlot(-1, -1);
    }

    public void setSlot(int first, int second)
    {
        firstVertex = first;
        secondVertex = second;
    }

    public void copyFrom(Edge source)
    {
        firstVertex = source.firstVertex;
        secondVertex = source.secondVertex;
        byteSize = source.byteSize;
    }
}
