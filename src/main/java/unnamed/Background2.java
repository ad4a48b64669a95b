/*
 * Keeps a menu list of up to 16 rows with an optional title, tracks the selected row and the first
 * row shown, and paints them. prepare empties it and addItem fills it; setSelected and
 * moveSelection move the selection while keeping it inside the window of visibleRows rows. draw
 * then paints the title, rows, highlight and scroll arrows from the style copy.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The list panel of the menus: a title and rows, one of them selected
public class Background2
{
    public class Painter
    {
        public int iconUp;
        public int iconDown;
        public int iconLeft;
        public int iconRight;
        public boolean bordered;
        public boolean shadowed;
        public int highlightColor;
        public int backgroundColor;
        public int padding;
        public int rowHeight;
        public int visibleRows;
    }

    public PaintStateHandler textHandler;
    Painter style;
    Rect area;
    String title;
    String[] items;
    int count;
    int selected;
    int top;

    public Background2(Rect clip)
    {
        area = new Rect();
        area.copyFrom(clip);
        textHandler = new PaintStateHandler(clip);
        style = new Painter();
        items = new String[16];
        prepare();
    }

    public void prepare()
    {
        title = null;
        count = 0;
        selected = 0;
        top = 0;
    }

    public void getStyle(Painter target)
    {
        copy(style, target);
    }

    public void setStyle(Painter source)
    {
        copy(source, style);
    }

    /**
     * Copies every field, so getStyle and setStyle exchange values and never share the caller's
     * Painter.
     */
    void copy(Painter from, Painter to)
    {
        to.iconUp = from.iconUp;
        to.iconDown = from.iconDown;
        to.iconLeft = from.iconLeft;
        to.iconRight = from.iconRight;
        to.bordered = from.bordered;
        to.shadowed = from.shadowed;
        to.highlightColor = from.highlightColor;
        to.backgroundColor = from.backgroundColor;
        to.padding = from.padding;
        to.rowHeight = from.rowHeight;
        to.visibleRows = from.visibleRows;
    }

    public void setTitle(String text)
    {
        title = text;
    }

    public void addItem(String text)
    {
        // The array has room for 16 rows; prepare resets only the count, so old strings are
        // overwritten in place.
        items[count++] = text;
    }

    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int row)
    {
        selected = row;
        // Scrolls the window just enough to show the row: with 4 visible rows and top 0, selecting
        // row 6 sets top to 3.
        if (selected < top)
            top = selected;
        if (selected >= top + style.visibleRows)
            top = selected - style.visibleRows + 1;
    }

    // Moves the selection by the step, round the list
    public void moveSelection(int step)
    {
        if (count > 0)
            setSelected((selected + step + count) % count);
    }

    public void draw(Graphics g)
    {
        int y = area.y + style.padding;
        int rowHeight = style.rowHeight + style.padding;
        if (title != null)
        {
            byte[] text = title.getBytes();
            textHandler.drawText(g, 0, y - area.y, text, 0, 2);
            // Rows start below the title's measured height plus one padding.
            y += textHandler.getTextHeight((byte)2, text, area.width) + style.padding;
        }
        int rows = style.visibleRows < count ? style.visibleRows : count;
        // Highlight bars are inset four paddings from each side of the area.
        int width = area.width - (style.padding << 3);
        int x = area.x + (style.padding << 2);
        for (int i = 0; i < rows; i++)
        {
            int row = top + i;
            if (row == selected)
            {
                g.setColor(style.highlightColor & 0xFFFFFF);
                g.fillRect(x, y + i * rowHeight - (style.padding >> 1), width, rowHeight);
            }
            textHandler.drawText(g, 0, y + i * rowHeight - area.y, items[row].getBytes(), 0, 2);
        }
        g.setColor(style.highlightColor & 0xFFFFFF);
        int cx = area.x + (area.width >> 1);
        // An up arrow goes above the first row when rows are scrolled off the top, and a down
        // arrow below the last when more rows follow.
        if (top > 0)
            g.fillTriangle(cx - 4, y - 2, cx + 4, y - 2, cx, y - 6);
        if (top + rows < count)
        {
            int by = y + rows * rowHeight;
            g.fillTriangle(cx - 4, by, cx + 4, by, cx, by + 4);
        }
    }
}
