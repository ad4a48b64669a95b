/*
 * Holds one possible stroke against the ball: byte indices, a time, a position, a Hit and four hit
 * areas. reset and copy work in place on the objects made once in the constructor, so a Candidate
 * can be cleared, or overwritten from another, without new allocation.
 */
package unnamed;

// A stroke that can meet the ball: its animation (slot), hit frame, hit areas and timing
public class Candidate
{
    public byte slot;
    public byte index;
    public byte frame;
    public byte target;
    public byte areaIndex;
    public byte facing;
    public byte direction;
    public int time;
    public Point position;
    public Hit hit;
    public Slot[] areas;

    final Game owner;

    public Candidate(Game game)
    {
        owner = game;
        position = new Point();
        hit = new Hit();
        areas = new Slot[4];
        for (int i = 3; i >= 0; i--)
            areas[i] = new Slot();
        reset();
    }

    public void reset()
    {
        // Index fields clear to -1, while facing, direction and time clear to 0.
        slot = -1;
        index = -1;
        frame = -1;
        target = -1;
        areaIndex = -1;
        facing = 0;
        direction = 0;
        time = 0;
        position.reset();
        hit.x = 0;
        hit.y = 0;
        hit.height = 0;
        for (int i = 3; i >= 0; i--)
            areas[i].reset();
    }

    public void copy(Candidate source)
    {
        slot = source.slot;
        index = source.index;
        frame = source.frame;
        target = source.target;
        areaIndex = source.areaIndex;
        facing = source.facing;
        direction = source.direction;
        time = source.time;
        position.copyFrom(source.position);
        hit.copy(source.hit);
        for (int i = 3; i >= 0; i--)
            areas[i].copy(source.areas[i]);
    }
}
