/*
 * Holds a line segment as two endpoints and tests whether two segments cross, in fixed point.
 * computeIntersection finds where the two lines meet, as a fraction along each segment. intersects
 * accepts a crossing only when both fractions lie within the segments, endpoints included, and
 * intersection turns the fraction along the first segment back into coordinates.
 */
package unnamed;

public class LineSegment
{
    public Point start;
    public Point end;

    public LineSegment()
    {
        start = new Point();
        end = new Point();
        reset();
    }

    public void reset()
    {
        start.reset();
        end.reset();
    }

    public void setCoords(int x1, int y1, int x2, int y2)
    {
        start.set(x1, y1);
        end.set(x2, y2);
    }

    public void setPoints(Point s, Point e)
    {
        start.copyFrom(s);
        end.copyFrom(e);
    }

    // Returns the fixed-point parameters of the crossing along each segment, or (-1, -1) when parallel.
    public static Point computeIntersection(LineSegment l1, LineSegment l2)
    {
        int x1 = l1.start.x, x2 = l1.end.x;
        int y1 = l1.start.y, y2 = l1.end.y;
        int x3 = l2.start.x, x4 = l2.end.x;
        int y3 = l2.start.y, y4 = l2.end.y;

        Point p = new Point();
        p.set(-1, -1);

        // The numerators and this denominator each carry one toFixed factor, so their divFixed
        // quotient is a fraction on the MathUtil.ONE scale. Parallel or collinear segments make
        // this zero.
        int denom = (y4 - y3) * MathUtil.toFixed(x2 - x1) - (x4 - x3) * MathUtil.toFixed(y2 - y1);

        if (denom == 0)
            return p;

        int mx2 = (x4 - x3) * MathUtil.toFixed(y1 - y3);
        int intersectX = (y4 - y3) * MathUtil.toFixed(x1 - x3);
        int my3 = (x2 - x1) * MathUtil.toFixed(y1 - y3);
        int kx2 = (y2 - y1) * MathUtil.toFixed(x1 - x3);

        // Example: l1 from (0,0) to (10,0) and l2 from (5,-5) to (5,5) give a denominator worth
        // 100 and numerators worth 50. Both fractions are then half of ONE, the midpoint of each
        // segment.
        p.x = MathUtil.divFixed(mx2 - intersectX, denom);
        p.y = MathUtil.divFixed(my3 - kx2, denom);

        return p;
    }

    // Both parameters must lie within [0, 1] in fixed point.
    public static boolean intersects(LineSegment l1, LineSegment l2)
    {
        Point m = computeIntersection(l1, l2);
        if (m.x >= 0 && m.x <= MathUtil.ONE && m.y >= 0 && m.y <= MathUtil.ONE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static Point intersection(LineSegment l1, LineSegment l2)
    {
        Point p = new Point();
        p.set(-1, -1);

        Point n = computeIntersection(l1, l2);
        if (n.x >= 0 && n.x <= MathUtil.ONE && n.y >= 0 && n.y <= MathUtil.ONE)
        {
            // Only the fraction along l1 is used, for both coordinates. In the example above, half
            // of ONE times 10 gives x = 5 and y stays 0. A miss returns (-1, -1).
            p.x = l1.start.x + MathUtil.fromFixed(n.x * (l1.end.x - l1.start.x));
            p.y = l1.start.y + MathUtil.fromFixed(n.x * (l1.end.y - l1.start.y));
        }

        return p;
    }
}
