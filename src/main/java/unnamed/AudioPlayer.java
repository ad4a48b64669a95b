/*
 * Loads each sound once from the resource pack into its own player, realized and prefetched, and
 * reuses it; play rewinds and starts it. Any failure is swallowed, so a missing or broken sound
 * plays as silence.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Sounds are the resources (SOUND_PACK << 10) | number, WAV files; sound 2 is the title music.
public class AudioPlayer
{
    public static final int SOUND_PACK = 3;
    public static boolean soundOff = false;

    /**
     * One player per sound number, so sound numbers run from 0 to 3.
     */
    Player[] players = new Player[4];

    public void load(byte sound)
    {
        if (players[sound] != null)
            return;
        try
        {
            // The pack number sits above the low ten bits, so sound 2 is resource 3 << 10 | 2 =
            // 3074.
            byte[] data = ResourceLoader.loadResource((SOUND_PACK << 10) | sound);
            if (data != null)
            {
                players[sound] = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
                players[sound].realize();
                players[sound].prefetch();
            }
        }
        catch (Exception e)
        {
            // A failed create, realize or prefetch leaves the slot empty, so the next play tries
            // to load it again.
            players[sound] = null;
        }
    }

    public void play(byte sound)
    {
        if (soundOff)
            return;
        load(sound);
        try
        {
            if (players[sound] != null)
            {
                // Rewinding lets a sound that has already played start again from its beginning.
                players[sound].setMediaTime(0);
                players[sound].start();
            }
        }
        catch (Exception e)
        {
        }
    }

    public void stop(byte sound)
    {
        try
        {
            if (players[sound] != null)
                players[sound].stop();
        }
        catch (Exception e)
        {
        }
    }

    public void stopAll()
    {
        for (int i = players.length - 1; i >= 0; i--)
            stop((byte)i);
    }
}
