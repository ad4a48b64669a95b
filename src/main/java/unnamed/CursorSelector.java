/*
 * Holds an aiming cursor inside a rectangle laid out below the stumps. The cursor moves by key
 * presses in onKey, or glides toward a random target chosen by initCell through moveTowardTarget,
 * until it locks. Locking switches the sprite from track 0 to track 1 and records which nested
 * quadrant holds the cursor as a two-digit code. initCell decodes the same kind of code to pick
 * its target. updatePosition runs each frame and locks the cursor when track 0 runs out.
 */
package unnamed;

	public class CursorSelector
	{
		Effect		spriteLayer;
		Point			centre;
		Point			cursor;
		Point			target;
		Rect			bounds;
		Rect			cell;
		/**
		 * -1 means not yet computed; otherwise the first digit names a part of bounds and the
		 * second a part within that part.
		 */
		int				cellCode;
		boolean			locked;
		final Game		owner;
			
		public CursorSelector(Game owner)
		{
			this.owner = owner;
			spriteLayer = new Effect(owner.manager);
			centre = new Point();
			cursor = new Point();
			target = new Point();
			bounds = new Rect();
			cell = new Rect();
			reset();
		}

		public void updatePosition(int delta, long time)
		{
			// While unlocked, track 0 is re-placed at the cursor plus the scroll delta on every
			// call. Once locked, track 1's own position is shifted by the delta, so the shifts add
			// up. When track 0 finishes while unlocked, the cursor locks where it stands.
			Rect rect = null;
			Point point = null;
			if (!locked)
			{
				spriteLayer.update(time, 0);
				rect = spriteLayer.getFrameRect(0, spriteLayer.frameOf(0));
				spriteLayer.setFramePosition(0, owner.background.scrollDelta.x + cursor.x
						- (rect.width >> 1), owner.background.scrollDelta.y + cursor.y
						- (rect.height >> 1));
			}
			else
			{
				spriteLayer.update(time, 1);
				point = spriteLayer.getPosition(1);
				point.add(owner.background.scrollDelta);
				spriteLayer.setPosition(1, point);
			}
			if (!locked && spriteLayer.isFinished(0))
			{
				setLocked(true);
			}
		}

		public void reset()
		{
			Rect rect = null;
			locked = false;
			// layoutBounds runs before centre is recomputed, so the animation is set again below
			// with the new centre.
			layoutBounds(owner.mode);
			cell.copyFrom(bounds);
			cellCode = -1;
			centre.set(bounds.x + (bounds.width >> 1), bounds.y
					+ (bounds.height >> 1));
			clampCursor(centre);
			target.copyFrom(centre);
			if (spriteLayer.isReady())
			{
				rect = spriteLayer.getFrameRect(0, 0);
				spriteLayer.setAnimation(0, 0, owner.background.cameraOffset.x + centre.x
						- (rect.width >> 1), owner.background.cameraOffset.y + centre.y
						- (rect.height >> 1), (byte) 1);
			}
		}

		void layoutBounds(int mode)
		{
			int width = 0;
			int height = 0;
			if (owner.stage.stumpSprite.isReady())
			{
				Rect rect = owner.stage.stumpSprite.getFrameRect(0, 0);
				width = owner.stage.stumps.width + rect.width;
				// Example: stumps 40 wide and a stump frame 20 wide give width 60 and height about
				// 51. With userRole 0 and mode 0 the area is about 42 by 48. If the stump sprite
				// is not ready, width and height stay 0 and bounds is left unchanged.
				height = MathUtil.fromFixed(width * MathUtil.parseFixed("0.85"));
			}
			int areaWidth = width;
			int areaHeight = height;
			if (owner.userRole == 0)
				switch (mode)
				{
				case 0:
					areaWidth = MathUtil.fromFixed(width * MathUtil.parseFixed("0.70"));
					areaHeight = MathUtil.fromFixed(areaHeight * MathUtil.parseFixed("0.95"));
					break;

				case 1:
					areaWidth = MathUtil.fromFixed(width * MathUtil.parseFixed("0.75"));
					areaHeight = MathUtil.fromFixed(areaHeight * MathUtil.parseFixed("0.98"));
					break;

				default:
					areaWidth = width;
					areaHeight = height;
					break;
				}
			if (owner.stage.stumpSprite.isReady())
			{
				Rect rect1 = owner.stage.stumpSprite.getFrameRect(0, 0);
				bounds.setBounds(
						owner.stage.stumps.x + (owner.stage.stumps.width >> 1) - (areaWidth >> 1)
								+ owner.background.cameraOffset.x, owner.stage.stumps.y + rect1.height
								+ owner.background.cameraOffset.y, areaWidth, areaHeight);
			}
			if (spriteLayer.isReady())
			{
				Rect rect2 = spriteLayer.getFrameRect(0, 0);
				spriteLayer.setAnimation(0, 0, owner.background.cameraOffset.x + centre.x
						- (rect2.width >> 1), owner.background.cameraOffset.y + centre.y
						- (rect2.height >> 1), (byte) 1);
			}
		}

		public void clampCursor(Point point)
		{
			if (!locked)
			{
				// Does nothing while locked, so any clamping must happen before setLocked(true).
				cursor.x = clamp(point.x, bounds.x, bounds.x + bounds.width);
				cursor.y = clamp(point.y, bounds.y, bounds.y + bounds.height);
			}
		}

		public Point getCursor()
		{
			Point point = new Point();
			point.copyFrom(cursor);
			return point;
		}

		public void computeCellCode()
		{
			if (cellCode == -1)
			{
				Rect area = new Rect();
				Rect cursorBox = new Rect();
				area.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
				cursorBox.setBounds(getCursor().x - 2, getCursor().y - 2, 4, 4);
				cellCode = 0;
				// Two levels: at each level the first of five cells whose area overlaps a 4-by-4
				// box around the cursor wins. The cells are 1 top-right, 2 top-left, 3
				// bottom-left, 4 bottom-right and 5 a centred half-size cell. The winning cell
				// becomes the area for the second level. If no cell overlaps at a level, no digit
				// is added and the search narrows to the centred cell.
				for (int i = 0; i < 2; i++)
				{
					for (int j = 1; j <= 5; j++)
					{
						switch (j)
						{
						case 1:
							cell.x = area.x + (area.width >> 1);
							cell.y = area.y;
							cell.width = area.width >> 1;
							cell.height = area.height >> 1;
							break;

						case 2:
							cell.x = area.x;
							cell.y = area.y;
							cell.width = area.width >> 1;
							cell.height = area.height >> 1;
							break;

						case 3:
							cell.x = area.x;
							cell.y = area.y + (area.height >> 1);
							cell.width = area.width >> 1;
							cell.height = area.height >> 1;
							break;

						case 4:
							cell.x = area.x + (area.width >> 1);
							cell.y = area.y + (area.height >> 1);
							cell.width = area.width >> 1;
							cell.height = area.height >> 1;
							break;

						default:
							cell.x = area.x + (area.width >> 2);
							cell.y = area.y + (area.height >> 2);
							cell.width = area.width >> 1;
							cell.height = area.height >> 1;
							break;
						}
						if (GameManager.rectsOverlap(cell, cursorBox))
						{
							// Example: cursor in the top-left quarter, near that quarter's
							// bottom-right corner, gives 2 then 24.
							cellCode = cellCode * 10 + j;
							break;
						}
					}

					area.setBounds(cell.x, cell.y, cell.width, cell.height);
				}
			}
		}

		public void initCell(int inCellCode)
		{
			reset();
			Rect rect = new Rect();
			rect.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			int j;
			if (inCellCode == -1)
			{
				// The remainder modulo 8 is remapped so the first digit is never 0, 6 or 7; the
				// second digit may be 0 to 7.
				j = GameManager.randomInt(79);
				j %= 8;
				if (j == 0)
					j = 1;
				else if (j == 6)
					j = 3;
				else if (j == 7)
					j = 4;
				int k = GameManager.randomInt(79);
				k %= 8;
				inCellCode = j * 10 + k;
			}
			cellCode = inCellCode;
			for (int l = 0; l < 2; l++)
			{
				int digit = -1;
				if (l == 0)
					digit = inCellCode / 10;
				if (l == 1)
					digit = inCellCode % 10;
				// Digits 0 and 1 select the top-right quarter, 3 and 6 bottom-left, 4 and 7
				// bottom-right, 2 top-left, and any other value the centred half-size cell. Code
				// 36, for example, is the bottom-left quarter of the bottom-left quarter.
				switch (digit)
				{
				case 0:
				case 1:
					cell.x = rect.x + (rect.width >> 1);
					cell.y = rect.y;
					cell.width = rect.width >> 1;
					cell.height = rect.height >> 1;
					break;

				case 2:
					cell.x = rect.x;
					cell.y = rect.y;
					cell.width = rect.width >> 1;
					cell.height = rect.height >> 1;
					break;

				case 3:
				case 6:
					cell.x = rect.x;
					cell.y = rect.y + (rect.height >> 1);
					cell.width = rect.width >> 1;
					cell.height = rect.height >> 1;
					break;

				case 4:
				case 7:
					cell.x = rect.x + (rect.width >> 1);
					cell.y = rect.y + (rect.height >> 1);
					cell.width = rect.width >> 1;
					cell.height = rect.height >> 1;
					break;

				default:
					cell.x = rect.x + (rect.width >> 2);
					cell.y = rect.y + (rect.height >> 2);
					cell.width = rect.width >> 1;
					cell.height = rect.height >> 1;
					break;
				}
				rect.setBounds(cell.x, cell.y, cell.width, cell.height);
			}

			if (!locked)
			{
				// The target is a random point in the decoded cell, while the cursor is placed at
				// the centre of bounds to glide toward it.
				target.x = GameManager.randomRange(cell.x, cell.x + cell.width);
				target.y = GameManager.randomRange(cell.y, cell.y + cell.height);
				clampCursor(centre);
			}
		}

		public int clamp(int value, int min, int max)
		{
			// Max is tested first, so if min exceeds max the result is max.
			if (value > max)
				return max;
			if (value < min)
				return min;
			else
				return value;
		}

		public void moveTowardTarget()
		{
			if (!locked)
			{
				Point point = getCursor();
				Point toTarget = new Point();
				int i = 2;
				toTarget.x = target.x - point.x;
				toTarget.y = target.y - point.y;
				// Moves a quarter of the remaining distance per call: 100 toward 140 becomes 110.
				// Once both axes are within 4 pixels, the cursor jumps to the target and locks.
				point.x += toTarget.x >> i;
				point.y += toTarget.y >> i;
				clampCursor(point);
				if (MathUtil.abs(toTarget.x) <= 4)
					point.x = target.x;
				if (MathUtil.abs(toTarget.y) <= 4)
					point.y = target.y;
				if (point.x == target.x && point.y == target.y)
				{
					point.copyFrom(target);
					clampCursor(point);
					setLocked(true);
				}
			}
		}

		public void onKey(int keyCode)
		{
			if (!locked)
			{
				Point point = new Point();
				int i = 5;
				point.x = cursor.x;
				point.y = cursor.y;
				switch (keyCode)
				{
				case 1:
				case 18:
					point.y -= i;
					break;

				case 2:
				case 20:
					point.x -= i;
					break;

				case 5:
				case 22:
					point.x += i;
					break;

				case 6:
				case 24:
					point.y += i;
					break;

				case 8:
				case 21:
				case 27:
					// Clamped before locking because clampCursor ignores calls once locked.
					clampCursor(point);
					setLocked(true);
					break;
				}
				clampCursor(point);
			}
		}

		public void setLocked(boolean on)
		{
			locked = on;
			if (locked)
			{
				Rect rect = spriteLayer.getFrameRect(1, 0);
				spriteLayer.setAnimation(1, 0, owner.background.cameraOffset.x
						+ cursor.x - (rect.width >> 1), owner.background.cameraOffset.y
						+ cursor.y - (rect.height >> 1), (byte) 1);
				// Has effect only while cellCode is -1, so a code preset by initCell is kept.
				computeCellCode();
			}
			else
			{
				reset();
			}
		}

		public Rect getBounds()
		{
			Rect rect = new Rect();
			rect.copyFrom(bounds);
			return rect;
		}

		public void draw()
		{
			spriteLayer.draw(locked ? 1 : 0);
		}

		boolean isLocked()
		{
			return locked;
		}

		public void updateFrame()
		{
			if (!locked)
				spriteLayer.setCurrentTrack(0);
			else
				spriteLayer.setCurrentTrack(1);
		}
	}
