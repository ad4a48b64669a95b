/*
 * Drives a MIDP game through a staged start-up and then a per-tick loop of input and screen
 * updates, sharing much of its state through static fields with GameManager. onAppEvent(0) creates
 * the GameManager and sets state to 0, which init requires. tick then calls init once per frame,
 * running one loading step each time until the last step sets gameReady and calls startGame. After
 * that, tick passes one pressed, held and released key to the game and asks it to update the
 * screen. pause releases the screen, and paintFrame reloads it on the first paint after resume.
 */
package unnamed;

import Default.CricketMidlet;

import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//----------------------------------------------------------------------------
// CricketCanvas
//----------------------------------------------------------------------------
//=======================
public class CricketCanvas extends GameCanvas {
	// MIDlet application bean
	public static CricketMidlet midlet = null;
	public static CricketCanvas instance = null;
	public Display display = null;
	// Game manager
	public static GameManager game = null;
	// App status
	public static boolean gameReady = false, suspended = false, loading = false;
	/**
	 * drawingLoading is true while the latest paint drew the loading screen, and blocks pressKeys.
	 * resumePending is set by resume and cleared by paintFrame once it has reloaded the screen.
	 */
	public boolean drawingLoading, resumePending;
	/**
	 * Starts at -1, where neither init nor drawLoadingScreen does anything; onAppEvent(0) sets 0,
	 * the only value at which init runs loading steps.
	 */
	public static int state;
	
	// Standard frame interval
	public final int INTERVAL = 50;
	
	// Loading screen components 
	int updateText = -1;
	public Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	int dotFrame = 0;
	
	// Frame timers
	long frameStart = 0, lastFrameEnd = 0;
	
	// Cleared while a frame is being painted
	public static boolean graphicsUpdate = true;
	
	/**
	 * Holds updateText across a pause that happens during loading; resume copies it back.
	 */
	int loadingIndex;
	
//----------------------
	public CricketCanvas( CricketMidlet p ) {
		super( p );
		midlet = p;
		instance = this;
		suspended = false;
		resumePending = false;
		loading = true;
		state = -1;
		drawingLoading = false;
	}
	
	public static CricketCanvas getInstance() {
		return instance;
	}
	
	//------------------------------------------
	// Handles the loading of different sections
	
	public void init() {
		// Check game ready status
		if( state != 0 || gameReady ) return;
		
		// Post-increment, so the case matched is the step before the increment. onAppEvent sets
		// the step to -1, so the first call matches no case and the next runs case 0. Steps then
		// run in ascending order, each relying on objects built by earlier ones; for example, case
		// 2 configures the softKeyBar created in case 0.
		switch( GameManager.loadingStep++ ) {
			case 7:
				suspended = false;
				game.setScreen( GameManager.TITLE_SCREEN );
				ResourceLoader.finishLoading();
				// Put back to -1 after the increment as the finished marker that paintFrame checks
				// to decide whether loading is over.
				GameManager.loadingStep = -1;
				loading = false;
				state = 0;
				gameReady = true;
				startGame();
				break;
			case 6:
				GameManager.settingsStore.loadSettings();
				GameManager.settingsStore.loadSlot();
				// Falls back to 16 when lives is still -1 after the settings and slot have been
				// read.
				if( GameManager.lives == -1 ) {
					GameManager.lives = 16;
				}
				break;
			case 5:
				game.soundPlayer.load( (byte)0 );
				game.soundPlayer.load( (byte)1 );
				ResourceLoader.finishLoading();
				break;
			case 4:
				GameManager.settingsStore = SettingsStore.getInstance();
				game.nameText = midlet.getAppProperty( "MIDlet-Name" );
				game.vendorText = midlet.getAppProperty( "MIDlet-Vendor" );
				game.versionText = midlet.getAppProperty( "MIDlet-Version" );
				GameManager.menuCount = 0;
				break;
			case 3:
				game.matchScreen = new BoardAnimator();
				break;
			case 2:
				// Prepare strings
				GameManager.menuCursor = 0;
				GameManager.menuCount = 0;
				GameManager.savedMatchMode = -1;
				GameManager.userTeam = 7;
				GameManager.opponentTeam = 0;
				GameManager.homeTeam = 7;
				GameManager.awayTeam = 0;
				GameManager.overs = 5;
				GameManager.lastLayout = 0;
				GameManager.soundLabel = 15;
				GameManager.lives = 16;
				game.isActive = false;
				GameManager.soundOn = false;
				GameManager.busy = false;
				GameManager.labels = new String[74];
				game.loadStrings( 45056, GameManager.labels );
				GameManager.helpLines = new String[60];
				// Places the soft-key bar as a full-width strip one text line tall along the
				// bottom edge of the screen.
				GameManager.softKeyBar.setBounds( 0, GameManager.screenHeight - GameManager.getLineHeight(), GameManager.screenWidth, GameManager.getLineHeight() );
				GameManager.softKeyBar.setColor( -16777216 );
				GameManager.softKeyBar.setFlag( (byte)1, -1 );
				ResourceLoader.finishLoading();
				break;
			case 1:
				VertexArray vertexArray = new VertexArray();
				TextureBuffer textureBuffer = new TextureBuffer();
				textureBuffer.load( 5121, null );
				vertexArray.setFont( 0, textureBuffer );
				textureBuffer = new TextureBuffer();
				textureBuffer.load( 5122, null );
				vertexArray.setFont( 1, textureBuffer );
				ResourceLoader.finishLoading();
				GameManager.colorMode = 0;
				textureBuffer = new TextureBuffer();
				textureBuffer.load( 5120, null );
				vertexArray.setFont( 2, textureBuffer );
				ResourceLoader.finishLoading();
				GameManager.applyPaint( GameManager.textPainter );
				GameManager.preparePanel( GameManager.panelRenderer );
				break;
			case 0:
				GameManager.startTime = 30L;
				GameManager.screenId = -1;
				GameManager.transitioning = false;
				GameManager.screenPainter = new Camera( GameManager.screenWidth, GameManager.screenHeight );
				GameManager.frameTimer = new FrameTimer();
				GameManager.playerOrder = new int[14];
				GameManager.clipRect = new Rect();
				GameManager.clipRect.setBounds( 0, 0, GameManager.screenWidth, GameManager.screenHeight );
				GameManager.softKeyBar = new Frame();
				game.soundPlayer = new AudioPlayer();
				GameManager.textPainter = new PaintStateHandler( GameManager.clipRect );
				// PaintState and Painter are inner classes, so each is created from the handler
				// instance built just before it.
				GameManager.paintState = GameManager.textPainter.new PaintState();
				GameManager.panelRenderer = new Background2( GameManager.clipRect );
				GameManager.panelStyle = GameManager.panelRenderer.new Painter();
				GameManager.random = new Random();
				GameManager.spriteSheet = new SpriteImage();
				GameManager.spriteSheet.load( 9216, null );
				ResourceLoader.finishLoading();
				break;
		}
	}
	
	//--------------------------------
	// Background MIDlet events-handler
	
	public void onAppEvent( int event ) {
		// Loading starts only while the game is not ready, so a repeated event 0 after loading has
		// finished keeps the existing GameManager. Every event, handled or not, is then passed to
		// the superclass.
		if( event == 0 ) {
			if ( !gameReady ) {
				GameManager.loadingStep = -1;
				loading = true;
				state = 0;
				game = new GameManager();
			}
		}
		else if( event == 1 ) {
			pause();
		}
		else if( event == 2 ) {
			resume();
		}
		super.onAppEvent( event );
	}
	
	//-------------------------
	// Keys-handler for in-game
	
	public void pressKeys() {
		// Ignore input when suspended
		if ( suspended ) return;
		// Keys are tested in a fixed order and only the first pressed this tick is reported, so of
		// two keys pressed together only the earlier one in the list is delivered. Presses are
		// also dropped while drawingLoading is set.
		int key = 0;
		if ( isKeyPressed( (byte)27 ) ) {
			key = 27;
		}
		else if ( isKeyPressed( (byte)29 ) ) {
			key = 29;
		}
		else if ( isKeyPressed( (byte)8 ) ) {
			key = 8;
		}
		else if ( isKeyPressed( (byte)1 ) ) {
			key = 1;
		}
		else if ( isKeyPressed( (byte)6 ) ) {
			key = 6;
		}
		else if ( isKeyPressed( (byte)2 ) ) {
			key = 2;
		}
		else if ( isKeyPressed( (byte)5 ) ) {
			key = 5;
		}
		else if ( isKeyPressed( (byte)16 ) ) {
			key = 16;
		}
		else if ( isKeyPressed( (byte)17 ) ) {
			key = 17;
		}
		else if ( isKeyPressed( (byte)18 ) ) {
			key = 18;
		}
		else if ( isKeyPressed( (byte)19 ) ) {
			key = 19;
		}
		else if ( isKeyPressed( (byte)20 ) ) {
			key = 20;
		}else if ( isKeyPressed( (byte)21 ) ) {
			key = 21;
		}else if ( isKeyPressed( (byte)22 ) ) {
			key = 22;
		}else if ( isKeyPressed( (byte)23 ) ) {
			key = 23;
		}else if ( isKeyPressed( (byte)24 ) ) {
			key = 24;
		}else if ( isKeyPressed( (byte)25 ) ) {
			key = 25;
		}
		if ( ( key != 0 ) && gameReady ) {
			if( !drawingLoading )
				game.keyPressed( key );
		}
	}
	
	//------------------------------------
	
	public void repeatKeys() {
		// Ignore input when suspended
		if ( suspended ) return;
		// Same priority order as pressKeys, but held keys still reach the game while
		// drawingLoading is set.
		int key = 0;
		if ( isKeyHeld( (byte)27 ) ) {
			key = 27;
		}
		else if ( isKeyHeld( (byte)29 ) ) {
			key = 29;
		}
		else if ( isKeyHeld( (byte)8 ) ) {
			key = 8;
		}
		else if ( isKeyHeld( (byte)1 ) ) {
			key = 1;
		}
		else if ( isKeyHeld( (byte)6 ) ) {
			key = 6;
		}
		else if ( isKeyHeld( (byte)2 ) ) {
			key = 2;
		}
		else if ( isKeyHeld( (byte)5 ) ) {
			key = 5;
		}
		else if ( isKeyHeld( (byte)16 ) ) {
			key = 16;
		}
		else if ( isKeyHeld( (byte)17 ) ) {
			key = 17;
		}
		else if ( isKeyHeld( (byte)18 ) ) {
			key = 18;
		}
		else if ( isKeyHeld( (byte)19 ) ) {
			key = 19;
		}
		else if ( isKeyHeld( (byte)20 ) ) {
			key = 20;
		}else if ( isKeyHeld( (byte)21 ) ) {
			key = 21;
		}else if ( isKeyHeld( (byte)22 ) ) {
			key = 22;
		}else if ( isKeyHeld( (byte)23 ) ) {
			key = 23;
		}else if ( isKeyHeld( (byte)24 ) ) {
			key = 24;
		}else if ( isKeyHeld( (byte)25 ) ) {
			key = 25;
		}
		if ( ( key != 0 ) && gameReady ) {
			game.keyHeld( key );
		}
	}
	
	//------------------------------------------------------
	// Pull-out keys
	
	public void releaseKeys() {
		// Unlike the press and hold handlers, this does not check suspended, so a key released
		// while paused still reaches a ready game.
		int key = 0;
		if ( isKeyReleased( (byte)27 ) ) {
			key = 27;
		}
		else if( isKeyReleased( (byte)29 ) ) {
			key = 29;
		}
		else if (isKeyReleased( (byte)8 ) ) {
			key = 8;
		}
		else if ( isKeyReleased( (byte)1 ) ) {
			key = 1;
		}
		else if ( isKeyReleased( (byte)6 ) ) {
			key = 6;
		}
		else if ( isKeyReleased( (byte)2 ) ) {
			key = 2;
		}
		else if ( isKeyReleased( (byte)5 ) ) {
			key = 5;
		}
		else if ( isKeyReleased( (byte)16 ) ) {
			key = 16;
		}
		else if ( isKeyReleased( (byte)17 ) ) {
			key = 17;
		}
		else if ( isKeyReleased( (byte)18 ) ) {
			key = 18;
		}
		else if ( isKeyReleased( (byte)19 ) ) {
			key = 19;
		}
		else if ( isKeyReleased( (byte)20 ) ) {
			key = 20;
		}
		else if ( isKeyReleased( (byte)21 ) ) {
			key = 21;
		}
		else if ( isKeyReleased( (byte)22 ) ) {
			key = 22;
		}
		else if ( isKeyReleased( (byte)23 ) ) {
			key = 23;
		}
		else if ( isKeyReleased( (byte)24 ) ) {
			key = 24;
		}
		else if ( isKeyReleased( (byte)25 ) ) {
			key = 25;
		}
		if ( ( key != 0 ) && gameReady ) {
			game.keyReleased( key );
		}
	}
	
	//-------------------------------
	// Starts by ticking game manager
	
	public void tick() {
		beginFrame();
		// Until gameReady, each tick runs one loading step and nothing else.
		if( !gameReady ) init();
		else {
			if ( !loading ) {
				pressKeys();
				repeatKeys();
				try {
					Thread.sleep( (long)2 );
				}
				catch ( Exception e) {
				}
			}
			releaseKeys();
			updateGame();
		}
		releaseKeys();
	}
	
//----------------------------------------
// Update to draw game screen via GameCanvas
	
	public void updateGame() {
		if ( !gameReady ) {
			return;
		}
		if ( suspended ) {
			return;
		}
		game.updateScreen();
	}
	
	// Rendering loading screen
	
	public void drawLoadingScreen( Graphics g ) {
		int width = 0, height = 0;
		// State 0 takes the screen size from the canvas itself; any other state except -1 uses the
		// sizes held by GameManager, and state -1 draws nothing.
		if( state == 0 ) {
			width = getScreenWidth();
			height = getScreenHeight();
			g.setFont( font );
			g.setColor( 0 );
			g.fillRect( 0, 0, width, height );
			g.setColor( 0xFF, 0xFF, 0xFF );
			String dots = "";
			// dotFrame is incremented before the switch, so after the first frame it runs 1 to 9,
			// and at 10 the default shows two dots and resets to 0. The string therefore cycles
			// through three, four, five, six and two dots.
			dotFrame++;
			switch( dotFrame ) {
				case 0:
					dots = "..";
					break;
				case 1:
					dots = "...";
					break;
				case 2:
					dots = "....";
					break;
				case 3:
					dots = ".....";
					break;
				case 4:
					dots = "......";
					break;
				case 5:
					dots = "..";
					break;
				case 6:
					dots = "...";
					break;
				case 7:
					dots = "....";
					break;
				case 8:
					dots = ".....";
					break;
				case 9:
					dots = "......";
					break;
				default:
					dots = "..";
					dotFrame = 0;
					break;
			}
			g.drawString( "Loading ", width >> 1, height >> 1, Graphics.HCENTER | Graphics.BOTTOM );
			// The dots start 16 pixels right of centre and 12 above it, next to the centred text;
			// on a 240-pixel-wide screen they start at x = 136.
			g.drawString( dots, (width >> 1) + 25 - 9, (height >> 1) - 12, Graphics.LEFT | Graphics.TOP );
		}
		else if( state != -1 ) {
			width = GameManager.screenWidth;
			height = GameManager.screenHeight;
			g.setFont( font );
			g.setColor( 0 );
			g.fillRect( 0, 0, width, height );
			g.setColor( 0xFF, 0xFF, 0xFF );
			String dots = "";
			dotFrame++;
			switch( dotFrame ) {
				case 0:
					dots = "..";
					break;
				case 1:
					dots = "...";
					break;
				case 2:
					dots = "....";
					break;
				case 3:
					dots = ".....";
					break;
				case 4:
					dots = "......";
					break;
				case 5:
					dots = "..";
					break;
				case 6:
					dots = "...";
					break;
				case 7:
					dots = "....";
					break;
				case 8:
					dots = ".....";
					break;
				case 9:
					dots = "......";
					break;
				default:
					dots = "..";
					dotFrame = 0;
					break;
			}
			g.drawString( "Loading ", width >> 1, height >> 1, Graphics.HCENTER | Graphics.BOTTOM );
			g.drawString( dots, (width >> 1) + 25 - 9, (height >> 1) - 12, Graphics.LEFT | Graphics.TOP );
		}
	}
	
	//---------------------	
	// Rendering the screen
	
	public void paintFrame( Graphics g ) {
		GameManager.screenGraphics = g;
		graphicsUpdate = false;
		frameStart = new Date().getTime();
		drawingLoading = false;
		// Draw the loading screen
		if( loading ) {
			drawingLoading = true;
			drawLoadingScreen( g );
			//If resume while loading - finish load
			if( resumePending ) {
				// A resume during loading clears the loading flag here but leaves resumePending
				// set, so the next paint takes the branch below and reloads the screen.
				loading = false;
			}
		}
		else if( resumePending ) {
			// Reload the screen released on pause
			if( gameReady ) game.loadScreen( true );
			// Check loading
			if( GameManager.loadingStep == -1 ) {
				// loadingStep is -1 only before the first loading step or after the last one, so
				// an unfinished load turns loading back on.
				loading = false;
			}
			else {
				// Loading still in progress
				loading = true;
			}
			// Reset flags
			resumePending = false;
			suspended = false;
		}
		// Reset pause flag
		midlet.paused = false;
		// Reset layers after a long gap between frames
		if((frameStart - lastFrameEnd) > 1000) {
			// More than a second between the end of the previous paint and the start of this one
			// resets layers 1 and 2. lastFrameEnd starts at 0, so the first paint always resets
			// them.
			resetLayer( 1 );
			resetLayer( 2 );
		}
		
		lastFrameEnd = new Date().getTime();
		graphicsUpdate = true;
	}
	
	//------------------------
	// Resume game from pause
	//
	public void resume() {
		// Only flags the resume, and only for a ready game; the reload happens on the next paint.
		// If loading was in progress, the updateText saved by pause is restored.
		if( gameReady ) resumePending = true;
		if( loading ) updateText = loadingIndex;
	}
	
	//-----------------------
	// Pausing the game event
	//
	public void pause() {
		// Only if there's a running game
		if( gameReady ) {
			// Only a ready game is suspended, so a pause during start-up changes nothing. Sound is
			// stopped and the screen released, to be reloaded by paintFrame after resume.
			suspended = true;
			game.soundPlayer.stopAll();
			game.unloadScreen( true );
			if( loading ) loadingIndex = updateText;
		}
	}
}
