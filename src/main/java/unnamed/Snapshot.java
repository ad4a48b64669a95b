/*
 * Bundles a point, a Candidate layer, a Slot shape and three index bytes for the host game; reset
 * and copyFrom work on the existing component objects and never reassign them.
 */
package unnamed;

public class Snapshot
{
    public Point point;
    public Candidate layer;
    public Slot shape;

    public int index;
    public byte slot;
    public byte flags;

    final Game host;

    public Snapshot(Game owner)
    {
        host = owner;
        point = new Point();
        layer = new Candidate(host);
        shape = new Slot();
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
        layer.copy(source.layer);
        shape.copy(source.shape);

        index = source.index;
        slot = source.slot;
        flags = source.flags;
    }
}
