package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// A sprite-animation player. Its data file holds numbers (# starts a comment): the image id,
// the number of tracks, then for each track its frame count and a line a frame:
// source x, source y, width, height, draw offset x, y, move offset x, y, duration in ms.
// Each track plays once from the frame it is started at and stays on its last frame; its
// timings are milliseconds added to when each frame ends, so that a stroke can be hurried.
public class Effect
{
    static final int SX = 0, SY = 1, W = 2, H = 3, RX = 4, RY = 5, DX = 6, DY = 7, MS = 8;

    public Image buffer;
    boolean opaque;

    SpriteImage image;
    int[][][] frames;
    int[][] ends;
    short[][] timings;

    int[] frame;
    int[] time;
    int[] mode;
    boolean[] done;
    Point[] position;
    int current;
    boolean enabled;

    final GameManager owner;

    public Effect(GameManager owner)
    {
        this.owner = owner;
        enabled = true;
    }

    public void load(int id, SpriteImage sprite)
    {
        byte[] data = ResourceLoader.loadResource(id);
        // Sized for numbers that each take at least one digit and are parted by at least one other
        // character.
        int[] numbers = new int[data.length / 2 + 1];
        int count = 0;
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] == '#')
            {
                // The newline itself is passed over by the loop's own step.
                while (i < data.length && data[i] != '\n')
                    i++;
            }
            else if (data[i] == '-' || (data[i] >= '0' && data[i] <= '9'))
            {
                boolean negative = data[i] == '-';
                int value = 0;
                if (negative)
                    i++;
                while (i < data.length && data[i] >= '0' && data[i] <= '9')
                    value = value * 10 + data[i++] - '0';
                numbers[count++] = negative ? -value : value;
            }
        }
        int n = 0;
        image = sprite;
        // The image id is read only when no sprite is given, but its slot is always skipped.
        if (image == null)
        {
            image = new SpriteImage();
            image.load(numbers[n], null);
        }
        n++;
        int tracks = numbers[n++];
        frames = new int[tracks][][];
        ends = new int[tracks][];
        timings = new short[tracks][];
        for (int t = 0; t < tracks; t++)
        {
            frames[t] = new int[numbers[n++]][9];
            ends[t] = new int[frames[t].length];
            timings[t] = new short[frames[t].length];
            for (int f = 0; f < frames[t].length; f++)
            {
                for (int k = 0; k < 9; k++)
                    frames[t][f][k] = numbers[n++];
                // Ends are running totals: durations 100, 80 and 120 give ends 100, 180 and 300,
                // and a frame shows until the track's time reaches its end.
                ends[t][f] = frames[t][f][MS] + (f > 0 ? ends[t][f - 1] : 0);
            }
        }
        frame = new int[tracks];
        time = new int[tracks];
        mode = new int[tracks];
        done = new boolean[tracks];
        position = new Point[tracks];
        for (int t = 0; t < tracks; t++)
        {
            position[t] = new Point();
            // New tracks count as finished, so update leaves them alone until setAnimation starts
            // them.
            mode[t] = 1;
            done[t] = true;
        }
        current = 0;
    }

    public boolean isReady()
    {
        return frames != null;
    }

    public void release()
    {
        frames = null;
        ends = null;
        timings = null;
        image = null;
    }

    public boolean isInvalid(int track)
    {
        return frames == null || track < 0 || track >= frames.length;
    }

    // Starts the track at the frame; mode 1 draws it as it is, 2 mirrored. The track it takes
    // over from goes back to its first frame.
    public void setAnimation(int track, int startFrame, int x, int y, byte drawMode)
    {
        if (isInvalid(track))
            return;
        // The track left behind is rewound; restarting the same track skips this, as it is set
        // below anyway.
        if (current != track && !isInvalid(current))
        {
            frame[current] = 0;
            time[current] = 0;
        }
        frame[track] = startFrame;
        // Time starts at the end of the frame before, so the start frame gets its whole duration:
        // frame 2 with ends 100, 180, 300 starts at 180.
        time[track] = startFrame > 0 ? ends[track][startFrame - 1] : 0;
        position[track].set(x, y);
        mode[track] = drawMode;
        done[track] = false;
        // Extra time given to a stroke lasts only until the track is started again.
        for (int f = timings[track].length - 1; f >= 0; f--)
            timings[track][f] = 0;
        current = track;
    }

    public void setMode(int track, int drawMode)
    {
        if (!isInvalid(track))
            mode[track] = drawMode;
    }

    public void setCurrentTrack(int track)
    {
        current = track;
    }

    public void restart(int track)
    {
        if (!isInvalid(track))
            setAnimation(track, 0, position[track].x, position[track].y, (byte)mode[track]);
    }

    // Advances the track by the milliseconds; true when its frame changed
    public boolean update(long millis, int track)
    {
        if (isInvalid(track) || done[track])
            return false;
        int before = frame[track];
        time[track] += (int)millis;
        int last = ends[track].length;
        // One update can pass several frames when the milliseconds cover them. Extra time delays
        // only its own frame: with ends 100, 180 and 50 added to frame 0, frame 0 holds until 150
        // and frame 1 still ends at 180.
        while (frame[track] < last && time[track] >= ends[track][frame[track]] + timings[track][frame[track]])
            frame[track]++;
        // A track that runs past its end stays on its last frame and counts as finished from then
        // on.
        if (frame[track] >= last)
        {
            frame[track] = last - 1;
            done[track] = true;
        }
        return frame[track] != before;
    }

    public boolean isFinished(int track)
    {
        return isInvalid(track) || done[track];
    }

    public boolean isMoving(int track)
    {
        return !isFinished(track);
    }

    public boolean isCompleted()
    {
        return isFinished(current);
    }

    public byte frameOf(int track)
    {
        return isInvalid(track) ? 0 : (byte)frame[track];
    }

    public int getAnimation(int track)
    {
        return track;
    }

    public int getStartAnimation(int track)
    {
        return track;
    }

    public int getLength(int track)
    {
        return isInvalid(track) ? 0 : frames[track].length;
    }

    public int getLastFrame(int track)
    {
        return getLength(track) - 1;
    }

    public int getDuration(int track, int f)
    {
        return frames[track][f][MS];
    }

    public short[] getTimings(int track)
    {
        return isInvalid(track) ? null : timings[track];
    }

    // The frame's size and where it is drawn from the track's position
    public Rect getFrameRect(int track, int f)
    {
        Rect rect = new Rect();
        if (!isInvalid(track) && f >= 0 && f < frames[track].length)
        {
            int[] d = frames[track][f];
            rect.setBounds(d[RX], d[RY], d[W], d[H]);
        }
        return rect;
    }

    // How far the frame moves the sprite
    public Rect getFrameOffset(int track, int animation, int f)
    {
        Rect rect = new Rect();
        if (!isInvalid(track) && f >= 0 && f < frames[track].length)
            rect.setBounds(frames[track][f][DX], frames[track][f][DY], 0, 0);
        return rect;
    }

    // The height to add to a sprite's y so that its feet stay put when it changes track
    public int getYShift(int track, int previous)
    {
        // A previous first frame 40 high and a new one 30 high give a shift of 10.
        return getFrameRect(previous, 0).height - getFrameRect(track, 0).height;
    }

    public Point getPosition(int track)
    {
        Point p = new Point();
        if (!isInvalid(track))
            p.copyFrom(position[track]);
        return p;
    }

    public void setPosition(int track, Point p)
    {
        if (!isInvalid(track))
            position[track].copyFrom(p);
    }

    public void setFramePosition(int track, int x, int y)
    {
        if (!isInvalid(track))
            position[track].set(x, y);
    }

    public void setEnabled(boolean on)
    {
        enabled = on;
    }

    public void draw(int track)
    {
        if (!enabled || isInvalid(track) || image == null || image.image == null)
            return;
        int[] d = frames[track][frame[track]];
        // The source region is cut to the image, as drawRegion throws for an area outside it.
        int w = Math.min(d[W], image.getWidth() - d[SX]);
        int h = Math.min(d[H], image.getHeight() - d[SY]);
        if (w <= 0 || h <= 0)
            return;
        // mirrored frames are turned about the track's first frame
        int x = mode[track] == 2 ? frames[track][0][W] - d[RX] - d[W] : d[RX];
        // With a first frame 40 wide, a frame at draw offset 5 and 20 wide is drawn mirrored 15
        // from the track's x.
        GameManager.screenGraphics.drawRegion(image.image, d[SX], d[SY], w, h,
                mode[track] == 2 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                position[track].x + x, position[track].y + d[RY], Graphics.TOP | Graphics.LEFT);
    }

    public void setOpaque(boolean opaque)
    {
        this.opaque = opaque;
    }

    public void createBuffer(int width, int height)
    {
        // A new mutable image is white, so only an opaque buffer is painted black.
        buffer = Image.createImage(width, height);
        if (!opaque)
            return;
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
    }
}
