/*
 * Reads the digits of a resource as three numbers and takes the matching MIDP Font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// A font resource: three numbers, the MIDP face, style and size
public class TextureBuffer
{
    public Font font;

    public void load(int id, Object unused)
    {
        int[] values = new int[3];
        byte[] data = ResourceLoader.loadResource(id);
        int n = 0;
        for (int i = 0; data != null && i < data.length && n < 3; i++)
        {
            // Digits build the current number, and the first non-digit after a digit moves on to
            // the next, so "0,1,8" yields 0, 1 and 8; a missing resource leaves all three at 0.
            if (data[i] >= '0' && data[i] <= '9')
                values[n] = values[n] * 10 + data[i] - '0';
            else if (i > 0 && data[i - 1] >= '0' && data[i - 1] <= '9')
                n++;
        }
        font = Font.getFont(values[0], values[1], values[2]);
    }
}
