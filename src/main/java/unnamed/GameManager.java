/*
 * Coordinates a game's screens and shared drawing state: it owns the title, menu and match screen
 * objects and drives only the one selected by screenId. Static fields hold the shared painters,
 * settings and match values so any class can reach them. setScreen unloads and destroys the
 * current screen, creates the next one if needed, records its id and loads it. updateScreen and
 * keyPressed forward each frame's work and key presses to that screen unless transitioning is set.
 * The paint helpers each read a handler's state into the shared paintState, change some fields and
 * write it back, so paintState must exist before they run.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import unnamed.Background2.Painter;
import unnamed.PaintStateHandler.PaintState;

public class GameManager {

	public AudioPlayer soundPlayer;

	public TitleScreen titleScreen = null;
	public GameScreen menuScreen = null;
	public BoardAnimator matchScreen = null;

	public static final int TITLE_SCREEN = 0;
	public static final int MENU_SCREEN = 1;
	public static final int MATCH_SCREEN = 2;
	/**
	 * Holds one of the three screen constants; as a static int it starts at TITLE_SCREEN before
	 * any setScreen call.
	 */
	public static int screenId;
	/**
	 * -1 means no staged load is pending; setScreen and updateScreen clear transitioning only
	 * while it is -1.
	 */
	public static int loadingStep;

	/**
	 * Filled in order by loadStrings, so it must have room for every line before the '#'
	 * terminator.
	 */
	public String[] texts = new String[89];

	public String nameText;
	public String versionText;
	public String vendorText;

	public static BoardState tournament;

	public static Scorer scorer;
	public static Background2 panelRenderer;
	public static Camera screenPainter;
	public static PaintStateHandler textPainter;
	public static Painter panelStyle;
	public static PaintState paintState;
	public static FrameTimer frameTimer;
	public static SettingsStore settingsStore;
	public static SpriteImage spriteSheet;

	public static long startTime;
	public static int screenWidth = 220;
	public static int screenHeight = 176;
	public static int[] playerOrder;

	public static int userTeam;
	public static int opponentTeam;
	public static int overs;

	public static int homeTeam;
	public static int awayTeam;

	public static int lastLayout;
	public static int gamesCount;
	public static int gameMode;
	public static int gameLevel;
	public static int soundLabel;
	public static int lives;

	public static String[] labels;
	public static String[] helpLines;

	public static int menuCursor;
	public static int menuCount;

	public static int savedMatchMode;
	public static byte colorMode;

	public boolean isActive;
	public static boolean soundOn;
	/**
	 * While true, updateScreen skips per-frame work and keyPressed drops keys.
	 */
	public static boolean transitioning = false;
	/**
	 * Set by full loads or unloads of the title or menu screen so their screen-specific work is
	 * skipped; loadScreen and destroyScreen clear it.
	 */
	public static boolean busy;

	public static Rect clipRect;

	public static Random random;

	public static Graphics screenGraphics = null;
	public static Frame softKeyBar;

	/**
	 * These fields are static, so building a second manager also resets size, loadingStep and
	 * transitioning for every other user.
	 */
	public GameManager() {
		screenWidth = 220;
		screenHeight = 176;
		titleScreen = null;
		menuScreen = null;
		matchScreen = null;
		loadingStep = -1;
		transitioning = false;
	}

	/**
	 * Edges that only touch count as overlapping because every test uses >=; for example A at x 0
	 * with width 10 and B at x 10 pass both horizontal checks.
	 */
	public static boolean rectsOverlap(final Rect rectA, final Rect rectB) {
		return rectB.x + rectB.width >= rectA.x && rectB.y + rectB.height >= rectA.y
				&& rectA.x + rectA.width >= rectB.x && rectA.y + rectA.height >= rectB.y;
	}

	/**
	 * Both ends are inclusive and reversed bounds are swapped first. For example (5, 2) becomes
	 * 2..5, so the value mod 4 plus 2 gives 2 to 5. random must be created before the first call.
	 */
	public static int randomRange(int min, int max) {
		if (max == min) {
			return min;
		}
		int tmp;
		if (max < min) {
			tmp = min;
			min = max;
			max = tmp;
		}
		return Math.abs(random.nextInt()) % (max - min + 1) + min;
	}

	/**
	 * Gives 0 to max-1; a max of zero makes the modulo throw ArithmeticException.
	 */
	public static int randomInt(final int max) {
		return Math.abs(random.nextInt()) % max;
	}

	/**
	 * Null or empty text gives an all-zero rect. Otherwise the rect spans the full screen width
	 * and is one font line taller than the wrapped text; for example a 12-pixel line and 36 pixels
	 * of text give a height of 48.
	 */
	public static Rect createLayout(final byte[] text, final byte style,
			final int width) {
		final Rect layout = new Rect();
		if (text == null || text.length == 0) {
			return layout;
		}
		final int lineHeight = textPainter.getFontHeight(style);
		final int textHeight = textPainter.getTextHeight(style, text, width);
		layout.x = 0;
		layout.width = screenWidth;
		layout.height = lineHeight + textHeight;
		layout.y = 0;
		return layout;
	}

	/**
	 * Nulls every element so other holders of the same array lose the strings too, and always
	 * returns null so callers can write arr = clearStrings(arr).
	 */
	public static String[] clearStrings(String[] strings) {
		if (strings != null) {
			for (int i = strings.length - 1; i >= 0; --i) {
				strings[i] = null;
			}
			strings = null;
		}
		return strings;
	}

	/**
	 * Zero-fills in place and does nothing for null or empty input.
	 */
	public static void clearBytes(final byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; ++i) {
				bytes[i] = 0;
			}
		}
	}

	/**
	 * Swaps two entries in place; a null array or equal indices leaves it untouched.
	 */
	public void swapInts(final int[] array, final int a, final int b) {
		if (array != null && a <= array.length && b <= array.length
				&& a != b && a + b > 0) {
			final int tmp = array[a];
			array[a] = array[b];
			array[b] = tmp;
		}
	}

	/**
	 * The length of dest sets how many bytes are copied, starting at offset in src. For example,
	 * with a src of length 10 and a dest of length 4, offset 6 copies src[6..9], while offset 7
	 * would need 11 bytes, so nothing is copied.
	 */
	public void copyBytes(final byte[] src, final byte[] dest, final int offset) {
		if (src != null && dest != null && src.length >= dest.length
				&& offset + dest.length <= src.length) {
			for (int i = 0; i < dest.length; ++i) {
				dest[i] = src[offset + i];
			}
		}
	}

	/**
	 * Resets a handler to the baseline drawing state, including the clip copied from clipRect,
	 * which must be set. The narrower helpers below then change single fields on top of it.
	 */
	public static void applyPaint(final PaintStateHandler handler) {
		if (handler != null && paintState != null) {
			handler.getPaintState(paintState);
			paintState.mode = 1;
			paintState.style = 2;
			paintState.lineSpacing = 0;
			paintState.textColor = -16777216;
			paintState.color = 0;
			paintState.clip.copyFrom(clipRect);
			handler.setPaintState(paintState);
		}
	}

	/**
	 * The order matters: the text handler gets the baseline paint, the panel prepares, and only
	 * then is its style read into the shared panelStyle, so the icons, colors, padding and eight
	 * visible rows set here win. Row height tracks the current font size plus one pixel.
	 */
	public static void preparePanel(final Background2 panel) {
		if (panel != null && panelStyle != null) {
			applyPaint(panel.textHandler);
			panel.prepare();
			panel.getStyle(panelStyle);
			panelStyle.iconUp = -77;
			panelStyle.iconDown = -76;
			panelStyle.iconLeft = -79;
			panelStyle.iconRight = -78;
			panelStyle.bordered = false;
			panelStyle.shadowed = false;
			panelStyle.highlightColor = -65536;
			panelStyle.backgroundColor = 0;
			panelStyle.padding = 4;
			panelStyle.rowHeight = textPainter.getFontSize() + 1;
			panelStyle.visibleRows = 8;
			panel.setStyle(panelStyle);
		}
	}

	/**
	 * Changes only the clip. Unlike applyPaint it does not check paintState, so that must already
	 * exist.
	 */
	public static void applyClip(final PaintStateHandler handler,
			final Rect rect) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.clip.copyFrom(rect);
			handler.setPaintState(paintState);
		}
	}

	public static void setClipMode(final PaintStateHandler handler,
			final int mode) {
		if (handler != null) {
			handler.getPaintState(paintState);
			// Narrowed to a byte, so only the low 8 bits of mode are kept.
			paintState.mode = (byte) mode;
			handler.setPaintState(paintState);
		}
	}

	/**
	 * Each of these colour and style helpers does the same read-modify-write on the shared
	 * paintState and changes only the fields passed in.
	 */
	public static void applyColor(final PaintStateHandler handler,
			final int color) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			handler.setPaintState(paintState);
		}
	}

	public static void applyColorStyle(final PaintStateHandler handler,
			final int color, final int textColor) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			paintState.textColor = textColor;
			handler.setPaintState(paintState);
		}
	}

	public static void applyTextStyle(final PaintStateHandler handler,
			final int color, final int textColor, final byte style) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			paintState.textColor = textColor;
			paintState.style = style;
			handler.setPaintState(paintState);
		}
	}

	public static void applyTextColor(final PaintStateHandler handler, final int textColor) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.textColor = textColor;
			handler.setPaintState(paintState);
		}
	}

	/**
	 * Needs softKeyBar to be assigned first.
	 */
	public static int getSoftKeyBarHeight() {
		return softKeyBar.getHeight();
	}

	/**
	 * Font height of style 0 plus two pixels of spacing; drawMessageBar makes its bar one pixel
	 * shorter than this.
	 */
	public static int getLineHeight() {
		return textPainter.getFontHeight((byte) 0) + 2;
	}

	// Draws the labels in the bottom-left and bottom-right corners of the screen.
	public static void drawMessageBar(final int leftIndex,
			final int rightIndex, final boolean highlight, final Camera camera) {
		// Resets the clip to the full area and sets the text colours, so labels are not cut off by
		// a clip left over from earlier drawing.
		applyClip(textPainter, clipRect);
		applyColorStyle(textPainter, 0, -1);
		final Rect leftRect = new Rect();
		final Rect rightRect = new Rect();
		// For example, a 12-pixel font gives a line of 14 and a bar of 13, so on the default
		// 176-pixel screen the text and box start at y 163.
		final int barHeight = getLineHeight() - 1;
		final int textY = screenHeight - barHeight;
		final int padding = 4;
		if (leftIndex != -1 && labels[leftIndex] != null) {
			final int rectY = screenHeight - barHeight;
			// The box is the label's text width plus 4 pixels of padding.
			final int rectWidth = textPainter.getTextWidth(labels[leftIndex]
					.getBytes(), 0, labels[leftIndex].length())
					+ padding;
			leftRect.setBounds(0, rectY, rectWidth, barHeight);
			screenPainter.drawRect(leftRect, -16777216, true);
			// The fill is drawn first, then the same rect is moved up one pixel for the outline,
			// so the border sits one pixel above the filled area.
			--leftRect.y;
			screenPainter.drawRect(leftRect, -131018, false);
			textPainter.drawText(screenGraphics, 2, textY,
					labels[leftIndex].getBytes(), 0, 8);
		}
		if (rightIndex != -1 && labels[rightIndex] != null) {
			// Places the right box flush with the screen edge; for example, text 40 wide gives x =
			// 220 - 40 - 4 = 176 and a width of 44, ending at 220.
			final int rectX = screenWidth
					- textPainter.getTextWidth(labels[rightIndex].getBytes(), 0,
							labels[rightIndex].length()) - padding;
			final int rectY = screenHeight - barHeight;
			final int rectWidth = textPainter.getTextWidth(labels[rightIndex].getBytes(), 0,
					labels[rightIndex].length())
					+ padding;
			rightRect.setBounds(rectX, rectY, rectWidth, barHeight);
			screenPainter.drawRect(rightRect, -16777216, true);
			--rightRect.y;
			--rightRect.width;
			screenPainter.drawRect(rightRect, -131018, false);
			textPainter.drawText(screenGraphics, -2, textY,
					labels[rightIndex].getBytes(), 0, 16);
		}
	}

	// Lines end at CR/LF, '~' stands for an embedded line break and '#' ends the list.
	public void loadStrings(final int resourceId, final String[] target) {
		// Index of the next target slot; it advances once per line read.
		int line = 0;
		final byte[] data = ResourceLoader.loadResource(resourceId);
		final ByteArrayInputStream stream = new ByteArrayInputStream(data);
		char c = (char) stream.read();
		while (c != '#') {
			// Each line starts empty and gathers characters until CR or LF.
			for (target[line] = ""; c != '\n' && c != '\r'; c = (char) stream
					.read()) {
				if (c == '~') {
					target[line] = new StringBuffer(String.valueOf(target[line])).append('\n')
							.toString();
				} else {
					target[line] = new StringBuffer(String.valueOf(target[line])).append(c).toString();
				}
			}
			// After a line ends, one more break character is consumed, so a CRLF pair counts as
			// one break. It also means "a\n\nb" yields just "a" and "b", with no empty line
			// between them.
			c = (char) stream.read();
			if (c == '\n' || c == '\r') {
				c = (char) stream.read();
			}
			++line;
		}
	}

	/**
	 * Reuses the given sprite or makes a new one, and loads the resource only when no image is
	 * held yet, so repeat calls do not reload. Callers must keep the returned object, since it may
	 * be a new one.
	 */
	public static SpriteImage ensureImage(final SpriteImage img,
			final int resourceId) {
		SpriteImage sprite = img;

		if (sprite == null) {
			sprite = new SpriteImage();
		}
		if (sprite.image == null) {
			sprite.load(resourceId, null);
		}
		return sprite;
	}

	/**
	 * Same lazy pattern as ensureImage, but loads through loadTheme with the given colours and
	 * mask data.
	 */
	public static SpriteImage ensureThemedImage(final SpriteImage img,
			final int resourceId, final int[] colors,
			final byte[][] maskData) {
		SpriteImage sprite = img;

		if (sprite == null) {
			sprite = new SpriteImage();
		}
		if (sprite.image == null) {
			sprite.loadTheme(resourceId, colors, maskData);
		}
		return sprite;
	}

	/**
	 * Opacity is set before the buffer is created. An existing buffer is kept as it is, even when
	 * width or height differ from the request.
	 */
	public static Effect ensureScrollView(final Effect scroll,
			final int width, final int height, final boolean opaque) {
		Effect view = scroll;
		if (view == null) {
			view = new Effect(CricketCanvas.game);
		}
		if (view.buffer == null) {
			view.setOpaque(opaque);
			view.createBuffer(width, height);
		}
		return view;
	}

	/**
	 * Builds ten tables of twelve entries on every call, so callers get their own arrays. An id of
	 * -1, or 10 and above, returns null.
	 */
	public int[] getPalette(final int themeId) {
		if (themeId != -1 && themeId < 10) {
			final int[] palette0 = {16777215, 2244904, 13421568, 664850, 13070,
					615969, 1146153, 2987843, 2987843, 4681810, 6457708,
					9671475};
			final int[] palette1 = {16777215, 16777131, 12962637, 2562, 9481,
					12812, 540438, 2979646, 1652267, 220219, 5094006, 10732636};
			final int[] palette2 = {16777215, 2311466, 7509628, 9460480, 12087040,
					15115278, 16367412, 16633199, 1256992, 2444093, 4630122,
					11053115};
			final int[] palette3 = {16777215, 16757504, 16776960, 922948, 1974894,
					4080831, 5857790, 8159994, 2104893, 5786990, 8092320,
					7559272};
			final int[] palette4 = {16777215, 11451066, 15330543, 1185823, 1713455,
					2637137, 4674915, 6122360, 1250067, 5131854, 7171437,
					5723991};
			final int[] palette5 = {16777215, 2696485, 920074, 1966592, 3801600,
					9110018, 14024707, 16723778, 1253399, 3160877, 5398096,
					4692847};
			final int[] palette6 = {16777215, 1983015, 16776203, 997912, 23337,
					33860, 45433, 640139, 1389339, 2245930, 4681810, 9671475};
			final int[] palette7 = {16777215, 13517568, 13758459, 5707, 141423,
					1263517, 3043031, 6398969, 529210, 2770053, 3897522, 7503183};
			final int[] palette8 = {16777215, 15842157, 12026421, 1065026,
					1466467, 1801344, 1958326, 1300960, 1256494, 3701625,
					8565098, 8565098};
			final int[] palette9 = {16777215, 3060993, 16763904, 5641762, 7411222,
					9708336, 12402528, 13393280, 2820109, 8656951, 12793511,
					8140987};
			final int[][] array = new int[10][];
			array[0] = palette0;
			array[1] = palette1;
			array[2] = palette2;
			array[3] = palette3;
			array[4] = palette4;
			array[5] = palette5;
			array[6] = palette6;
			array[7] = palette7;
			array[8] = palette8;
			array[9] = palette9;
			return array[themeId];
		}
		return null;
	}

	/**
	 * Always returns two slots. Ids 0 to 7 fill both; any other id leaves both null. The first
	 * table is the same for ids 0 to 6 and shorter for id 7, while the length of the second varies
	 * by id.
	 */
	public byte[][] getDataTables(final int themeId) {
		final byte[][] array = { null, null };
		switch (themeId) {
		case 0:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10,
					17, 2, 3, 6, 4, 13, 12, 9 };
			break;
		case 1:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 15, 5, 1, 20, 14, 18, 17, 2,
					3, 6, 19, 4, 13, 12 };
			break;
		case 2:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10,
					17, 2, 3, 6, 4, 13, 12, 9 };
			break;
		case 3:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10,
					17, 2, 3, 6, 4, 13, 12, 9 };
			break;
		case 4:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 15, 5, 20, 6, 19, 14, 4 };
			break;
		case 5:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 10, 16, 7, 17, 15, 5, 20, 6, 4, 8 };
			break;
		case 6:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14,
					-103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52,
					-72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61,
					-79, 57, -118, 29 };
			array[1] = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10,
					17, 2, 3, 6, 4, 13, 12, 9 };
			break;
		case 7:
			array[0] = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111,
					-14, -103, 73, 115, 53, 4, -26, -92, 14, 87, 76, 74,
					-7, -65, 52, 34, 33, 30, -72, 111, 0, 83, 57, -28, 29 };
			array[1] = new byte[] { -1, 16, 7, 17, 15, 5, 20, 6, 19, 4 };
			break;
		}
		return array;
	}

	/**
	 * Does nothing but adjust transitioning when the screen is already active. Unloading comes
	 * before destroying, so the old screen frees its resources first. screenId is updated before
	 * loadScreen because loadScreen dispatches on it.
	 */
	public void setScreen(final int nextScreen) {
		transitioning = true;
		if (screenId != nextScreen) {
			unloadScreen(false);
			destroyScreen();
			switch (nextScreen) {
			case TITLE_SCREEN:
				if (titleScreen == null) {
					titleScreen = new TitleScreen();
				}
				
				break;
			case MENU_SCREEN:
				if (menuScreen == null) {
					menuScreen = new GameScreen();
				}
				
				// The menu and match screens switch the canvas into its loading state with a fresh
				// loadingStep; the title screen does not.
				CricketCanvas.loading = true;
				CricketCanvas.state = 2;
				loadingStep = -1;
				break;
			case MATCH_SCREEN:
				if (matchScreen == null) {
					matchScreen = new BoardAnimator();
				}
				
				CricketCanvas.loading = true;
				CricketCanvas.state = 3;
				loadingStep = -1;
				break;
			default:
				break;
			}
			screenId = nextScreen;
			loadScreen(false);
		}
		// transitioning stays set only if loading has moved loadingStep away from -1.
		if (loadingStep == -1) {
			transitioning = false;
		}
	}

	/**
	 * The title and menu screens are destroyed and dropped, so a later visit creates them anew.
	 * The match screen is only unloaded and kept for reuse. busy is always cleared.
	 */
	public void destroyScreen() {
		busy = false;
		switch (screenId) {
		case TITLE_SCREEN:
			if (titleScreen != null) {
				titleScreen.destroy();
				titleScreen = null;
			}
			break;
		case MENU_SCREEN:
			if (menuScreen != null) {
				menuScreen.destroy();
				menuScreen = null;
			}
			break;
		case MATCH_SCREEN:
			if (matchScreen != null) {
				matchScreen.unload(false);

			}
			break;
		}
	}

	/**
	 * While the canvas is loading and a step is pending, calls load(false) on the menu or match
	 * screen once per frame. Once transitioning is clear, the title screen renders and the others
	 * update.
	 */
	public void updateScreen() {
		if (loadingStep == -1) {
			transitioning = false;
		}
		if (CricketCanvas.loading && loadingStep != -1) {
			switch (screenId) {
			case MENU_SCREEN:
				if (menuScreen != null) {
					menuScreen.load(false);
				}
				break;
			case MATCH_SCREEN:
				if (matchScreen != null) {
					matchScreen.load(false);
				}
				break;
			default:
				break;
			}
		}
		if (!transitioning) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (titleScreen != null) {
					titleScreen.render();
				}
				break;
			case MENU_SCREEN:
				if (menuScreen != null) {
					menuScreen.update();
				}
				break;
			case MATCH_SCREEN:
				if (matchScreen != null) {
					matchScreen.update();
				}
			default:
				break;
			}
		}
	}

	public void keyHeld(final int keyCode) {
	}

	/**
	 * Only the active screen receives keys, and none do while transitioning.
	 */
	public void keyPressed(final int keyCode) {
		if (!transitioning) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (titleScreen != null) {
					titleScreen.keyPressed(keyCode);
				}
				break;
			case MENU_SCREEN:
				if (menuScreen != null) {
					menuScreen.keyPressed(keyCode);
				}
				break;
			case MATCH_SCREEN:
				if (matchScreen != null) {
					matchScreen.keyPressed(keyCode);
				}
			default:
				break;
			}
		}
	}

	public void keyReleased(final int keyCode) {
	}

	/**
	 * A full unload of the title or menu screen sets busy and skips the screen's own release; the
	 * match screen is handled in every case. Timer reset, garbage collection and refresh run
	 * regardless. busy is left set here, so later unloads are also skipped until a load or destroy
	 * clears it.
	 */
	public void unloadScreen(final boolean full) {
		if (full && screenId != MATCH_SCREEN) {
			busy = true;
		}
		if (!busy) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (titleScreen != null) {
					titleScreen.releaseImages(full);
				}
				break;
			case MENU_SCREEN:
				if (menuScreen != null) {
					menuScreen.unload(full);
				}
				break;
			case MATCH_SCREEN:
				if (matchScreen != null) {
					matchScreen.unload(full);
				}
			default:
				break;
			}
		}
		frameTimer.reset();
		System.gc();
		CricketCanvas.getInstance().refresh();
	}

	/**
	 * Mirrors unloadScreen: a full load of the title or menu screen skips its own work, and busy
	 * is always cleared at the end, so the next call runs normally.
	 */
	public void loadScreen(final boolean full) {
		if (full && screenId != MATCH_SCREEN) {
			busy = true;
		}
		if (!busy) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (titleScreen != null) {
					titleScreen.enterStage(full);
				}
				break;
			case MENU_SCREEN:
				if (menuScreen != null) {
					menuScreen.load(full);
				}
				break;
			case MATCH_SCREEN:
				if (matchScreen != null) {
					matchScreen.load(full);
				}
			default:
				break;
			}
		}
		frameTimer.reset();
		CricketCanvas.getInstance().refresh();
		busy = false;
	}
}
