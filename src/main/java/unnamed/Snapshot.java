package unnamed;

public class Snapshot
{
    public Point point;
    public Layer layer;
    public Config shape;

    public int index;
    public byte slot;
    public byte flags;

    final GameScreen2 host;

    public Snapshot(GameScreen2 owner)
    {
        host = owner;
        point = new Point();
        layer = new Layer(host);
        shape = new Config();
        reset();
    }

    public void reset()
    {
        point.reset();
        layer.reset();
        shape.reset();

        index = -1;
        slot = -1;
        flags = -1;
    }

    public void copyFrom(Snapshot source)
    {
        point.copyFrom(source.point);
        layer.copyFrom(source.layer);
        shape.copyFrom(source.shape);

        index = source.index;
        slot = source.slot;
        flags = source.flags;
    }
}
