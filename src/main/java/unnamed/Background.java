/*
 * Draws and animates the backdrop: a vertical colour gradient over the whole screen with an effect
 * animation drawn on top. reset plays animation 0 at (60, 47) and records its first frame offset
 * as anchor. Each update clears scrollDelta; when the renderer reports a change, it stores the
 * current frame offset there and adds it into cameraOffset.
 */
package unnamed;

public class Background {

    private static final int BG_COLOR_1 = 153;
    private static final int BG_COLOR_2 = 204;
    private static final int GRADIENT_STEP = 5;

    int phase;

    public Point position;
    public Point cameraOffset;
    public Point scrollDelta;
    public Point anchor;

    Effect renderer;

    final Game engine;


    public Background(Game game) {
        engine = game;
        position = new Point();
        cameraOffset = new Point();
        scrollDelta = new Point();
        anchor = new Point();
        renderer = new Effect(engine.manager);
        reset();
    }

     public void reset() {
        phase = 0;
        position.set(60, 47);
        cameraOffset.reset();
        scrollDelta.reset();
        if (renderer.isReady()) {
            renderer.setAnimation(0, 0, position.x, position.y, (byte)1);
            Rect rect = renderer.getFrameOffset(0, renderer.getStartAnimation(0), 0);
            anchor.set(rect.x, rect.y);
        }
    }

     public void update(long time) {
        scrollDelta.reset();
        if (renderer.update(time, 0)) {
            // Offsets accumulate, so two updates reporting (2, -1) leave cameraOffset at (4, -2)
            // until reset.
            Rect rect = renderer.getFrameOffset(0, renderer.getAnimation(0), renderer.frameOf(0));
            scrollDelta.set(rect.x, rect.y);
            cameraOffset.x += rect.x;
            cameraOffset.y += rect.y;
        }
    }

    // darkens the colour by one step every GRADIENT_STEP lines
    void drawGradient() {
    int step = 0;
    int r = BG_COLOR_1;
    int g = BG_COLOR_2;
    // The inclusive bound paints screenHeight + 1 rows. With a height of 320, the last row has
    // been darkened 64 times, giving red 89 and green 140.
    for (int y = 0; y <= GameManager.screenHeight; y++) {
        GameManager.screenGraphics.setColor(r, g, 0);
        GameManager.screenGraphics.drawLine(0, y, GameManager.screenWidth, y);
        step++;
        if (step == GRADIENT_STEP) {
            r--;
            g--;
            step = 0;
            }
        }
    }


     public void draw() {
        drawGradient();
        renderer.draw(0);
    }


}
