/*
 * Holds four areas, each with a hit point, hit time and hit frame, kept as parallel arrays indexed
 * 0 to 3. reset empties the pool: count goes to 0 and every time, frame and main index goes to -1
 * as unset.
 */
package unnamed;

public class SlotPool {

    public Slot[] areas;
    public Point[] hitPoints;
    public int[] hitTimes;
    public byte[] hitFrames;

    public byte count;
    public byte mainFrame;
    public byte mainArea;

    final Game engine;


    public SlotPool(Game game) {
        engine = game;
        areas = new Slot[4];
        hitPoints = new Point[4];
        hitTimes = new int[4];
        hitFrames = new byte[4];
        for (int i = 3; i >= 0; i--) {
            areas[i] = new Slot();
            hitPoints[i] = new Point();
        }
        reset();
    }


    public void reset() {

        count = 0;
        mainFrame = -1;
        mainArea = -1;
        for (int i = 3; i >= 0; i--) {
            areas[i].reset();
            hitPoints[i].reset();
            hitTimes[i] = -1;
            hitFrames[i] = -1;
        }
    }

}
