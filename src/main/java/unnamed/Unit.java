/*
 * Drives a unit through its Effect sprite and tracks the current animation track, state, facing,
 * skill and type. play and setAnimation switch the sprite to a new track at a given position. Most
 * frame, position, movement and drawing queries pass the current animation index to the sprite.
 * setSkill, setType, setFacing and setState ignore out-of-range values and keep the old one.
 */
package unnamed;

public class Unit
{
    public Effect sprite;
    public int ticks;
    public int counter;

    public byte skill;
    public byte type;
    public byte state;
    public byte facing;
    public byte hitFrame;
    public byte animation;

    public boolean paused;
    public boolean autoRelease;

    public Unit()
    {
        sprite = new Effect(null);

        ticks = 0;
        counter = 0;

        skill = 2;
        type = 0;
        state = 0;
        facing = 0;
        hitFrame = -1;

        // Until play first succeeds, animation stays -1, so the sprite queries below pass -1 as
        // the track.
        animation = -1;
        paused = false;
        autoRelease = false;
    }

    public boolean isReady()
    {
        return sprite.isReady();
    }

    public void destroy()
    {
        sprite.release();
    }

    public void setHitFrame(byte value)
    {
        hitFrame = value;
    }

    public void setAnimation(byte newState, byte track, int x, int y)
    {
        // The same check runs again in play; doing it here first skips building the Point when the
        // sprite is not ready.
        if (!sprite.isReady())
        {
            return;
        }

        Point position = new Point();
        position.x = x;
        position.y = y;
        play(newState, track, position);
    }

    public void play(byte newState, byte track, Point position)
    {
        if (!sprite.isReady())
        {
            return;
        }

        state = newState;
        animation = track;

        sprite.setAnimation(animation, 0, position.x, position.y, (byte)1);

        // Facing 1 selects sprite mode 2, and every other facing selects mode 1.
        if (facing == 1)
        {
            sprite.setMode(animation, 2);
        }
        else
        {
            sprite.setMode(animation, 1);
        }
    }

    public Point getAnchor(int toAnimation, int fromAnimation)
    {
        // Returns null when either track is invalid, so callers must check the result before using
        // the point.
        if (sprite.isInvalid(toAnimation) || sprite.isInvalid(fromAnimation))
        {
            return null;
        }

        int toFrame = sprite.frameOf(toAnimation);
        byte fromFrame = sprite.frameOf(fromAnimation);
        Point anchor = sprite.getPosition(fromAnimation);

        Rect toRect = sprite.getFrameRect(toAnimation, toFrame);
        Rect fromRect = sprite.getFrameRect(fromAnimation, fromFrame);

        // Offsets between the two tracks' current frame rectangles. With toRect at (12, 10) and
        // fromRect at (4, 6), a position of (100, 50) becomes (92, 46) for facing 0 and (100, 46)
        // for any other facing.
        int dx = toRect.x - fromRect.x;
        int dy = toRect.y - fromRect.y;

        if (facing == 0)
        {
            anchor.x -= dx;
        }
        anchor.y -= dy;

        return anchor;
    }

    public void setPosition(int x, int y)
    {
        Point point = new Point();
        point.set(x, y);

        sprite.setPosition(animation, point);
    }

    public byte getFrame()
    {
        return sprite.frameOf(animation);
    }

    public byte getAnimation()
    {
        return animation;
    }

    public Point getPosition()
    {
        return sprite.getPosition(animation);
    }

    public boolean isMoving()
    {
        return sprite.isMoving(animation);
    }

    public boolean isHitFrame()
    {
        if (sprite.frameOf(animation) == hitFrame)
        {
            return true;
        }
        return false;
    }

    public void refresh()
    {
        // Restarts the current track only when autoRelease is set; otherwise refresh does nothing.
        if (autoRelease)
        {
            sprite.restart(animation);
        }
    }

    public void setSkill(byte value)
    {
        // Accepts only 0 to 2; any other value is ignored and skill keeps its value, which starts
        // at 2.
        if (value < 0 || value > 2)
        {
            return;
        }
        skill = value;
    }

    public void setType(byte value)
    {
        // Negative values are ignored, as in setFacing and setState, and there is no upper bound.
        if (value < 0)
        {
            return;
        }
        type = value;
    }

    public byte getType()
    {
        return type;
    }

    public void setFacing(byte value)
    {
        if (value < 0)
        {
            return;
        }
        facing = value;
    }

    public void setState(byte value)
    {
        if (value < 0)
        {
            return;
        }
        state = value;
    }

    public void setFrozen(boolean frozen)
    {
        paused = frozen;
    }

    public void draw()
    {
        sprite.draw(animation);
    }

    public void setEnabled(boolean enabled)
    {
        sprite.setEnabled(enabled);
    }

    public boolean isFinished()
    {
        return sprite.isCompleted();
    }

    public void setAutoRelease(boolean enabled)
    {
        autoRelease = enabled;
    }

    public byte getSkill()
    {
        return skill;
    }

    public byte getState()
    {
        return state;
    }

    public byte getFacing()
    {
        return facing;
    }
}
