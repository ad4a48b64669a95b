package unnamed;

// A four-cornered area
public class Slot
{
    /**
     * Corners go in order around the edge, and contains() depends on that order.
     */
    public Point[] corners;
    public Point offset;

    public Slot()
    {
        corners = new Point[4];
        for (int i = 3; i >= 0; i--)
            corners[i] = new Point();
        offset = new Point();
        reset();
    }

    public void reset()
    {
        for (int i = 3; i >= 0; i--)
            corners[i].reset();
        offset.reset();
    }

    public void copy(Slot source)
    {
        for (int i = 3; i >= 0; i--)
            corners[i].copyFrom(source.corners[i]);
        offset.copyFrom(source.offset);
    }

    public void setCorners(Point a, Point b, Point c, Point d)
    {
        corners[0].copyFrom(a);
        corners[1].copyFrom(b);
        corners[2].copyFrom(c);
        corners[3].copyFrom(d);
    }

    public void setOrigin(Point origin)
    {
        offset.copyFrom(origin);
    }

    public void translate(Point delta)
    {
        for (int i = 3; i >= 0; i--)
            corners[i].add(delta);
    }

    // Scales each corner by the factors and places it from the origin
    public void scale(Point factor)
    {
        // Repeated calls compound. For example, corner (2,3) with factor (4,5) and origin (10,20)
        // becomes (18,35).
        for (int i = 3; i >= 0; i--)
            corners[i].set(offset.x + corners[i].x * factor.x, offset.y + corners[i].y * factor.y);
    }

    // Grows the area about its centre by the percentage. Game.growSlot gives 70 for your batsman
    // (21 for a block) and for the computer's 50, less 15 % of it a skill level: a reach
    public void grow(int percent)
    {
        // The centre is the integer average of the corners. The shift by 2 rounds toward negative
        // infinity.
        int cx = (corners[0].x + corners[1].x + corners[2].x + corners[3].x) >> 2;
        int cy = (corners[0].y + corners[1].y + corners[2].y + corners[3].y) >> 2;
        for (int i = 3; i >= 0; i--)
            corners[i].set(cx + (corners[i].x - cx) * (100 + percent) / 100, cy + (corners[i].y - cy) * (100 + percent) / 100);
    }

    // Inside when the point lies on the same side of all four edges
    public boolean contains(Point p)
    {
        int sign = 0;
        for (int i = 0; i < 4; i++)
        {
            Point a = corners[i];
            // The & 3 wraps corner 3 back round to corner 0 to close the shape.
            Point b = corners[(i + 1) & 3];
            int cross = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
            // A zero cross product, meaning the point lies on an edge's line, is skipped. This
            // makes edge points count as inside, and the test works for either winding direction.
            if (cross != 0)
            {
                if (sign != 0 && (cross > 0) != (sign > 0))
                    return false;
                sign = cross;
            }
        }
        return true;
    }
}
