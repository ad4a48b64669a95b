/*
 * Runs the menu screen. enter sets currentScreen and rebuilds the shared panel, keyPressed turns
 * keys into moves between screens, and update draws the current screen each frame. Team choices
 * and overs are kept in GameManager fields and the cup flag in this object; startMatch or the
 * Continue entry then hands over to the match screen. A friendly goes team, opponent, overs,
 * match, and the cup goes team, cup table, overs, match. Cup progress lives in
 * GameManager.tournament, which nextCupMatch moves through its stages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Default.CricketMidlet;

// The menus (screen 1): main menu, options, help, about, the match set-up and the cup's table.
// Labels: 0 play, 1 tournament, 2 continue, 5 options, 6 help, 7 about, 8 exit, 9 select,
// 10 back, 11-13 set-up titles, 14/15 sound, 17-19 ratings, 26-35 the cup.
public class GameScreen
{
    public static final int MAIN = 0, OPTIONS = 1, HELP = 2, ABOUT = 3, TEAM = 9, OPPONENT = 10, OVERS = 11,
            CUP_TABLE = 12, CUP_END = 13;
    // the friendly match teams, the cup's ten
    static final int TEAMS = 14, CUP_TEAMS = 10;

    public static int currentScreen;
    public static int debugFlags;
    // set when the screen should open on the cup's table
    public static boolean showCup;

    /**
     * Label numbers of the main menu's entries in the order shown. menuCursor indexes this array,
     * so choices stay matched when Continue is left out.
     */
    int[] menuLabels = new int[8];
    String[] teamNames = new String[TEAMS];
    SpriteImage background;
    SpriteImage teamFlag;
    int helpTop;
    /**
     * True on the cup path. It limits team choice to the first ten teams and decides where Back
     * from the overs screen goes and which match mode starts.
     */
    boolean cup;
    String cupNews;

    public GameScreen()
    {
        currentScreen = MAIN;
    }

    public void load(boolean full)
    {
        background = GameManager.ensureImage(background, 4097);
        for (int i = 0; i < TEAMS; i++)
        {
            // Each team's file is loaded into channel 0 only to read its name, so channel 0 is
            // left holding the last team.
            GameManager.scorer.load(0, i);
            teamNames[i] = new String(GameManager.scorer.teams[0].name);
        }
        // showCup is consumed here, so the cup table opens only on the load that follows its
        // setting.
        if (showCup)
        {
            showCup = false;
            cup = true;
            enter(CUP_TABLE);
        }
        else
            enter(MAIN);
        GameManager.loadingStep = -1;
        CricketCanvas.loading = false;
    }

    public void unload(boolean full)
    {
        if (teamFlag != null)
            teamFlag.destroy();
        teamFlag = null;
    }

    public void destroy()
    {
        unload(false);
        if (background != null)
            background.destroy();
        background = null;
    }

    // Opens a screen and builds its list
    void enter(int screen)
    {
        currentScreen = screen;
        Background2 panel = GameManager.panelRenderer;
        // The panel, the cursor and menuCount are shared by the screens, so every enter starts
        // them afresh.
        GameManager.preparePanel(panel);
        GameManager.menuCursor = 0;
        switch (screen)
        {
            case MAIN:
                GameManager.menuCount = 0;
                menuLabels[GameManager.menuCount++] = 0;
                menuLabels[GameManager.menuCount++] = 1;
                GameManager.savedMatchMode = 0;
                // hasSavedMatch is asked for each mode, with savedMatchMode set to match, and
                // Continue is listed when either kind of match is stored. savedMatchMode is left
                // at 1.
                boolean stored = GameManager.settingsStore.hasSavedMatch(0);
                GameManager.savedMatchMode = 1;
                stored |= GameManager.settingsStore.hasSavedMatch(1);
                if (stored)
                    menuLabels[GameManager.menuCount++] = 2;
                menuLabels[GameManager.menuCount++] = 5;
                menuLabels[GameManager.menuCount++] = 6;
                menuLabels[GameManager.menuCount++] = 7;
                menuLabels[GameManager.menuCount++] = 8;
                for (int i = 0; i < GameManager.menuCount; i++)
                    panel.addItem(GameManager.labels[menuLabels[i]]);
                break;
            case OPTIONS:
                panel.setTitle(GameManager.labels[5]);
                // The single entry is the current sound label, 14 or 15.
                panel.addItem(GameManager.labels[GameManager.soundLabel]);
                GameManager.menuCount = 1;
                break;
            case HELP:
                helpTop = 0;
                break;
            case TEAM:
                // Only the first ten teams play in the cup, so a friendly choice beyond them falls
                // back to team 0.
                if (cup && GameManager.userTeam >= CUP_TEAMS)
                    GameManager.userTeam = 0;
                showTeam(0, GameManager.userTeam);
                break;
            case OPPONENT:
                // The opponent may not be the user's team: with both on team 13, the opponent
                // becomes (13+1) % 14 = 0.
                if (GameManager.opponentTeam == GameManager.userTeam)
                    GameManager.opponentTeam = (GameManager.opponentTeam + 1) % TEAMS;
                showTeam(1, GameManager.opponentTeam);
                break;
        }
    }

    // Reads the team's file for its ratings and colours its flag
    void showTeam(int channel, int team)
    {
        // Loading fills the channel's name and ratings that drawTeam shows; the flag image is
        // loaded again on each call.
        GameManager.scorer.load(channel, team);
        if (teamFlag == null)
            teamFlag = new SpriteImage();
        teamFlag.loadTheme(7170, null, null);
    }

    public void update()
    {
        Graphics g = GameManager.screenGraphics;
        GameManager.screenPainter.clear(0x1E5A1E);
        // The background is centred: a 200-wide image on a 240-wide screen is drawn at x 20.
        if (background != null && background.image != null)
            GameManager.screenPainter.drawImage(background, (GameManager.screenWidth - background.getWidth()) >> 1,
                    0, 0, 0, background.getWidth(), background.getHeight(), 0, 0);
        GameManager.applyTextStyle(GameManager.textPainter, 0, -1, (byte)2);
        switch (currentScreen)
        {
            case MAIN:
            case OPTIONS:
                GameManager.panelRenderer.setSelected(GameManager.menuCursor);
                GameManager.applyTextStyle(GameManager.panelRenderer.textHandler, 0, -1, (byte)2);
                GameManager.panelRenderer.draw(g);
                GameManager.drawMessageBar(9, currentScreen == MAIN ? -1 : 10, false, GameManager.screenPainter);
                break;
            case HELP:
                drawLines(GameManager.helpLines, helpTop);
                GameManager.drawMessageBar(-1, 10, false, GameManager.screenPainter);
                break;
            case ABOUT:
                drawText(CricketCanvas.game.nameText + "\n" + CricketCanvas.game.vendorText + "\n"
                        + GameManager.labels[37] + " " + CricketCanvas.game.versionText, 0, 34);
                GameManager.drawMessageBar(-1, 10, false, GameManager.screenPainter);
                break;
            case TEAM:
            case OPPONENT:
                drawTeam(currentScreen == TEAM ? 0 : 1);
                GameManager.drawMessageBar(9, 10, false, GameManager.screenPainter);
                break;
            case OVERS:
                drawText(teamNames[GameManager.userTeam] + " " + GameManager.labels[36] + " "
                        + teamNames[GameManager.opponentTeam] + "\n\n" + GameManager.labels[13] + "\n< "
                        + GameManager.overs + " >", 0, 34);
                GameManager.drawMessageBar(20, 10, false, GameManager.screenPainter);
                break;
            case CUP_TABLE:
                drawTable();
                GameManager.drawMessageBar(35, 10, false, GameManager.screenPainter);
                break;
            case CUP_END:
                drawText(cupNews, 0, 34);
                GameManager.drawMessageBar(-1, 10, false, GameManager.screenPainter);
                break;
        }
    }

    static void drawText(String text, int y, int flags)
    {
        GameManager.textPainter.drawText(GameManager.screenGraphics, 0, y, text.getBytes(), 0, flags);
    }

    // The help lines from the first one shown, as many as fit above the soft-key bar
    static void drawLines(String[] lines, int first)
    {
        int lineHeight = GameManager.textPainter.getFontSize();
        // Fits as many rows as possible above the soft-key bar, less one: with a 208-pixel screen,
        // a 20-pixel bar and 15-pixel lines, 188 / 15 = 12, so 11 rows. lines must hold a null
        // after its last entry, because this loop and the help scrolling stop only at a null.
        int rows = (GameManager.screenHeight - GameManager.getLineHeight()) / lineHeight - 1;
        for (int i = 0; i < rows && lines[first + i] != null; i++)
            GameManager.textPainter.drawText(GameManager.screenGraphics, 4, 2 + i * lineHeight,
                    lines[first + i].getBytes(), 0, 8);
    }

    void drawTeam(int channel)
    {
        Channel team = GameManager.scorer.teams[channel];
        GameManager.textPainter.drawText(GameManager.screenGraphics, 0, 4,
                GameManager.labels[channel == 0 ? 11 : 12].getBytes(), 0, 2);
        if (teamFlag != null && teamFlag.image != null)
            GameManager.screenPainter.drawImage(teamFlag, (GameManager.screenWidth - teamFlag.getWidth()) >> 1, 24, 0, 0,
                    teamFlag.getWidth(), teamFlag.getHeight(), 0, 0);
        String text = "< " + new String(team.name) + " >\n" + GameManager.labels[17] + " " + team.battingRating
                + "\n" + GameManager.labels[18] + " " + team.bowlingRating + "\n" + GameManager.labels[19] + " "
                + team.fieldingRating;
        GameManager.textPainter.drawText(GameManager.screenGraphics, 0, 70, text.getBytes(), 0, 2);
    }

    // The cup: the groups' table, or the ties of the knock-out stage
    void drawTable()
    {
        BoardState state = GameManager.tournament;
        SaveState[] rows = state.getStandings();
        int lineHeight = GameManager.textPainter.getFontSize();
        int y = 2;
        // The title label follows the stage: 29 plus the tournament type.
        String title = GameManager.labels[29 + state.getType()];
        GameManager.textPainter.drawText(GameManager.screenGraphics, 0, y, title.getBytes(), 0, 2);
        y += lineHeight;
        // With no standings, only the title is drawn.
        if (rows == null)
            return;
        if (state.getType() == 0)
        {
            // Type 0 gets a column header and a gap between the two halves of its rows.
            GameManager.textPainter.drawText(GameManager.screenGraphics, -4, y, GameManager.labels[28].getBytes(), 0, 16);
            y += lineHeight;
        }
        for (int i = 0; i < rows.length; i++)
        {
            // The gap comes before the second half: with ten rows, it comes before index 5.
            if (state.getType() == 0 && i == rows.length >> 1)
                y += 2;
            int team = rows[i].team;
            // The user's team is marked with a star.
            String name = (team == GameManager.userTeam ? "*" : "") + teamNames[team];
            GameManager.textPainter.drawText(GameManager.screenGraphics, 4, y, name.getBytes(), 0, 8);
            String figures = rows[i].played + "  " + rows[i].won + "  " + rows[i].lost + "  " + rows[i].tied
                    + "  " + rows[i].points;
            GameManager.textPainter.drawText(GameManager.screenGraphics, -4, y, figures.getBytes(), 0, 16);
            y += lineHeight;
        }
    }

    public void keyPressed(int key)
    {
        // Each move has a game action and a digit key: up is 1 or key 2 (18), down is 6 or key 8
        // (24), left is 2 or key 4 (20), right is 5 or key 6 (22). Select is fire, key 5 (21) or
        // the left soft key, and back is the right soft key.
        boolean up = key == 1 || key == 18;
        boolean down = key == 6 || key == 24;
        boolean left = key == 2 || key == 20;
        boolean right = key == 5 || key == 22;
        boolean select = key == 8 || key == 21 || key == 27;
        boolean back = key == 29;
        switch (currentScreen)
        {
            case MAIN:
                // Wraps both ways, because adding menuCount before the modulo keeps the value
                // positive: up from 0 with seven entries gives 6.
                if (up || down)
                    GameManager.menuCursor = (GameManager.menuCursor + (up ? -1 : 1) + GameManager.menuCount)
                            % GameManager.menuCount;
                else if (select)
                    choose(menuLabels[GameManager.menuCursor]);
                break;
            case OPTIONS:
                if (select)
                {
                    // Swaps the label: 14 becomes 15 with soundOn true, and 15 becomes 14 with
                    // soundOn false. The setting is saved and the list is rebuilt to show the new
                    // label.
                    boolean soundOn = GameManager.soundLabel == 14;
                    GameManager.soundLabel = soundOn ? 15 : 14;
                    GameManager.soundOn = soundOn;
                    AudioPlayer.soundOff = !soundOn;
                    GameManager.settingsStore.writeSettings();
                    enter(OPTIONS);
                }
                else if (back)
                    enter(MAIN);
                break;
            case HELP:
                // Scrolling down stops when the line after the top one is null.
                if (down && GameManager.helpLines[helpTop + 1] != null)
                    helpTop++;
                else if (up && helpTop > 0)
                    helpTop--;
                else if (back)
                    enter(MAIN);
                break;
            case ABOUT:
                if (back)
                    enter(MAIN);
                break;
            case TEAM:
            case OPPONENT:
                chooseTeam(left, right, select, back);
                break;
            case OVERS:
                // Overs step by 5 within 5 to 20.
                if (left && GameManager.overs > 5)
                    GameManager.overs -= 5;
                else if (right && GameManager.overs < 20)
                    GameManager.overs += 5;
                else if (select)
                    startMatch();
                else if (back)
                    enter(cup ? CUP_TABLE : OPPONENT);
                break;
            case CUP_TABLE:
                if (select)
                    nextCupMatch();
                else if (back)
                    enter(MAIN);
                break;
            case CUP_END:
                if (back || select)
                    enter(MAIN);
                break;
        }
    }

    void choose(int label)
    {
        switch (label)
        {
            case 0:
                cup = false;
                enter(TEAM);
                break;
            case 1:
                cup = true;
                enter(TEAM);
                break;
            case 2:
                // The cup's saved match is preferred, and the friendly is resumed only when no cup
                // match is stored. resuming is set here, whereas startMatch clears it.
                GameManager.savedMatchMode = 1;
                cup = GameManager.settingsStore.hasSavedMatch(1);
                GameManager.savedMatchMode = cup ? 1 : 0;
                GameManager.gameMode = GameManager.savedMatchMode;
                BoardAnimator.resuming = true;
                CricketCanvas.game.setScreen(GameManager.MATCH_SCREEN);
                break;
            case 5:
                enter(OPTIONS);
                break;
            case 6:
                enter(HELP);
                break;
            case 7:
                enter(ABOUT);
                break;
            case 8:
                CricketCanvas.midlet.destroyApp(true);
                CricketCanvas.midlet.notifyDestroyed();
                break;
        }
    }

    void chooseTeam(boolean left, boolean right, boolean select, boolean back)
    {
        int teams = cup ? CUP_TEAMS : TEAMS;
        boolean mine = currentScreen == TEAM;
        int team = mine ? GameManager.userTeam : GameManager.opponentTeam;
        if (left || right)
        {
            // Adding teams-1 steps back without going negative: left from 0 with ten teams gives
            // 9. The opponent screen keeps stepping past the user's team.
            do
                team = (team + (left ? teams - 1 : 1)) % teams;
            while (!mine && team == GameManager.userTeam);
            if (mine)
                GameManager.userTeam = team;
            else
                GameManager.opponentTeam = team;
            showTeam(mine ? 0 : 1, team);
        }
        else if (select && mine && cup)
        {
            // In the cup, selecting your team starts the tournament at type 0 and shows its table
            // instead of the opponent screen.
            GameManager.tournament.initType(0);
            enter(CUP_TABLE);
        }
        else if (select)
            enter(mine ? OPPONENT : OVERS);
        else if (back)
            enter(mine ? MAIN : TEAM);
    }

    // The cup moves on to your next fixture, or to its next stage when this one is played
    void nextCupMatch()
    {
        BoardState state = GameManager.tournament;
        // nextOpponent gives -1 when the current stage has no match left for the user.
        int opponent = state.nextOpponent();
        // Moves through the stages up to type 3. After each step the user's team must be among the
        // first getTeamCount standings, or the cup ends with label 34.
        while (opponent == -1 && state.getType() < 3)
        {
            state.initType(state.getType() + 1);
            boolean through = false;
            for (int i = state.getTeamCount() - 1; i >= 0; i--)
                through |= state.standings[i].team == GameManager.userTeam;
            if (!through)
            {
                endCup(34);
                return;
            }
            opponent = state.nextOpponent();
        }
        // After type 3, with no match left, the user wins only by topping the standings; type 4 is
        // set before the result is shown.
        if (opponent == -1)
        {
            boolean won = state.standings[0].team == GameManager.userTeam;
            state.initType(4);
            endCup(won ? 33 : 34);
            return;
        }
        GameManager.opponentTeam = opponent;
        enter(OVERS);
    }

    void endCup(int label)
    {
        cupNews = GameManager.labels[label];
        // The cup's saved-match flag is cleared and written out with the settings.
        GameManager.savedMatchMode = 1;
        SettingsStore.cupMatchSaved = false;
        GameManager.settingsStore.writeSettings();
        enter(CUP_END);
    }

    void startMatch()
    {
        // Mode 1 is the cup and 0 a friendly. The saved-match mode follows it, and resuming is
        // cleared, unlike with the Continue entry.
        GameManager.gameMode = cup ? 1 : 0;
        GameManager.savedMatchMode = GameManager.gameMode;
        GameManager.homeTeam = GameManager.userTeam;
        GameManager.awayTeam = GameManager.opponentTeam;
        BoardAnimator.resuming = false;
        CricketCanvas.game.setScreen(GameManager.MATCH_SCREEN);
    }
}
