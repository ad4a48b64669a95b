/*
 * Reads resource files from /res on the class path, decodes PNGs into cached Images, and can swap
 * a PNG's palette bytes before decoding to recolour it. readFile underlies every loader and
 * returns null on any failure. getImage caches by id until flushCache or refresh, while
 * createImage and getPalette reread the file on each call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Resources are files under /res named by their id ((pack << 10) | entry): images "<id>.png", data "<id>".
public class ResourceLoader
{
    static Hashtable images = new Hashtable();

    public static byte[] loadResource(int id)
    {
        return readFile("/res/" + id);
    }

    static byte[] readFile(String name)
    {
        try
        {
            InputStream in = ResourceLoader.class.getResourceAsStream(name);
            if (in == null)
                return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            // Reads in 1 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(chunk)) > 0)
                out.write(chunk, 0, n);
            in.close();
            return out.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Image getImage(int id)
    {
        Integer key = new Integer(id);
        Image image = (Image)images.get(key);
        if (image == null)
        {
            byte[] png = readFile("/res/" + id + ".png");
            if (png == null)
                return null;
            image = Image.createImage(png, 0, png.length);
            images.put(key, image);
        }
        return image;
    }

    // Start of the PLTE chunk's length field in a PNG, or -1
    static int findPalette(byte[] png)
    {
        // PNG chunks follow the 8-byte signature; each is a 4-byte big-endian length, a 4-byte
        // type, the data and a 4-byte CRC, hence the step of 12 plus length.
        int pos = 8;
        while (pos + 8 <= png.length)
        {
            int length = ((png[pos] & 0xFF) << 24) | ((png[pos + 1] & 0xFF) << 16)
                    | ((png[pos + 2] & 0xFF) << 8) | (png[pos + 3] & 0xFF);
            if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E')
                return pos;
            pos += 12 + length;
        }
        return -1;
    }

    // The palette data of a PNG, with the chunk's 4-byte CRC last
    public static byte[] getPalette(int id)
    {
        byte[] png = readFile("/res/" + id + ".png");
        int pos = png == null ? -1 : findPalette(png);
        if (pos == -1)
            return new byte[4];
        // Only the low two bytes of the length are read; palette data is at most 768 bytes, 256
        // entries of three.
        int length = ((png[pos + 2] & 0xFF) << 8) | (png[pos + 3] & 0xFF);
        byte[] palette = new byte[length + 4];
        // Data starts 8 bytes past the length field, and the copy takes the trailing CRC too.
        System.arraycopy(png, pos + 8, palette, 0, length + 4);
        return palette;
    }

    // The PNG of the given id with its palette data (and CRC) replaced
    public static Image createImage(int id, byte[] palette)
    {
        byte[] png = readFile("/res/" + id + ".png");
        if (png == null)
            return null;
        int pos = findPalette(png);
        if (pos != -1)
            System.arraycopy(palette, 0, png, pos + 8, palette.length);
        return Image.createImage(png, 0, png.length);
    }

    public static void flushCache()
    {
        images.clear();
    }

    public static void refresh()
    {
        flushCache();
    }

    public static void finishLoading()
    {
        System.gc();
    }
}
