/*
 * Checks PowerBar's flight model without the emulator, stepping update in 50 ms ticks. It covers a
 * bowled ball that pitches where it was aimed and bounces on, and a stroke whose range matches the
 * speed it was given. It also checks the angle function in each quarter and a throw that comes
 * down on the keeper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The ball's flight
public class PowerBarTest
{
    static void fly(PowerBar ball, int millis)
    {
        for (int t = 0; t < millis; t += 50)
            ball.update(50);
    }

    @Test
    public void aDeliveryPitchesWhereItWasAimedAndBouncesOnToTheBatsman()
    {
        Point release = new Point(88, 122);
        Point pitch = new Point(106, 60);
        // The start is the pitch reflected through the release point, here (70, 184), so the
        // release lies halfway and flightTime is asked for half the distance.
        Point start = new Point(2 * release.x - pitch.x, 2 * release.y - pitch.y);
        int distance = PowerBar.distanceBetween(start, pitch);
        int speed = PowerBar.speedFor(distance, 55);
        assertTrue(PowerBar.peakHeight(speed, 55) > 40);
        int time = PowerBar.flightTime(distance / 2, speed, 55, 0);
        PowerBar ball = new PowerBar();
        Shot straight = new Shot();
        ball.bowl(start, speed, 55, PowerBar.angleBetween(start, pitch), time, straight);
        ball.setActive(true);
        assertEquals(0, ball.getBounceCount());
        // The shadow starts within 2 pixels of the release point rather than of start.
        assertTrue(PowerBar.distanceBetween(ball.getShadowPosition(), release) <= 2);
        assertTrue(PowerBar.distanceBetween(ball.getLandingPoint(), pitch) <= 2);
        int[] height = new int[1];
        int pitchTime = ball.timeAt(pitch, height);
        assertEquals(time, pitchTime, 300);
        // timeAt gives fixed-point time: multiplying by 1000 and dividing by MathUtil.ONE gives
        // milliseconds, and 60 more carries the ball just past the bounce.
        fly(ball, pitchTime * 1000 / MathUtil.ONE + 60);
        assertEquals(1, ball.getBounceCount());
        assertTrue(PowerBar.distanceBetween(ball.getShadowPosition(), pitch) <= 8);
        fly(ball, 300);
        // After the bounce, y keeps falling below the pitch's 60 toward the batting end, with the
        // ball back in the air.
        assertTrue(ball.getShadowPosition().y < pitch.y);
        assertTrue(ball.height > 0);
    }

    @Test
    public void aStrokeCarriesTheDistanceItWasPlannedFor()
    {
        PowerBar ball = new PowerBar();
        ball.moveTo(new Point(181, 127));
        // speedFor is given 1350 at 60 degrees, and the asserted range is 135 within 3, landing
        // that far right of x 181.
        ball.hit(PowerBar.speedFor(1350, 60), 60, 0);
        ball.moveTo(new Point(181, 127));
        ball.setActive(true);
        assertEquals(135, ball.getRange(), 3);
        assertEquals(181 + ball.getRange(), ball.getLandingPoint().x, 3);
        fly(ball, 20000);
        assertTrue(ball.hasLanded());
        assertTrue(ball.getBounceCount() > 1);
        // After 20 s of ticks the ball has bounced more than once and ends at its full range.
        assertEquals(ball.getFullRange(), ball.getDistance());
    }

    // Found without atan2, which CLDC lacks: degrees anticlockwise from the right, in each quarter
    @Test
    public void anglesRunAnticlockwiseFromTheRight()
    {
        Point o = new Point(100, 100);
        assertEquals(0, PowerBar.angleBetween(o, o));
        // From (100, 100) to (187, 50) is 87 right and 50 up, and 50 / 87 is about tan 30 degrees;
        // y grows downward, so up counts as anticlockwise.
        assertEquals(30, PowerBar.angleBetween(o, new Point(187, 50)), 1);
        assertEquals(135, PowerBar.angleBetween(o, new Point(50, 50)));
        // (50, 187) is 50 left and 87 down: 180 + 60 = 240.
        assertEquals(240, PowerBar.angleBetween(o, new Point(50, 187)), 1);
        assertEquals(270, PowerBar.angleBetween(o, new Point(100, 150)));
        assertEquals(315, PowerBar.angleBetween(o, new Point(150, 150)));
    }

    @Test
    public void aThrowLandsOnItsTarget()
    {
        PowerBar ball = new PowerBar();
        Point fielder = new Point(300, 90);
        Point keeper = new Point(181, 127);
        ball.throwTo(fielder, keeper, 40, 0);
        ball.setActive(true);
        fly(ball, 10000);
        assertTrue(ball.hasLanded());
        // The throw from the fielder's spot must come down within 2 pixels of the keeper's.
        assertTrue(PowerBar.distanceBetween(ball.getShadowPosition(), keeper) <= 2);
    }
}
