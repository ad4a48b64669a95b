/*
 * Persists game settings in the record store through the static read and write buffers of
 * GameCanvas. A record is accepted only when it starts with the string BLUE FIELD. In storeSlot
 * the layout is that string, the games count, the sound flag, the friendly and cup saved-match
 * flags, then the SettingsRecord data; recordId holds just the string and the games count. Values
 * read are copied into GameManager, and values written are taken from it. getInstance creates one
 * shared store on first use.
 */
package unnamed;

public class SettingsStore {

    public CricketCanvas canvas;
    public static SettingsStore instance;

    String gameName;
    boolean fresh;
    int storeSlot = 0;
    int recordId = 1;
    public int gamesCount;
    public boolean  soundOn;
    public SettingsRecord data;
    public static boolean  friendlyMatchSaved = false;
    public static boolean  cupMatchSaved = false;

    int size;
    int headerSize;

    /**
     * The result follows GameManager.savedMatchMode: 0 gives the friendly flag, 1 the cup flag,
     * and any other value false.
     */
    public boolean hasSavedMatch(int mode) {
    boolean saved = false;
    if (GameManager.savedMatchMode == 0)
    saved = friendlyMatchSaved;
    else if (GameManager.savedMatchMode == 1)
    saved = cupMatchSaved;
    return saved;
    }


    public SettingsStore(CricketCanvas canvas) {
        this.canvas = canvas;

        gameName = "";
        fresh = true;
        size = 0;
        // The header costs 2 plus one per character, so BLUE FIELD gives 12. size counts bytes as
        // fields are added, here 12 + 4 + 1 plus the record data.
        headerSize = 2 + "BLUE FIELD".length() * 1;
        size += headerSize;
        gamesCount = -1;
        size += 4;
        soundOn = false;
        size += 1;

        data = new SettingsRecord(this);
        size += data.getSize();

    }


    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(CricketCanvas.getInstance());
        }
        return instance;
    }

    // this method fetches value from record store
    public synchronized void loadSlot() {
        // Reading starts at position 0 of the fetched record; a missing record leaves every field
        // as it was.
        GameCanvas.readPosition = 0;
        GameCanvas.readBuffer = canvas.readRecord(recordId);
        if (GameCanvas.readBuffer != null) {
            size = 0;
            gameName = GameCanvas.readString();
            // compatible store game-name
            if (gameName.compareTo("BLUE FIELD") == 0) {
                size += headerSize;
                gamesCount = GameCanvas.readInt();
                GameManager.gamesCount = gamesCount;
                size += 4;
                fresh = false;
                size += data.getSize();


            }
        }
    }

    public synchronized void saveSettings() {
        size = 0;
        size += headerSize;
        size += 4;
        size++;
        size += data.getSize();
        GameCanvas.writePosition = 0;
        // Only the header string and the games count go into this 40-byte buffer.
        GameCanvas.writeBuffer = new byte[40];
        GameCanvas.writeString("BLUE FIELD");
        gamesCount = GameManager.gamesCount;
        GameCanvas.writeInt(gamesCount);
        canvas.writeRecord(recordId, GameCanvas.writeBuffer);
    }


    public synchronized void loadSettings() {

        GameCanvas.readPosition = 0;
        GameCanvas.readBuffer = canvas.readRecord(storeSlot);
        if (GameCanvas.readBuffer != null) {
            size = 0;


            gameName = GameCanvas.readString();
            // Fields must be read in the same order that writeSettings writes them.
            if (gameName.compareTo("BLUE FIELD") == 0) {
                size += headerSize;
                gamesCount = GameCanvas.readInt();
                GameManager.gamesCount = gamesCount;
                size += 4;
                soundOn = GameCanvas.readBoolean();
                GameManager.soundOn = soundOn;
                size++;
                friendlyMatchSaved = GameCanvas.readBoolean();
                size++;
                cupMatchSaved = GameCanvas.readBoolean();
                size++;
                fresh = false;
                data.load();
                size += data.getSize();
            } else {
                fresh = true;
            }
        } else {
            fresh = true;
        }
        // A missing record and a different header both count as fresh, and reset then restores the
        // default data.
        if (fresh) {
            reset();
        }
    }

    public synchronized void writeSettings() {
        int bufferSize = 2616;
        size = 0;
        size += headerSize;
        size += 4;
        size += data.getSize();

        // The buffer is at least 2616 bytes and grows to size when the computed total is larger.
        if (size > 2616) {
            bufferSize = size;
        }
        GameCanvas.writePosition = 0;
        GameCanvas.writeBuffer = new byte[bufferSize];
        GameCanvas.writeString("BLUE FIELD");
        gamesCount = GameManager.gamesCount;
        GameCanvas.writeInt(gamesCount);

        soundOn = GameManager.soundOn;
        GameCanvas.writeBoolean(soundOn);
        GameCanvas.writeBoolean(friendlyMatchSaved);
        GameCanvas.writeBoolean(cupMatchSaved);

        data.save();

        canvas.writeRecord(storeSlot, GameCanvas.writeBuffer);
    }

    public void reset() {
        size = 0;
        size += headerSize;
        size += 4;
        data.reset();
        size += data.getSize();
    }


    /**
     * Copies the teams, over limit and difficulty of one stored level into GameManager and the
     * batter. levelIndex must be a valid index into data.levels.
     */
    public void applyLevel(int levelIndex, Batter batter) {
        GameManager.userTeam = data.levels[levelIndex].userTeam;
        GameManager.opponentTeam = data.levels[levelIndex].opponentTeam;
        GameManager.homeTeam = data.levels[levelIndex].matchHomeTeam;
        GameManager.awayTeam = data.levels[levelIndex].matchAwayTeam;
        batter.homeTeam = data.levels[levelIndex].homeTeam;
        batter.awayTeam = data.levels[levelIndex].awayTeam;
        batter.overLimit = data.levels[levelIndex].overLimit;
        batter.difficulty = data.levels[levelIndex].difficulty;
    }


    /**
     * Level 0 holds the friendly match and level 1 the cup match; the cup match also keeps a copy
     * of the cup's BoardState.
     */
    void saveFriendlyMatch(Board board, Batter batter) {
        data.levels[0].store(board, batter);
    }


    void restoreFriendlyMatch(Board board, Batter batter) {
        data.levels[0].restore(board, batter);
    }


    void saveCupMatch(Board board, Batter batter, BoardState cup) {
        data.levels[1].store(board, batter);
        data.boardState.copyFrom(cup);
    }

    void restoreCupMatch(Board board, Batter batter, BoardState cup) {
        data.levels[1].restore(board, batter);
        data.boardState.copyTo(cup);
    }
}
