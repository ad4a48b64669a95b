/*
 * Keeps two boxes per animation frame, an upper and a lower one, in parallel arrays sized by
 * allocate. Readers get translated copies, so callers can move the result without changing the
 * stored boxes. Frame numbers outside 0 to frameCount - 1 give null on read and are ignored on
 * write.
 */
package unnamed;

public class Outline {

    public Rect[] upperBoxes;
    public Rect[] lowerBoxes;

    public int frameCount;

    final Game owner;


    public Outline(Game game) {
        owner = game;
        upperBoxes = null;
        lowerBoxes = null;
        frameCount = 0;
    }


    /**
     * Example: a stored box at (2, 3) read with translation (10, 5) comes back at (12, 8).
     */
    public Rect getUpperBox(int frame, Point translation) {
        if (frame < 0 || frame >= frameCount)
            return null;

        Rect rect = new Rect();
        rect.copyFrom(upperBoxes[frame]);
        rect.x += translation.x;
        rect.y += translation.y;

        return rect;
    }


    public Rect getLowerBox(int frame, Point translation) {
        if (frame < 0 || frame >= frameCount)
            return null;

        Rect rect = new Rect();
        rect.copyFrom(lowerBoxes[frame]);
        rect.x += translation.x;
        rect.y += translation.y;

        return rect;
    }


     /**
      * A count of zero or less leaves the current boxes in place. Otherwise the old arrays are
      * dropped and every slot gets a fresh, reset Rect.
      */
     public void allocate(int n) {
        if (n <= 0)
                return;

        destroy();

        frameCount = n;

        upperBoxes = new Rect[frameCount];
        lowerBoxes = new Rect[frameCount];

        for (int a = frameCount - 1; a >= 0; a--) {
            upperBoxes[a] = new Rect();
            upperBoxes[a].reset();
            lowerBoxes[a] = new Rect();
            lowerBoxes[a].reset();
        }
    }


     public void setBoxes(int frame, Rect upperBox, Rect lowerBox) {
      if (frame >= 0 && frame < frameCount) {
        upperBoxes[frame].copyFrom(upperBox);
        lowerBoxes[frame].copyFrom(lowerBox);
      }
    }


     /**
      * Leaves frameCount at 0, so later reads return null until allocate runs again.
      */
     public void destroy() {
        if (upperBoxes != null) {
            for (int i = frameCount - 1; i >= 0; i--) {
                if (upperBoxes[i] != null) {
                    upperBoxes[i] = null;
                }
            }
            upperBoxes = null;
        }

        if (lowerBoxes != null) {
            for (int i = frameCount - 1; i >= 0; i--) {
                if (lowerBoxes[i] != null) {
                    lowerBoxes[i] = null;
                }
            }
            lowerBoxes = null;
        }

        frameCount = 0;
    }

}
