package unnamed;

public class TitleScreen
{
    final int STAGE_INTRO = 0;
    final int STAGE_TITLE = 1;
    final int STAGE_SOUND = 2;
    final int STAGE_MENU = 3;
    final int STAGE_OUTRO = 4;
    
    
    public SpriteImage introImage = null;
    public SpriteImage spareImage = null;
    public SpriteImage titleImage = null;
    public SpriteImage menuImage = null;
    public SpriteImage promptImage;
    public SpriteImage menuOverlay = null;

    long elapsed = 0;
    int state;
    boolean finished = false;
    boolean transitioning = false;

    /**
     * The screen starts at the title stage without calling enterStage, so titleImage stays null.
     * That stage only clears to white until 3000 ms pass.
     */
    public TitleScreen()
    {
        state = STAGE_TITLE;
        CricketCanvas.game.soundPlayer.play((byte)2);

        menuImage = new SpriteImage();
        menuOverlay = new SpriteImage();

        // The menu images are loaded up front. Entering STAGE_MENU reloads menuImage only if it is
        // missing.
        if (menuImage.image == null) menuImage.load(4097, null);
        if (menuOverlay.image == null) menuOverlay.load(4096, null);

        ResourceLoader.flushCache();
    }

    public void keyPressed(int keyCode)
    {
        // While a stage change is pending, keys only trigger a repaint, so one key press cannot
        // advance twice.
        if (finished || transitioning)
        {
            CricketCanvas.getInstance().repaint();
            return;
        }

        switch (state)
        {
            case STAGE_INTRO:
                break;

            case STAGE_TITLE:
                break;

            case STAGE_SOUND:
                switch (keyCode)
                {
                    // Key 29 turns sound on and key 27 turns it off. Both create promptImage
                    // before advance, because the menu stage draws it without a null check.
                    case 29:
                    {
                        GameManager.soundLabel = 15;
                        AudioPlayer.soundOff = false;

                        finished = true;
                        promptImage = new SpriteImage();
                        if (promptImage.image == null) promptImage.load(53248, null);
                        advance();
                        break;
                    }
                    case 27:
                    {
                        GameManager.soundLabel = 14;
                        AudioPlayer.soundOff = true;

                        CricketCanvas.game.soundPlayer.stop((byte)2);
                        finished = true;
                        promptImage = new SpriteImage();
                        if (promptImage.image == null) promptImage.load(53248, null);
                        advance();
                        break;
                    }
                }
                break;

            case STAGE_MENU:
                switch (keyCode)
                {
                    // Keys 8 and 21 start loading. Clearing promptImage together with setting
                    // finished keeps the blink from drawing it again.
                    case 8:
                    case 21:
                    {
                        promptImage = null;
                        CricketCanvas.game.soundPlayer.stopAll();
                        GameManager.menuCursor = 0;
                        GameManager.menuCount = 0;

                        finished = true;
                        advance();
                        break;
                    }
                }
                break;
        }
    }

    public void render()
    {
        int x = 0, y = 0;
        int tx = 0, ty = 0;

        GameManager.frameTimer.update();
        // elapsed builds up from frame deltas and is reset to 0 by advance on every stage change.
        elapsed = elapsed + GameManager.frameTimer.getDeltaMillis();

        if (introImage != null)
        {
            // Centering: (screen - image) >> 1, so a 200-wide image on a 240-wide screen is drawn
            // at x = 20.
            x = (GameManager.screenWidth - introImage.getWidth()) >> 1;
            y = (GameManager.screenHeight - introImage.getHeight()) >> 1;
        }

        if (titleImage != null)
        {
            tx = (GameManager.screenWidth - titleImage.getWidth()) >> 1;
            ty = (GameManager.screenHeight - titleImage.getHeight()) >> 1;
        }

        switch (state)
        {
            case STAGE_INTRO:
                GameManager.screenPainter.clear(0xFFFFFF);

                if (introImage != null)
                {
                    GameManager.screenPainter.drawImage(
                            introImage, x, y, 0, 0,
                            introImage.getWidth(), introImage.getHeight(),
                            0, 0
                    );
                }

                // After 3000 ms the stage moves on. transitioning is cleared below, at the end of
                // the frame, so input is blocked for the rest of this frame.
                if (elapsed >= 3000)
                {
                    finished = true;
                    advance();
                }
                transitioning = false;
                break;

            case STAGE_TITLE:
                GameManager.screenPainter.clear(0xFFFFFF);

                // The title is drawn up to 2999 ms, and the switch happens from 3000 ms on.
                if (elapsed <= 2999)
                {
                    GameManager.screenPainter.clear(0xFFFFFF);

                    if (titleImage != null)
                    {
                        GameManager.screenPainter.drawImage(
                                titleImage, tx, ty, 0, 0,
                                titleImage.getWidth(), titleImage.getHeight(),
                                0, 1
                        );
                    }
                }

                if (elapsed >= 3000)
                {
                    finished = true;
                    advance();
                }
                transitioning = false;
                break;

            case STAGE_SOUND:
                // This stage waits for a key instead of a timer, so it never calls advance itself.
                GameManager.screenPainter.clear(0x850004);

                GameManager.textPainter.drawText(
                        GameManager.screenGraphics, 0, 0,
                        GameManager.labels[21].getBytes(),
                        0, 34
                );

                GameManager.drawMessageBar(3, 4, false, GameManager.screenPainter);
                break;

            case STAGE_MENU:
                if (menuImage != null)
                {
                    int mx = (GameManager.screenWidth - menuImage.getWidth()) >> 1;
                    int my = (GameManager.screenHeight - menuImage.getHeight()) >> 1;

                    GameManager.screenPainter.drawImage(
                            menuImage,
                            mx, my,
                            0, 0,
                            menuImage.getWidth(),
                            menuImage.getHeight(),
                            0, 0
                    );

                    GameManager.screenPainter.fillRect(
                            0,
                            GameManager.screenHeight - menuOverlay.getHeight(),
                            GameManager.screenWidth,
                            menuOverlay.getHeight(),
                            0,
                            true
                    );

                    GameManager.screenPainter.drawImage(
                            menuOverlay,
                            60,
                            GameManager.screenHeight - menuOverlay.getHeight(),
                            0, 0,
                            menuOverlay.getWidth(),
                            menuOverlay.getHeight(),
                            0, 0
                    );
                }

                // Blinking prompt: visible for the first half of each second
                if (elapsed <= 500 && !finished)
                {
                    // For example, with a 20-high prompt on a 320-high screen, the prompt is drawn
                    // at y = 320 - 80 + 5 = 245.
                    GameManager.screenPainter.drawImage(
                            promptImage,
                            ((GameManager.screenWidth - promptImage.getWidth()) >> 1) + 45,
                            GameManager.screenHeight - (promptImage.getHeight() << 2) + 5,
                            0, 0,
                            promptImage.getWidth(),
                            promptImage.getHeight(),
                            0, 1
                    );
                }
                else if (elapsed >= 1000)
                {
                    // In the menu, transitioning is cleared only here. Keys are therefore ignored
                    // for about the first second after entering the menu.
                    elapsed = 0;
                    transitioning = false;
                }

                // Loads the game one step per frame
                if (finished && CricketCanvas.loading && CricketCanvas.state == 1)
                {
                    // advance sets loadingStep to -1, and the post-increment means the first frame
                    // matches no case. Steps 0 to 5 then take one frame each, so loading spans
                    // seven frames.
                    switch (GameManager.loadingStep++)
                    {
                        case 0:
                            CricketCanvas.game.soundPlayer.stopAll();
                            // releaseImages runs while state is still STAGE_MENU, so this call
                            // also frees the menu images.
                            releaseImages(false);
                            break;

                        case 1:
                            GameManager.scorer = new Scorer();
                            break;

                        case 2:
                            GameManager.tournament = new BoardState();
                            break;

                        case 3:
                            CricketCanvas.game.loadStrings(6145, GameManager.helpLines);
                            break;

                        case 4:
                            CricketCanvas.game.loadStrings(6144, CricketCanvas.game.texts);
                            break;

                        case 5:
                        {
                            CricketCanvas.game.soundPlayer.stopAll();
                            // loadingStep returns to -1 so that a later load starts the same way.
                            GameManager.loadingStep = -1;
                            CricketCanvas.loading = false;

                            CricketCanvas.game.setScreen(GameManager.MENU_SCREEN);
                            finished = false;
                            transitioning = false;
                            CricketCanvas.getInstance().repaint();
                            break;
                        }
                    }
                }
                break;

            case STAGE_OUTRO:
                GameManager.screenPainter.clear(0xFFFFFF);

                if (introImage != null)
                {
                    GameManager.screenPainter.drawImage(
                            introImage, x, y, 0, 0,
                            introImage.getWidth(), introImage.getHeight(),
                            0, 1
                    );
                }

                if (elapsed >= 3000)
                {
                    finished = true;
                    advance();
                }
                transitioning = false;
                break;
        }
    }

    /**
     * This does nothing unless finished is set and no change is already pending. transitioning
     * stays true until render or the menu blink clears it.
     */
    public void advance()
    {
        if (!finished || transitioning)
            return;

        CricketCanvas.getInstance().repaint();
        transitioning = true;

        switch (state)
        {
            case STAGE_INTRO:
            {
                elapsed = 0;
                // Images are released before state changes, because releaseImages frees the menu
                // images only when state is STAGE_MENU.
                releaseImages(false);
                state = STAGE_TITLE;
                enterStage(false);
                break;
            }

            case STAGE_TITLE:
            {
                elapsed = 0;
                releaseImages(false);
                state = STAGE_SOUND;
                enterStage(false);
                break;
            }

            case STAGE_SOUND:
            {
                elapsed = 0;
                releaseImages(false);
                state = STAGE_MENU;
                enterStage(false);
                break;
            }

            // The menu stage does not change state. It arms the per-frame loader in render
            // instead.
            case STAGE_MENU:
                elapsed = 0;
                CricketCanvas.loading = true;
                CricketCanvas.state = 1;
                GameManager.frameTimer.reset();
                GameManager.loadingStep = -1;
                break;

            case STAGE_OUTRO:
            {
                elapsed = 0;
                releaseImages(false);
                state = STAGE_INTRO;
                enterStage(false);
                break;
            }
        }
    }

    public void destroy()
    {
        releaseImages(false);
    }

    /**
     * Intro and title images are always freed. Menu images are freed only while the current state
     * is STAGE_MENU.
     */
    public void releaseImages(boolean unused)
    {
        if (introImage != null)
        {
            introImage.destroy();
            introImage = null;
        }

        if (titleImage != null)
        {
            titleImage.destroy();
            titleImage = null;
        }

        if (state == STAGE_MENU)
        {
            if (menuImage != null)
            {
                menuImage.destroy();
                menuImage = null;
            }

            if (menuOverlay != null)
            {
                menuOverlay.destroy();
                menuOverlay = null;
            }
        }

        CricketCanvas.getInstance().repaint();
    }

    /**
     * This always ends by resetting the frame timer and clearing finished, so the next stage
     * starts unfinished with a fresh delta.
     */
    public void enterStage(boolean unused)
    {
        switch (state)
        {
            case STAGE_INTRO:
                if (introImage == null) introImage = new SpriteImage();
                introImage.load(1025, null);
                break;

            case STAGE_OUTRO:
                if (introImage == null) introImage = new SpriteImage();
                introImage.load(1024, null);
                break;

            case STAGE_TITLE:
                if (titleImage == null) titleImage = new SpriteImage();
                titleImage.load(51200, null);
                break;

            case STAGE_SOUND:
                // The sound and menu stages draw no intro or title image. These references are
                // dropped, not destroyed.
                if (introImage != null) introImage = null;
                if (titleImage != null) titleImage = null;
                break;

            case STAGE_MENU:
                if (introImage != null) introImage = null;
                if (titleImage != null) titleImage = null;

                if (menuImage == null) menuImage = new SpriteImage();
                if (menuImage.image == null) menuImage.load(4097, null);
                break;
        }

        ResourceLoader.flushCache();
        GameManager.frameTimer.reset();
        CricketCanvas.getInstance().repaint();
        finished = false;
    }
}
