/*
 * Measures time between update calls, which should come once per frame. It keeps the last delta in
 * milliseconds and as fixed-point seconds, a running total of those seconds, and a frame rate
 * recomputed once per window (1000 ms by default). reset restarts the window and the total.
 */
package unnamed;

public class FrameTimer {
	private int windowMs;
	private int frameCount;
	private long windowStart;
	private long lastTime;
	private int baseIntervalMs = 1000;
	private int deltaMs;
	// Fixed-point seconds since the previous update
	private int deltaSeconds;
	private int fps;
	private int totalSeconds;
	
	public FrameTimer() {
		setFrameWindow( 1 );
		reset();
	}
	
	public void reset() {
		frameCount = 0;
		windowStart = lastTime = System.currentTimeMillis();
		totalSeconds = 0;
	}
	
	// Length of the frame counting window, in units of baseIntervalMs
	public void setFrameWindow( int seconds ) {
		windowMs = this.baseIntervalMs * seconds;
	}
	
	public int getDeltaSeconds() {
		return deltaSeconds;
	}
	
	public int getDeltaMillis() {
		return deltaMs;
	}
	
	public void update() {
		long currentTime = System.currentTimeMillis();
		frameCount++;
		// Recompute the frame rate once the window has elapsed
		if( currentTime - windowStart > windowMs ) {
			long timeElapsed = currentTime - windowStart;
			if( timeElapsed > 0 ) {
				// Example: 30 frames counted over 1002 ms gives 30 * 1000 / 1002 = 29 in integer
				// division.
				fps = (int)( ( frameCount * baseIntervalMs ) / timeElapsed );
			}
			frameCount = 0;
			windowStart = currentTime;
		}
		// Taken from lastTime, not windowStart, so it is the gap since the previous update even
		// across window changes.
		deltaMs = (int)( currentTime - lastTime );
		deltaSeconds = deltaMs * MathUtil.parseFixed( "0.001" );
		lastTime = currentTime;
		totalSeconds += deltaSeconds;
	}
	
	public int getTotalSeconds() {
		return totalSeconds;
	}
	
}
