package unnamed;

// The wicket-keeper of the close view. Tracks: 0 standing, 1 a step, 2 and 3 dives.
class Bowler extends EntityController
{
    public void init(byte facing, Point at, byte newState, byte track, byte skill)
    {
        init(facing, at, at, newState, track, skill);
    }

    public boolean canMove()
    {
        // Moves are taken only in state 0, and only once the animation data is loaded.
        return isReady() && getState() == 0;
    }

    // Takes the ball when it reaches the gloves
    public void track()
    {
        Rect rect = sprite.getFrameRect(animation, getFrame());
        Point p = sprite.getPosition(animation);
        // Facing 1 mirrors the box about the width of the track's first frame, the same turn
        // Effect.draw gives a mirrored frame.
        if (getFacing() == 1)
            rect.x = sprite.getFrameRect(animation, 0).width - rect.x - rect.width;
        rect.x += p.x;
        rect.y += p.y;
        // The ball is taken only while visible and only if this frame's box overlaps it; taking it
        // both stops and hides it.
        if (Game.ball.isVisible() && GameManager.rectsOverlap(rect, Game.ballBounds))
        {
            Game.ball.setActive(false);
            Game.ball.visible = false;
        }
    }

    // Back on the feet after a dive
    public void advance()
    {
        // A dive in state 2 goes back to track 0, frame 0, only once it has played to its end.
        if (getState() == 2 && isFinished())
            play((byte)0, (byte)0, getAnchor(0, animation));
    }
}
