/*
 * Holds raw image bytes with size, frame and position. reset drops the data and uses -1 for width,
 * height and frame to mark them unset.
 */
package unnamed;

public class ImageBuffer {

    public byte[] data;
    public int offset;
    public int width;
    public int height;
    public int frame;
    public int x;
    public int y;

    final Game owner;


    public ImageBuffer(Game game) {
        owner = game;
        data = null;
        reset();
    }


     public void reset() {
        if (data != null)
                data = null;
        offset = 0;
        width = -1;
        height = -1;
        frame = -1;
        x = 0;
        y = 0;
    }

}
