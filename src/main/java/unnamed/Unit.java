package unnamed;

public class Unit
{
    public Effect world;
    public int ticks;
    public int counter;

    public byte mode;
    public byte type;
    public byte direction;
    public byte movePolicy;
    public byte targetType;
    public byte index;

    public boolean paused;
    public boolean autoRelease;

    public Unit()
    {
        world = new Effect(null);

        ticks = 0;
        counter = 0;

        mode = 2;
        type = 0;
        direction = 0;
        movePolicy = 0;
        targetType = -1;

        index = -1;
        paused = false;
        autoRelease = false;
    }

    public boolean isReady()
    {
        return world.isReady();
    }

    public void destroy()
    {
        world.release();
    }

    public void setHitFrame(byte value)
    {
        targetType = value;
    }

    public void setAnimation(byte moveType, byte entityIndex, int x, int y)
    {
        if (!world.isReady())
        {
            return;
        }

        Point fixedPoint = new Point();
        fixedPoint.x = x;
        fixedPoint.y = y;
        play(moveType, entityIndex, fixedPoint);
        fixedPoint = null;
    }

    public void play(byte moveType, byte entityIndex, Point fixedPoint)
    {
        if (!world.isReady())
        {
            return;
        }

        direction = moveType;
        index = entityIndex;

        world.setAnimation(index, 0, fixedPoint.x, fixedPoint.y, (byte)1);

        if (movePolicy == 1)
        {
            world.setMode(index, 2);
        }
        else
        {
            world.setMode(index, 1);
        }
    }

    public Point getAnchor(int sourceIndex, int targetIndex)
    {
        Point result = null;
        if (world.isInvalid(sourceIndex) || world.isInvalid(targetIndex))
        {
            result = null;
            return result;
        }

        int x = 0;
        int y = 0;
        int sourceType = 0;
        byte targetType = 0;
        Point sourcePoint = null;
        Point targetPoint = null;

        sourceType = world.frameOf(sourceIndex);
        targetType = world.frameOf(targetIndex);
        sourcePoint = world.getPosition(targetIndex);

        Rect sourceRect = world.getFrameRect(sourceIndex, sourceType);
        Rect targetRect = world.getFrameRect(targetIndex, targetType);

        int dx = sourceRect.x - targetRect.x;
        int dy = sourceRect.y - targetRect.y;

        sourceRect = null;
        targetRect = null;

        if (movePolicy == 0)
        {
            sourcePoint.x -= dx;
        }
        sourcePoint.y -= dy;

        result = sourcePoint;
        return result;
    }

    public void setPosition(int x, int y)
    {
        Point point = new Point();
        point.set(x, y);

        world.setPosition(index, point);
        point = null;
    }

    public byte getFrame()
    {
        return world.frameOf(index);
    }

    public byte getAnimation()
    {
        return index;
    }

    public Point getPosition()
    {
        return world.getPosition(index);
    }

    public boolean isMoving()
    {
        return world.isMoving(index);
    }

    public boolean isHitFrame()
    {
        if (world.frameOf(index) == targetType)
        {
            return true;
        }
        return false;
    }

    public void refresh()
    {
        if (autoRelease)
        {
            world.restart(index);
        }
    }

    public void setMode(byte value)
    {
        if (value < 0 || value > 2)
        {
            return;
        }
        mode = value;
    }

    public void setType(byte value)
    {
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
        movePolicy = value;
    }

    public void setIdle(byte value)
    {
        if (value < 0)
        {
            return;
        }
        direction = value;
    }

    public void setFrozen(boolean frozen)
    {
        paused = frozen;
    }

    public void draw()
    {
        world.draw(index);
    }

    public void setEnabled(boolean enabled)
    {
        world.setEnabled(enabled);
    }

    public boolean isFinished()
    {
        return world.isCompleted();
    }

    public void setAutoRelease(boolean enabled)
    {
        autoRelease = enabled;
    }

    public byte getSkill()
    {
        return mode;
    }

    public byte getState()
    {
        return direction;
    }

    public byte getFacing()
    {
        return movePolicy;
    }
}
