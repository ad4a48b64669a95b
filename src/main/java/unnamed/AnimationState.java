package unnamed;

class AnimationState extends Unit {

    public int releaseFrame;

    public AnimationState() {
        reset();
    }


     public void reset() {
        targetType = -1;
        paused = false;
        autoRelease = true;

        direction = 0;
        ticks = 0;
        counter = 0;
        movePolicy = 0;
        if(type == 1) index = 0;
        else index = 0;

       if (world.isReady()) {
            world.setAnimation(index, 0, 0, 0, (byte)1);
            if(movePolicy == 1) world.setMode(index, 2);
        }
    }


     public void init(byte eventType, byte target, Point location, byte animationId, byte loops) {
        if (!(world.isReady()))
                return;

        setMode(loops);
        setType(eventType);

        setFacing((byte)0);

        play(animationId, (byte)0, location);
    }


     public void setFrame(int frame) {
        releaseFrame = frame;
    }


     public void addScore(int amount, long time) {

        ticks += amount;
       world.update(time, index);
    }

}
