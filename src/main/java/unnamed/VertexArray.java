package unnamed;

// The fonts loaded at start, by style number
public class VertexArray
{
    public static TextureBuffer[] buffers = new TextureBuffer[3];

    public void setBuffer(int index, TextureBuffer buffer)
    {
        buffers[index] = buffer;
    }
}
