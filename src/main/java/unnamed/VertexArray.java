package unnamed;

// The fonts loaded at start, by style number
public class VertexArray
{
    public static TextureBuffer[] fonts = new TextureBuffer[3];

    public void setFont(int index, TextureBuffer font)
    {
        // This sets the shared static array, so every instance sees it; the index must be 0 to 2.
        fonts[index] = font;
    }
}
