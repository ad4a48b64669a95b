/*
 * Draws text wrapped to a clip rectangle, in a font picked by style index, with the default font
 * used for any style that is out of range or not loaded. One PaintState holds the mode, style,
 * line spacing, text colour and clip, and is copied in and out by value. drawText wraps the text
 * to the clip width and lays the lines out at the font height plus the line spacing. When mode is
 * 1 it clips to the state's rectangle, then puts back the Graphics clip it found.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws text in one of the loaded fonts. Flags: 2 centre across the clip, 8 left, 16 right
// (x counted from the clip's right edge), 32 centre the lines down the clip.
public class PaintStateHandler
{
    public class PaintState
    {
        public byte mode;
        public byte style;
        public int lineSpacing;
        public int textColor;
        public int color;
        public Rect clip = new Rect();
    }

    PaintState state;

    /**
     * The clip is copied, so later changes to the caller's Rect do not move the handler's clip.
     */
    public PaintStateHandler(Rect clip)
    {
        state = new PaintState();
        state.clip.copyFrom(clip);
    }

    public void getPaintState(PaintState target)
    {
        copy(state, target);
    }

    public void setPaintState(PaintState source)
    {
        copy(source, state);
    }

    /**
     * The clip goes through copyFrom rather than being assigned, so two states never share one
     * Rect.
     */
    void copy(PaintState from, PaintState to)
    {
        to.mode = from.mode;
        to.style = from.style;
        to.lineSpacing = from.lineSpacing;
        to.textColor = from.textColor;
        to.color = from.color;
        to.clip.copyFrom(from.clip);
    }

    Font font(int style)
    {
        if (style >= 0 && style < VertexArray.fonts.length && VertexArray.fonts[style] != null)
            return VertexArray.fonts[style].font;
        return Font.getDefaultFont();
    }

    public int getFontHeight(byte style)
    {
        return font(style).getHeight();
    }

    public int getFontSize()
    {
        return font(state.style).getHeight();
    }

    public int getTextWidth(byte[] text, int offset, int length)
    {
        return font(state.style).stringWidth(new String(text, offset, length));
    }

    public int getTextHeight(byte style, byte[] text, int width)
    {
        // Wraps in the given style's font but spaces lines with the current state's lineSpacing.
        return wrap(new String(text), font(style), width).size() * (font(style).getHeight() + state.lineSpacing);
    }

    // Splits at line breaks and wherever a line is wider than the width
    Vector wrap(String text, Font f, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        // The test is <= so that empty text gives one empty line, and text ending in a newline
        // gives a final empty line.
        while (start <= text.length())
        {
            int end = text.indexOf('\n', start);
            if (end == -1)
                end = text.length();
            String line = text.substring(start, end);
            // Only spaces after the first character can break a line, so a single word wider than
            // the width stays whole.
            while (f.stringWidth(line) > width && line.indexOf(' ') > 0)
            {
                int cut = line.length();
                do
                {
                    // Steps back one space at a time until the part before it fits. A cut of 0 or
                    // -1 means nothing fits, so the rest is kept as one line.
                    cut = line.lastIndexOf(' ', cut - 1);
                }
                while (cut > 0 && f.stringWidth(line.substring(0, cut)) > width);
                if (cut <= 0)
                    break;
                lines.addElement(line.substring(0, cut));
                // The space at the cut is dropped, not carried onto the next line.
                line = line.substring(cut + 1);
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }

    public void drawText(Graphics g, int x, int y, byte[] text, int offset, int flags)
    {
        Font f = font(state.style);
        Rect clip = state.clip;
        Vector lines = wrap(new String(text, offset, text.length - offset), f, clip.width);
        int lineHeight = f.getHeight() + state.lineSpacing;
        int top = clip.y + y;
        if ((flags & 32) != 0)
            top = clip.y + y + ((clip.height - lines.size() * lineHeight) >> 1);
        // The Graphics clip is saved here so it can be restored after drawing.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        if (state.mode == 1)
            g.setClip(clip.x, clip.y, clip.width, clip.height);
        g.setFont(f);
        g.setColor(state.textColor & 0xFFFFFF);
        for (int i = 0; i < lines.size(); i++)
        {
            String line = (String)lines.elementAt(i);
            int lx = clip.x + x;
            if ((flags & 2) != 0)
                lx = clip.x + x + ((clip.width - f.stringWidth(line)) >> 1);
            else if ((flags & 16) != 0)
                lx = clip.x + clip.width + x - f.stringWidth(line);
            g.drawString(line, lx, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
