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
				world.place(index, 0, 0, 0, (byte) 1);
				if (movePolicy == 1)
				{
					world.setStatus(index, 2);
				}
			}
		}

		public void dispatchInput(byte policy, Point from, Point to, byte startType,
				byte endType, byte mode)
		{
			if (!world.isReady())
			{
				return;
			}
			setMode(mode);
			setMovePolicy(policy);
			moveToPoint(startType, endType, to);
		}

		public void advance(int delta, long time, Point pos)
		{
			ticks += delta;
			world.advance(time, index);
			Point point = world.getPoint(index);
			point.set(pos);
			Point point1 = null;
			world.setPoint(index, point);
			point1 = null;
			switch (direction)
			{
			case 0:
				if (world.isAtTarget(index))
				{
					moveToPoint((byte) 0, (byte) 0, computeOffset(0, index));
				}
				break;

			case 1:
				if (!world.isAtTarget(index))
				{
					break;
				}
				if (getIndex() == 0)
				{
					moveToPoint((byte) 1, (byte) index, world.getPoint(index));
				}
				else
				{
					moveToPoint((byte) 1, (byte) 0, computeOffset(0, index));
				}
				break;
			}
		}
	}
