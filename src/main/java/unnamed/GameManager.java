package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import unnamed.Background2.Painter;
import unnamed.PaintStateHandler.PaintState;

public class GameManager {

	public AudioPlayer soundPlayer;

	public TitleScreen menuScreen = null;
	public GameScreen gameScreen = null;
	public BoardAnimator helpScreen = null;

	public static final int TITLE_SCREEN = 0;
	public static final int GAME_SCREEN = 1;
	public static final int HELP_SCREEN = 2;
	public static int screenId;
	public static int pendingScreenId;

	public String[] texts = new String[89];

	public String nameText;
	public String infoText;
	public String messageText;

	public static BoardState resourceLoader;

	public static Scorer audioPlayer;
	public static Background2 panelRenderer;
	public static Camera textRenderer;
	public static PaintStateHandler textMetrics;
	public static Painter panelStyle;
	public static PaintState paintState;
	public static FrameTimer frameTimer;
	public static SettingsStore fontBank;
	public static SpriteImage spriteSheet;

	public static long startTime;
	public static int screenWidth = 220;
	public static int screenHeight = 176;
	public static int[] pixelBuffer;

	public static int selectedIndex;
	public static int cursorX;
	public static int cursorY;

	public static int frameCount;
	public static int tickCount;

	public static int lastKey;
	public static int gamesCount;
	public static int gameMode;
	public static int gameLevel;
	public static int score;
	public static int lives;

	public static String[] labels;
	public static String[] helpLines;

	public static int menuCursor;
	public static int menuCount;

	public static int screenFlag;
	public static byte colorMode;

	public boolean isActive;
	public static boolean isRunning;
	public static boolean transitioning = false;
	public static boolean busy;

	public static Rect clipRect;

	public static Random random;

	public static Graphics screenGraphics = null;
	public static Frame gameCanvas;

	public GameManager() {
		screenWidth = 220;
		screenHeight = 176;
		menuScreen = null;
		gameScreen = null;
		helpScreen = null;
		pendingScreenId = -1;
		transitioning = false;
	}

	public static boolean rectsOverlap(final Rect rectA, final Rect rectB) {
		return rectB.x + rectB.width >= rectA.x && rectB.y + rectB.height >= rectA.y
				&& rectA.x + rectA.width >= rectB.x && rectA.y + rectA.height >= rectB.y;
	}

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
		tmp = 0;
		return Math.abs(random.nextInt()) % (max - min + 1) + min;
	}

	public static int randomInt(final int max) {
		return Math.abs(random.nextInt()) % max;
	}

	public static Rect createLayout(final byte[] paintCallback, final byte info,
			final int limit) {
		final Rect layout = new Rect();
		if (paintCallback == null || paintCallback.length == 0) {
			return layout;
		}
		final int left = 0;
		final int top = 0;
		final int lineHeight = textMetrics.getFontHeight(info);
		final int textHeight = textMetrics.getTextHeight(info, paintCallback, limit);
		layout.x = left;
		layout.width = screenWidth;
		layout.height = lineHeight + textHeight;
		layout.y = top;
		return layout;
	}

	public static String[] clearStrings(String[] strings) {
		if (strings != null) {
			for (int i = strings.length - 1; i >= 0; --i) {
				strings[i] = null;
			}
			strings = null;
		}
		return strings;
	}

	public static void clearBytes(final byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; ++i) {
				bytes[i] = 0;
			}
		}
	}

	public void swapInts(final int[] array, final int a, final int b) {
		if (array != null && a <= array.length && b <= array.length
				&& a != b && a + b > 0) {
			final int tmp = array[a];
			array[a] = array[b];
			array[b] = tmp;
		}
	}

	public void copyBytes(final byte[] src, final byte[] dest, final int offset) {
		if (src != null && dest != null && src.length >= dest.length
				&& offset + dest.length <= src.length) {
			for (int i = 0; i < dest.length; ++i) {
				dest[i] = src[offset + i];
			}
		}
	}

	public static void applyPaint(final PaintStateHandler handler) {
		if (handler != null && paintState != null) {
			handler.getPaintState(paintState);
			paintState.mode = 1;
			paintState.style = 2;
			paintState.offset = 0;
			paintState.alpha = -16777216;
			paintState.color = 0;
			paintState.clip.copyFrom(clipRect);
			handler.setPaintState(paintState);
		}
	}

	public static void drawPanel(final Background2 panel) {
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
			panelStyle.rowHeight = textMetrics.getFontSize() + 1;
			panelStyle.visibleRows = 8;
			panel.setStyle(panelStyle);
		}
	}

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
			paintState.mode = (byte) mode;
			handler.setPaintState(paintState);
		}
	}

	public static void applyColor(final PaintStateHandler handler,
			final int color) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			handler.setPaintState(paintState);
		}
	}

	public static void applyColorStyle(final PaintStateHandler handler,
			final int color, final int alpha) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			paintState.alpha = alpha;
			handler.setPaintState(paintState);
		}
	}

	public static void applyTextStyle(final PaintStateHandler handler,
			final int color, final int alpha, final byte style) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.color = color;
			paintState.alpha = alpha;
			paintState.style = style;
			handler.setPaintState(paintState);
		}
	}

	public static void applyAlpha(final PaintStateHandler handler, final int alpha) {
		if (handler != null) {
			handler.getPaintState(paintState);
			paintState.alpha = alpha;
			handler.setPaintState(paintState);
		}
	}

	public static int getCanvasHeight() {
		return gameCanvas.getHeight();
	}

	public static int getLineHeight() {
		return textMetrics.getFontHeight((byte) 0) + 2;
	}

	// Draws the labels in the bottom-left and bottom-right corners of the screen.
	public static void drawMessageBar(final int leftIndex,
			final int rightIndex, final boolean highlight, final Camera camera) {
		applyClip(textMetrics, clipRect);
		applyColorStyle(textMetrics, 0, -1);
		final Rect leftRect = new Rect();
		final Rect rightRect = new Rect();
		final int margin = 2;
		final int barHeight = getLineHeight() - 1;
		final int textY = screenHeight - barHeight;
		final int padding = 4;
		if (leftIndex != -1 && labels[leftIndex] != null) {
			final int rectY = screenHeight - barHeight;
			final int rectWidth = textMetrics.getTextWidth(labels[leftIndex]
					.getBytes(), 0, labels[leftIndex].length())
					+ padding;
			leftRect.height = barHeight;
			leftRect.setBounds(0, rectY, rectWidth, barHeight);
			textRenderer.drawRect(leftRect, -16777216, true);
			final Rect rect = leftRect;
			--rect.y;
			textRenderer.drawRect(leftRect, -131018, false);
			textMetrics.drawText(screenGraphics, 2, textY,
					labels[leftIndex].getBytes(), 0, 8);
		}
		if (rightIndex != -1 && labels[rightIndex] != null) {
			final int rectX = screenWidth
					- textMetrics.getTextWidth(labels[rightIndex].getBytes(), 0,
							labels[rightIndex].length()) - padding;
			final int rectY = screenHeight - barHeight;
			final int rectWidth = textMetrics.getTextWidth(labels[rightIndex].getBytes(), 0,
					labels[rightIndex].length())
					+ padding;
			leftRect.height = barHeight;
			rightRect.setBounds(rectX, rectY, rectWidth, barHeight);
			textRenderer.drawRect(rightRect, -16777216, true);
			final Rect rect = rightRect;
			--rect.y;
			final Rect rect2 = rightRect;
			--rect2.width;
			textRenderer.drawRect(rightRect, -131018, false);
			textMetrics.drawText(screenGraphics, -2, textY,
					labels[rightIndex].getBytes(), 0, 16);
		}
	}

	// Lines end at CR/LF, '~' stands for an embedded line break and '#' ends the list.
	public void loadStrings(final int resourceId, final String[] target) {
		int count = 0;
		int line = 0;
		final byte[] data = ResourceLoader.loadResource(resourceId);
		final ByteArrayInputStream stream = new ByteArrayInputStream(data);
		char c = (char) stream.read();
		while (c != '#') {
			for (target[line] = ""; c != '\n' && c != '\r'; c = (char) stream
					.read()) {
				if (c == '~') {
					final String[] array = target;
					final int n = line;
					array[n] = new StringBuffer(String.valueOf(array[n])).append('\n')
							.toString();
				} else {
					final String[] array2 = target;
					final int n2 = line;
					array2[n2] = new StringBuffer(String.valueOf(array2[n2])).append(c).toString();
				}
			}
			c = (char) stream.read();
			if (c == '\n' || c == '\r') {
				c = (char) stream.read();
			}
			++line;
		}
		final Object o = null;
	}

	public static SpriteImage ensureSpriteSheet(final SpriteImage img,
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

	public static SpriteImage ensureSpriteSheetWithData(final SpriteImage img,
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

	public void setScreen(final int nextScreen) {
		transitioning = true;
		if (screenId != nextScreen) {
			unloadScreen(false);
			destroy();
			switch (nextScreen) {
			case TITLE_SCREEN:
				if (menuScreen == null) {
					menuScreen = new TitleScreen();
				}
				
				break;
			case GAME_SCREEN:
				if (gameScreen == null) {
					gameScreen = new GameScreen();
				}
				
				CricketCanvas.loading = true;
				CricketCanvas.state = 2;
				pendingScreenId = -1;
				break;
			case HELP_SCREEN:
				if (helpScreen == null) {
					helpScreen = new BoardAnimator();
				}
				
				CricketCanvas.loading = true;
				CricketCanvas.state = 3;
				pendingScreenId = -1;
				break;
			default:
				break;
			}
			screenId = nextScreen;
			loadScreen(false);
		}
		if (pendingScreenId == -1) {
			transitioning = false;
		}
	}

	public void destroy() {
		busy = false;
		switch (screenId) {
		case TITLE_SCREEN:
			if (menuScreen != null) {
				menuScreen.destroy();
				menuScreen = null;
			}
			break;
		case GAME_SCREEN:
			if (gameScreen != null) {
				gameScreen.destroy();
				gameScreen = null;
			}
			break;
		case HELP_SCREEN:
			if (helpScreen != null) {
				helpScreen.unload(false);

			}
			break;
		}
	}

	public void updateScreen() {
		if (pendingScreenId == -1) {
			transitioning = false;
		}
		if (CricketCanvas.loading && pendingScreenId != -1) {
			switch (screenId) {
			case GAME_SCREEN:
				if (gameScreen != null) {
					gameScreen.load(false);
				}
				break;
			case HELP_SCREEN:
				if (helpScreen != null) {
					helpScreen.load(false);
				}
				break;
			default:
				break;
			}
		}
		if (!transitioning) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (menuScreen != null) {
					menuScreen.render();
				}
				break;
			case GAME_SCREEN:
				if (gameScreen != null) {
					gameScreen.update();
				}
				break;
			case HELP_SCREEN:
				if (helpScreen != null) {
					helpScreen.update();
				}
			default:
				break;
			}
		}
	}

	public void onIdle(final int value) {
	}

	public void keyPressed(final int keyCode) {
		if (!transitioning) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (menuScreen != null) {
					menuScreen.keyPressed(keyCode);
				}
				break;
			case GAME_SCREEN:
				if (gameScreen != null) {
					gameScreen.keyPressed(keyCode);
				}
				break;
			case HELP_SCREEN:
				if (helpScreen != null) {
					helpScreen.keyPressed(keyCode);
				}
			default:
				break;
			}
		}
	}

	public void keyReleased(final int keyCode) {
	}

	public void unloadScreen(final boolean full) {
		if (full && screenId != 2) {
			busy = true;
		}
		if (!busy) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (menuScreen != null) {
					menuScreen.releaseImages(full);
				}
				break;
			case GAME_SCREEN:
				if (gameScreen != null) {
					gameScreen.unload(full);
				}
				break;
			case HELP_SCREEN:
				if (helpScreen != null) {
					helpScreen.unload(full);
				}
			default:
				break;
			}
		}
		frameTimer.reset();
		System.gc();
		((GameCanvas) CricketCanvas.getInstance()).refresh();
	}

	public void loadScreen(final boolean full) {
		if (full && screenId != 2) {
			busy = true;
		}
		if (!busy) {
			switch (screenId) {
			case TITLE_SCREEN:
				if (menuScreen != null) {
					menuScreen.enterStage(full);
				}
				break;
			case GAME_SCREEN:
				if (gameScreen != null) {
					gameScreen.load(full);
				}
				break;
			case HELP_SCREEN:
				if (helpScreen != null) {
					helpScreen.load(full);
				}
			default:
				break;
			}
		}
		frameTimer.reset();
		((GameCanvas) CricketCanvas.getInstance()).refresh();
		busy = false;
	}
}
