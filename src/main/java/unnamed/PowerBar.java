package unnamed;

// The ball. A flight runs along a heading at a steady ground speed while it rises and falls
// under gravity, bouncing to half its rising speed each time it lands, until it rolls to its
// end. Positions are pixels of the view the ball is in. A delivery is flown in the close view;
// strokes and throws in field pixels, a tenth of the units Game plans strokes in. While a
// stroke is still seen in the close view it is turned to that view and enlarged ZOOM times.
public class PowerBar
{
    public static final int GRAVITY = 200;
    static final int FIELD_SCALE = 10;
    static final int ZOOM = 5;

    public Rect ballRect;
    public Rect shadowRect;

    Point start;            // ground point where the current straight run began
    int startDistance;      // distance of the flight at that point
    int heading;
    double groundSpeed;
    double riseSpeed;
    int gravity;
    int turn;
    int landDistance;
    int endDistance;
    int flightTime;
    int bounceTime;
    int clock;
    int height;
    int bounces;
    int zoom;
    boolean closeStroke;
    boolean delivery;
    boolean active;
    boolean followed;
    boolean flying;
    boolean visible;
    int delay;

    public PowerBar()
    {
        start = new Point();
        ballRect = new Rect();
        shadowRect = new Rect();
        reset();
    }

    public void reset()
    {
        start.reset();
        startDistance = 0;
        heading = 0;
        groundSpeed = 0;
        riseSpeed = 0;
        gravity = GRAVITY;
        turn = 0;
        landDistance = 0;
        endDistance = 0;
        flightTime = 0;
        bounceTime = 0;
        clock = 0;
        height = 0;
        bounces = 0;
        zoom = 1;
        closeStroke = false;
        delivery = false;
        active = false;
        followed = false;
        flying = false;
        visible = false;
        delay = 0;
        ballRect.setBounds(-10, -10, 3, 3);
        shadowRect.setBounds(-10, -10, 3, 2);
    }

    //----------------------------
    // Projectile sums: whole pixels, degrees and speeds, fixed-point seconds

    // The speed that carries a ball launched at the angle over the distance
    public static int speedFor(int distance, int angle)
    {
        return (int)Math.sqrt(distance * (double)GRAVITY / Math.sin(Math.toRadians(angle << 1)));
    }

    public static int peakHeight(int speed, int angle)
    {
        double rise = speed * Math.sin(Math.toRadians(angle));
        return (int)(rise * rise / (GRAVITY << 1));
    }

    public static int flightTime(int distance, int speed, int angle, int direction)
    {
        double ground = speed * Math.cos(Math.toRadians(angle));
        return ground <= 0 ? 0 : (int)(distance * MathUtil.ONE / ground);
    }

    public static Hit toHit(Point p)
    {
        Hit hit = new Hit();
        hit.x = p.x;
        hit.y = p.y;
        return hit;
    }

    // Where a point of the flight is seen: raised by its height
    public static Point toPoint(Hit hit)
    {
        return new Point(hit.x, hit.y - hit.height);
    }

    public static int distance(Hit a, Hit b)
    {
        return distanceBetween(new Point(a.x, a.y), new Point(b.x, b.y));
    }

    public static int heading(Hit a, Hit b)
    {
        return angleBetween(new Point(a.x, a.y), new Point(b.x, b.y));
    }

    // Degrees 0-359 from a to b, anticlockwise from the right as the screen shows it. CLDC has no
    // atan2: the angle within the quarter is the largest whole degree whose tangent is at most y / x.
    public static int angleBetween(Point a, Point b)
    {
        int dx = b.x - a.x;
        int dy = a.y - b.y;
        int x = MathUtil.abs(dx);
        int y = MathUtil.abs(dy);
        int low = 0;
        int high = y == 0 ? 0 : 90;
        while (low < high)
        {
            int mid = (low + high + 1) >> 1;
            if (y * MathUtil.cos(MathUtil.toFixed(mid)) >= x * MathUtil.sin(MathUtil.toFixed(mid)))
                low = mid;
            else
                high = mid - 1;
        }
        int degrees = dx < 0 ? 180 - low : low;
        return dy < 0 ? (360 - degrees) % 360 : degrees;
    }

    public static int distanceBetween(Point a, Point b)
    {
        int dx = b.x - a.x;
        int dy = b.y - a.y;
        return (int)Math.sqrt(dx * dx + dy * dy);
    }

    //----------------------------
    // Flights

    void launch(Point from, int speed, int angle, int direction, int g, int scale)
    {
        start.copyFrom(from);
        startDistance = 0;
        heading = direction;
        gravity = g;
        delivery = false;
        groundSpeed = speed * Math.cos(Math.toRadians(angle)) / scale;
        riseSpeed = speed * Math.sin(Math.toRadians(angle)) / scale;
        landDistance = (int)(groundSpeed * 2 * riseSpeed / gravity + 0.5);
        flightTime = 0;
        bounceTime = 0;
        bounces = 0;
        height = 0;
        turn = 0;
    }

    // Fixed-point seconds that a ball rising at the speed stays up
    int air(double rise)
    {
        return (int)(rise * 2 * MathUtil.ONE / gravity);
    }

    // Height after rising at the speed for the fixed-point seconds
    double heightAt(double rise, int time)
    {
        double t = time / (double)MathUtil.ONE;
        return rise * t - gravity * t * t / 2;
    }

    // The delivery, flown from behind the bowler so that the ball is at the bowler's hand now
    // and pitches after the time; it turns by the shot's turn off the pitch
    public void bowl(Point from, int speed, int angle, int direction, int time, Shot shot)
    {
        launch(from, speed, angle, direction, GRAVITY, 1);
        delivery = true;
        zoom = 1;
        closeStroke = false;
        turn = shot.turn;
        flightTime = air(riseSpeed) - time;
        if (flightTime < 0)
            flightTime = 0;
        clock = 0;
        endDistance = landDistance + 160;
        flying = true;
        place();
    }

    // A stroke through the air, in the units of the plan
    public void hit(int speed, int angle, int direction)
    {
        stroke(speed, angle, direction);
        endDistance = landDistance + (landDistance >> 1) + 10;
    }

    // A stroke along the ground
    public void deflect(int speed, int angle, int direction)
    {
        stroke(speed, 0, direction);
        groundSpeed = speed * Math.cos(Math.toRadians(angle)) / FIELD_SCALE;
        endDistance = (int)(groundSpeed * 3 / 2);
    }

    void stroke(int speed, int angle, int direction)
    {
        Point from = getShadowPosition();
        launch(from, speed, angle, direction, GRAVITY / FIELD_SCALE, FIELD_SCALE);
        zoom = ZOOM;
        closeStroke = true;
        place();
    }

    // A throw lobbed at the angle from one point, landing on the other
    public void throwTo(Point from, Point to, int angle, int unused)
    {
        int distance = distanceBetween(from, to);
        launch(from, speedFor(distance * FIELD_SCALE, angle), angle, angleBetween(from, to),
                GRAVITY / FIELD_SCALE, FIELD_SCALE);
        zoom = 1;
        closeStroke = false;
        landDistance = distance;
        endDistance = distance;
        place();
    }

    // Goes on with the stroke in the field view, from the point
    public void moveTo(Point where)
    {
        start.copyFrom(where);
        startDistance = 0;
        zoom = 1;
        closeStroke = false;
        place();
    }

    public void update(int millis)
    {
        int step = millis * MathUtil.ONE / 1000;
        if (delay > 0)
            delay -= step;
        if (!active || hasLanded())
            return;
        clock += step;
        flightTime += step;
        place();
    }

    // Works out the height, the bounces and where the ball and its shadow are seen
    void place()
    {
        int t = flightTime - bounceTime;
        height = (int)heightAt(riseSpeed, t);
        if (height <= 0 && t > 0 && riseSpeed > 0)
        {
            bounces++;
            bounceTime = flightTime;
            if (turn != 0)
            {
                int d = getDistance();
                start.copyFrom(pointAt(d));
                startDistance = d;
                heading = (heading + turn + 360) % 360;
                turn = 0;
            }
            riseSpeed /= 2;
            if (riseSpeed < 4)
                riseSpeed = 0;
        }
        if (height < 0)
            height = 0;
        Point ground = getShadowPosition();
        shadowRect.x = ground.x;
        shadowRect.y = ground.y;
        ballRect.x = ground.x;
        ballRect.y = ground.y - height * zoom;
    }

    // The point of the flight at the distance along the ground
    Point pointAt(int distance)
    {
        double r = Math.toRadians(heading);
        int along = (distance - startDistance) * zoom;
        if (closeStroke)
            return new Point(start.x + (int)(Math.sin(r) * along), start.y + (int)(Math.cos(r) * along));
        return new Point(start.x + (int)(Math.cos(r) * along), start.y - (int)(Math.sin(r) * along));
    }

    // Fixed-point seconds, on the delivery's clock, at which the ball passes over the ground
    // point (on the line of its run off the pitch, or before the pitch); its height then goes
    // into heightOut[0]
    public int timeAt(Point p, int[] heightOut)
    {
        Point pitch = getLandingPoint();
        int distance = distanceBetween(pitch, p);
        int diff = MathUtil.abs(angleBetween(pitch, p) - (heading + turn + 360) % 360);
        if (diff > 90 && diff < 270)
            distance = -distance;
        int t = groundSpeed == 0 ? 0 : (int)(distance * MathUtil.ONE / groundSpeed);
        double launchRise = bounces == 0 ? riseSpeed : riseSpeed * 2;
        int h = (int)heightAt(t < 0 ? launchRise : launchRise / 2, MathUtil.abs(t));
        heightOut[0] = h < 0 ? 0 : h;
        int pitchClock = bounces == 0 ? clock + air(riseSpeed) - flightTime : clock - (flightTime - bounceTime);
        return pitchClock + t;
    }

    public int getDistance()
    {
        int d = (int)(groundSpeed * flightTime / MathUtil.ONE);
        return d > endDistance ? endDistance : d;
    }

    public int getRange()
    {
        return landDistance;
    }

    public int getFullRange()
    {
        return endDistance;
    }

    // A delivery's pace as a fixed-point multiple of 100 pixels a second, which scales the time
    // a stroke takes; the ground speed of strokes and throws in pixels a second
    public int getSpeed()
    {
        return (int)(delivery ? groundSpeed * MathUtil.ONE / 100 : groundSpeed);
    }

    public int getTime()
    {
        return clock;
    }

    public int getBounceCount()
    {
        return bounces;
    }

    public boolean hasLanded()
    {
        return getDistance() >= endDistance && endDistance > 0;
    }

    public boolean isInPlay()
    {
        return active && !hasLanded();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Point getPosition()
    {
        return new Point(ballRect.x, ballRect.y);
    }

    public Point getShadowPosition()
    {
        return pointAt(getDistance());
    }

    // Where the ball comes down; once it lies still, where it lies
    public Point getLandingPoint()
    {
        if (hasLanded())
            return getShadowPosition();
        if (turn == 0 && bounces > 0 && startDistance > 0)
            return pointAt(startDistance);
        return pointAt(landDistance);
    }

    public Point getEndPoint()
    {
        if (turn == 0)
            return pointAt(endDistance);
        Point pitch = pointAt(landDistance);
        double r = Math.toRadians(heading + turn);
        int along = endDistance - landDistance;
        return new Point(pitch.x + (int)(Math.cos(r) * along), pitch.y - (int)(Math.sin(r) * along));
    }

    // Ten points from here to the end: x, y and the flight's distance there
    public void getPathPoints(int[][] points)
    {
        int from = getDistance();
        for (int i = 0; i < points.length; i++)
        {
            int d = from + (endDistance - from) * (i + 1) / points.length;
            Point p = pointAt(d);
            points[i][0] = p.x;
            points[i][1] = p.y;
            points[i][2] = d;
        }
    }

    public void setActive(boolean on)
    {
        active = on;
        if (on)
            visible = true;
    }

    public void setFollowed(boolean on)
    {
        followed = on;
    }

    public void setFlying(boolean on)
    {
        flying = on;
    }

    public void setDelay(int time)
    {
        delay = time;
    }
}
