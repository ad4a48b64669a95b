/*
 * Drives one character sprite through the fields of Unit. reset zeroes the timing and animation
 * fields and restarts animation 0 when the sprite is loaded. init sets skill, type and facing
 * before playing a state at a location. advance adds elapsed ticks and steps the sprite on its
 * current animation.
 */
package unnamed;

class AnimationState extends Unit {

    public int releaseFrame;

    public AnimationState() {
        reset();
    }


     public void reset() {
        hitFrame = -1;
        paused = false;
        autoRelease = true;

        state = 0;
        ticks = 0;
        counter = 0;
        facing = 0;
        animation = 0;

       if (sprite.isReady()) {
            sprite.setAnimation(animation, 0, 0, 0, (byte)1);
            if(facing == 1) sprite.setMode(animation, 2);
        }
    }


     public void init(byte bowlingType, byte target, Point location, byte newState, byte skill) {
        // When the sprite is not ready, no skill, type or state is set.
        if (!(sprite.isReady()))
                return;

        setSkill(skill);
        setType(bowlingType);

        setFacing((byte)0);

        play(newState, (byte)0, location);
    }


     public void setReleaseFrame(int frame) {
        releaseFrame = frame;
    }


     public void advance(int delta, long time) {

        ticks += delta;
       sprite.update(time, animation);
    }

}
