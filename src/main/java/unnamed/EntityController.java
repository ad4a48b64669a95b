package unnamed;

	class EntityController extends Unit
	{
		
		public EntityController()
		{
			reset();
		}

		public void reset()
		{
			targetType = -1;
			paused = false;
			autoRelease = true;
			direction = 0;
			ticks = 0;
			counter = 0;
			index = 0;
			if (world.isReady())
			{
				world.setAnimation(index, 0, 0, 0, (byte) 1);
				if (movePolicy == 1)
				{
					world.setMode(index, 2);
				}
			}
		}

		public void init(byte policy, Point from, Point to, byte startType,
				byte endType, byte mode)
		{
			if (!world.isReady())
			{
				return;
			}
			setMode(mode);
			setFacing(policy);
			play(startType, endType, to);
		}

		public void advance(int delta, long time, Point pos)
		{
			ticks += delta;
			world.update(time, index);
			Point point = world.getPosition(index);
			point.add(pos);
			Point point1 = null;
			world.setPosition(index, point);
			point1 = null;
			switch (direction)
			{
			case 0:
				if (world.isFinished(index))
				{
					play((byte) 0, (byte) 0, getAnchor(0, index));
				}
				break;

			case 1:
				if (!world.isFinished(index))
				{
					break;
				}
				if (getAnimation() == 0)
				{
					play((byte) 1, (byte) index, world.getPosition(index));
				}
				else
				{
					play((byte) 1, (byte) 0, getAnchor(0, index));
				}
				break;
			}
		}
	}
