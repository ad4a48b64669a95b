/*
 * Draws rectangles and image regions onto the shared GameManager.screenGraphics, taking the width
 * and height given at construction as the whole screen; clear also resets the clip to that area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// Draws on GameManager.screenGraphics
public class Camera
{
    int width;
    int height;

    public Camera(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    // Clears the screen to the colour
    public void clear(int color)
    {
        Graphics g = GameManager.screenGraphics;
        g.setClip(0, 0, width, height);
        g.setColor(color);
        g.fillRect(0, 0, width, height);
    }

    // transform 2 mirrors the region; regions are cut to the image's size
    public void drawImage(SpriteImage sprite, int x, int y, int sx, int sy, int w, int h,
            int transform, int unused)
    {
        if (sprite == null || sprite.image == null)
            return;
        // The region is cut to the image's right and bottom edges: sx 30 with w 40 on a
        // 50-pixel-wide image draws only 20 columns.
        if (sx + w > sprite.getWidth())
            w = sprite.getWidth() - sx;
        if (sy + h > sprite.getHeight())
            h = sprite.getHeight() - sy;
        // A region that starts at or beyond the image's edge leaves nothing to draw.
        if (w <= 0 || h <= 0)
            return;
        GameManager.screenGraphics.drawRegion(sprite.image, sx, sy, w, h,
                transform == 2 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawRect(Rect rect, int color, boolean fill)
    {
        fillRect(rect.x, rect.y, rect.width, rect.height, color, fill);
    }

    public void fillRect(int x, int y, int w, int h, int color, boolean fill)
    {
        Graphics g = GameManager.screenGraphics;
        // Only the low 24 bits are kept, so any alpha byte in the colour is dropped.
        g.setColor(color & 0xFFFFFF);
        // Outlines take one pixel off each size because MIDP drawRect covers width+1 by height+1
        // pixels, so fill and outline cover the same area.
        if (fill)
            g.fillRect(x, y, w, h);
        else
            g.drawRect(x, y, w - 1, h - 1);
    }
}
