package unnamed;

public class SlotPool {

    public Slot[] slots;
    public Point[] points;
    public int[] indices;
    public byte[] flags;

    public byte count;
    public byte first;
    public byte last;

    final Game engine;


    public SlotPool(Game game) {
        engine = game;
        slots = new Slot[4];
        points = new Point[4];
        indices = new int[4];
        flags = new byte[4];
        for (int i = 3; i >= 0; i--) {
            slots[i] = new Slot();
            points[i] = new Point();
        }
        reset();
    }


    public void reset() {

        count = 0;
        first = -1;
        last = -1;
        for (int i = 3; i >= 0; i--) {
            slots[i].reset();
            points[i].reset();
            indices[i] = -1;
            flags[i] = -1;
        }
    }

}
