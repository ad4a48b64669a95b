/*
 * Plays a Unit sprite as a small state machine. advance shifts the sprite by the scroll offset
 * each call, and when the current animation finishes it starts the next one. In state 0 it
 * restarts track 0 at the anchor. In state 1 it replays the same animation in place if
 * getAnimation returns 0, otherwise it goes back to track 0. init does nothing until the sprite is
 * ready.
 */
package unnamed;

	class EntityController extends Unit
	{
		
		public EntityController()
		{
			reset();
		}

		public void reset()
		{
			hitFrame = -1;
			paused = false;
			autoRelease = true;
			state = 0;
			ticks = 0;
			counter = 0;
			animation = 0;
			if (sprite.isReady())
			{
				sprite.setAnimation(animation, 0, 0, 0, (byte) 1);
				if (facing == 1)
				{
					sprite.setMode(animation, 2);
				}
			}
		}

		public void init(byte facing, Point from, Point to, byte newState,
				byte track, byte skill)
		{
			if (!sprite.isReady())
			{
				return;
			}
			setSkill(skill);
			setFacing(facing);
			play(newState, track, to);
		}

		public void advance(int delta, long time, Point scroll)
		{
			ticks += delta;
			sprite.update(time, animation);
			Point point = sprite.getPosition(animation);
			point.add(scroll);
			sprite.setPosition(animation, point);
			switch (state)
			{
			case 0:
				if (sprite.isFinished(animation))
				{
					play((byte) 0, (byte) 0, getAnchor(0, animation));
				}
				break;

			case 1:
				if (!sprite.isFinished(animation))
				{
					break;
				}
				if (getAnimation() == 0)
				{
					play((byte) 1, animation, sprite.getPosition(animation));
				}
				else
				{
					play((byte) 1, (byte) 0, getAnchor(0, animation));
				}
				break;
			}
		}
	}
