/*
 * Runs the game's frame loop on its own thread, gathers key events from the event thread into
 * per-frame layers, and reads and writes saved data. The thread starts on the first showNotify.
 * Each pass calls tick and then paintFrame into an off-screen image while holding the canvas lock,
 * then repaints and sleeps out the rest of the frame interval. The isKey queries only see events
 * that beginFrame has taken in. The static read and write buffers and their positions are shared
 * by every caller of the byte helpers.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// Base canvas: the frame loop, the key state and the record-store helpers.
public abstract class GameCanvas extends Canvas implements Runnable
{
    // Key numbers: the MIDP game actions 1 up, 2 left, 5 right, 6 down, 8 fire;
    // 16-25 the keys 0-9; 27 and 29 the left and right soft keys.
    public static final int KEY_COUNT = 30;

    /**
     * A caller sets a buffer and zeroes its position before reading or writing; each helper then
     * moves the position on.
     */
    public static byte[] readBuffer;
    public static int readPosition;
    public static byte[] writeBuffer;
    public static int writePosition;

    // layer 0 pressed, 1 held, 2 released during the current frame
    boolean[][] keyLayers = new boolean[3][KEY_COUNT];
    /**
     * Written by keyPressed and keyReleased on the event thread and read by beginFrame, always
     * while holding the lock on keysDown.
     */
    boolean[] keysDown = new boolean[KEY_COUNT];
    boolean[] keysPressed = new boolean[KEY_COUNT];
    boolean[] keysReleased = new boolean[KEY_COUNT];

    Image buffer;
    Thread thread;
    int gameState;
    boolean started;
    // paused by the host, until the MIDlet is no longer suspended
    boolean hidden;

    public GameCanvas(MIDlet midlet)
    {
        setFullScreenMode(true);
        buffer = Image.createImage(GameManager.screenWidth, GameManager.screenHeight);
    }

    public abstract void tick();

    public abstract void paintFrame(Graphics g);

    // 0 start, 1 pause, 2 resume
    public void onAppEvent(int event)
    {
    }

    public void run()
    {
        // Event 0 is sent on the loop's own thread before started is set, so hideNotify ignores
        // any hide that comes earlier.
        onAppEvent(0);
        started = true;
        Graphics g = buffer.getGraphics();
        // The loop ends only after changeState(3).
        while (gameState != 3)
        {
            long start = System.currentTimeMillis();
            // showNotify clears suspended when the canvas comes back, and the next pass sends the
            // resume event once.
            if (hidden && !CricketCanvas.suspended)
            {
                hidden = false;
                onAppEvent(2);
            }
            // tick and paintFrame run under the canvas lock, so other code synchronizing on the
            // canvas never sees a half-updated frame.
            synchronized (this)
            {
                tick();
                paintFrame(g);
            }
            repaint();
            serviceRepaints();
            // Sleeps for the rest of the frame, at least 1 ms: with an INTERVAL of 66, a 50 ms
            // frame sleeps 16 ms and an 80 ms frame sleeps 1 ms. The cast requires the subclass to
            // be a CricketCanvas.
            long wait = ((CricketCanvas)this).INTERVAL - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(wait > 0 ? wait : 1);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    protected void paint(Graphics g)
    {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void changeState(int state)
    {
        gameState = state;
    }

    public void pauseGame()
    {
        hidden = true;
        onAppEvent(1);
    }

    protected void hideNotify()
    {
        if (started)
        {
            CricketCanvas.suspended = true;
            pauseGame();
        }
    }

    // The frame loop starts when the canvas is first shown
    protected void showNotify()
    {
        // Later calls, which follow a hide, only clear suspended; the loop notices this and
        // resumes.
        if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
        else
            CricketCanvas.suspended = false;
    }

    public int getScreenWidth()
    {
        return getWidth();
    }

    public int getScreenHeight()
    {
        return getHeight();
    }

    //---------------------------------
    // Keys

    int mapKey(int keyCode)
    {
        // Digit keys map to 16-25, so KEY_NUM5 gives 21.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            return 16 + keyCode - KEY_NUM0;
        // The codes -6 and -7 become the soft keys 27 and 29 before getGameAction is asked.
        if (keyCode == -6)
            return 27;
        if (keyCode == -7)
            return 29;
        int action = 0;
        // getGameAction throws IllegalArgumentException for a code that is not a key, which is
        // then treated as no action.
        try
        {
            action = getGameAction(keyCode);
        }
        catch (IllegalArgumentException e)
        {
        }
        // A code with no usable game action gives -1, which the key handlers ignore.
        return action > 0 && action < KEY_COUNT ? action : -1;
    }

    protected void keyPressed(int keyCode)
    {
        int key = mapKey(keyCode);
        if (key != -1)
        {
            synchronized (keysDown)
            {
                keysDown[key] = true;
                keysPressed[key] = true;
            }
        }
    }

    protected void keyReleased(int keyCode)
    {
        int key = mapKey(keyCode);
        if (key != -1)
        {
            synchronized (keysDown)
            {
                keysDown[key] = false;
                keysReleased[key] = true;
            }
        }
    }

    // Takes the key events since the previous frame
    public void beginFrame()
    {
        synchronized (keysDown)
        {
            for (int i = 0; i < KEY_COUNT; i++)
            {
                keyLayers[0][i] = keysPressed[i];
                // Held leaves out a key first pressed in this frame. A key pressed and released
                // between two frames shows as pressed and released but never as held.
                keyLayers[1][i] = keysDown[i] && !keysPressed[i];
                keyLayers[2][i] = keysReleased[i];
                // The one-frame flags are cleared once copied, so each event is seen in exactly
                // one frame.
                keysPressed[i] = false;
                keysReleased[i] = false;
            }
        }
    }

    public boolean isKeyPressed(byte key)
    {
        return keyLayers[0][key];
    }

    public boolean isKeyHeld(byte key)
    {
        return keyLayers[1][key];
    }

    public boolean isKeyReleased(byte key)
    {
        return keyLayers[2][key];
    }

    public void resetLayer(int layer)
    {
        for (int i = 0; i < KEY_COUNT; i++)
            keyLayers[layer][i] = false;
    }

    // Forgets every key, so that nothing pressed before a change of screen acts after it
    public void refresh()
    {
        synchronized (keysDown)
        {
            for (int i = 0; i < KEY_COUNT; i++)
            {
                keysDown[i] = false;
                keysPressed[i] = false;
                keysReleased[i] = false;
            }
        }
        // The layers are cleared as well, so queries later in the current frame also see no keys.
        resetLayer(0);
        resetLayer(1);
        resetLayer(2);
    }

    public void startGame()
    {
        refresh();
        GameManager.frameTimer.reset();
    }

    //---------------------------------
    // Record store: one store a slot, holding one record

    public byte[] readRecord(int slot)
    {
        byte[] data = null;
        try
        {
            // Opening without create throws when the slot's store does not exist, and that yields
            // null; only record 1 is read.
            RecordStore store = RecordStore.openRecordStore("Cricket" + slot, false);
            if (store.getNumRecords() > 0)
                data = store.getRecord(1);
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            data = null;
        }
        return data;
    }

    public void writeRecord(int slot, byte[] data)
    {
        RecordStore store = null;
        try
        {
            // The store is created on the first save. Record 1 is overwritten, or added as the
            // first record when the store is empty; failures are ignored.
            store = RecordStore.openRecordStore("Cricket" + slot, true);
            if (store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
        }
        catch (Exception e)
        {
        }
        // Closing sits in its own try so that it still runs when the write failed.
        try
        {
            if (store != null)
                store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    public static int readByte()
    {
        return readBuffer[readPosition++];
    }

    public static boolean readBoolean()
    {
        return readByte() != 0;
    }

    public static int readInt()
    {
        int value = 0;
        // Reads big-endian, masking each byte to stop sign extension, so bytes 0x01 0x02 0x03 0xFF
        // give 0x010203FF.
        for (int i = 0; i < 4; i++)
            value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public static String readString()
    {
        // Reads a two-byte big-endian length, then decodes that many bytes in the platform's
        // default encoding, as writeString wrote them.
        int length = ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
        String s = new String(readBuffer, readPosition, length);
        readPosition += length;
        return s;
    }

    public static void writeByte(int value)
    {
        writeBuffer[writePosition++] = (byte)value;
    }

    public static void writeBoolean(boolean value)
    {
        writeByte(value ? 1 : 0);
    }

    public static void writeInt(int value)
    {
        // Shifts of 24, 16, 8 and 0 write the high byte first; writeByte keeps the low eight bits
        // of each.
        for (int i = 3; i >= 0; i--)
            writeByte(value >> (i << 3));
    }

    public static void writeString(String s)
    {
        byte[] bytes = s.getBytes();
        // Writes the length high byte first, so a 300-byte string starts with 1, 44.
        writeByte(bytes.length >> 8);
        writeByte(bytes.length);
        for (int i = 0; i < bytes.length; i++)
            writeByte(bytes[i]);
    }

    // Writes the CRC of a PNG PLTE chunk ("PLTE" and its data) into its last four bytes
    public static void updateCrc(byte[] chunk)
    {
        // This is the standard CRC-32 that PNG uses: reflected polynomial 0xEDB88320, an all-ones
        // start and a final inversion.
        int crc = 0xFFFFFFFF;
        byte[] type = { 'P', 'L', 'T', 'E' };
        // The chunk array holds the palette data followed by four CRC bytes. The loop covers the
        // four type bytes and every chunk byte except the last four.
        for (int i = 0; i < 4 + chunk.length - 4; i++)
        {
            int b = i < 4 ? type[i] : chunk[i - 4];
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320 : crc >>> 1;
        }
        crc = ~crc;
        int end = chunk.length;
        // The CRC is stored high byte first, as PNG requires.
        chunk[end - 4] = (byte)(crc >> 24);
        chunk[end - 3] = (byte)(crc >> 16);
        chunk[end - 2] = (byte)(crc >> 8);
        chunk[end - 1] = (byte)crc;
    }
}
