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
    public static boolean  mazeAvailable = false;
    public static boolean  isswam = false;

    int size;
    int headerSize;

    public boolean getFlag(int flagId) {
    boolean flag = false;
    if (GameManager.savedMatchMode == 0)
    flag = mazeAvailable;
    else if (GameManager.savedMatchMode == 1)
    flag = isswam;
    return flag;
    }


    public SettingsStore(CricketCanvas canvas) {
        this.canvas = canvas;

        gameName = "";
        fresh = true;
        size = 0;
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
        GameCanvas.readPosition = 0;
        GameCanvas.readBuffer = ((GameCanvas) canvas).readRecord(recordId);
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
        GameCanvas.writeBuffer = new byte[40];
        GameCanvas.writeString("BLUE FIELD");
        gamesCount = GameManager.gamesCount;
        GameCanvas.writeInt(gamesCount);
        ((GameCanvas)canvas).writeRecord(recordId, GameCanvas.writeBuffer);
    }


    public synchronized void loadSettings() {

        GameCanvas.readPosition = 0;
        GameCanvas.readBuffer = ((GameCanvas) canvas).readRecord(storeSlot);
        if (GameCanvas.readBuffer != null) {
            size = 0;


            gameName = GameCanvas.readString();
            if (gameName.compareTo("BLUE FIELD") == 0) {
                size += headerSize;
                gamesCount = GameCanvas.readInt();
                GameManager.gamesCount = gamesCount;
                size += 4;
                soundOn = GameCanvas.readBoolean();
                GameManager.soundOn = soundOn;
                size++;
                mazeAvailable = GameCanvas.readBoolean();
                size++;
                isswam = GameCanvas.readBoolean();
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
        GameCanvas.writeBoolean(mazeAvailable);
        GameCanvas.writeBoolean(isswam);

        data.save();

        ((GameCanvas) canvas).writeRecord(storeSlot, GameCanvas.writeBuffer);
    }

    public void reset() {
        size = 0;
        size += headerSize;
        size += 4;
        data.reset();
        size += data.getSize();
    }


    public void applyLevel(int levelIndex, Batter batter) {
        GameManager.userTeam = data.levels[levelIndex].selectedIndex;
        GameManager.opponentTeam = data.levels[levelIndex].cursorX;
        GameManager.homeTeam = data.levels[levelIndex].frameCount;
        GameManager.awayTeam = data.levels[levelIndex].tickCount;
        batter.homeTeam = data.levels[levelIndex].homeTeam;
        batter.awayTeam = data.levels[levelIndex].awayTeam;
        batter.overLimit = data.levels[levelIndex].overLimit;
        batter.difficulty = data.levels[levelIndex].difficulty;
    }


    void bowlDelivery(Board board, Batter batter) {
        data.levels[0].store(board, batter);
    }


    void batDelivery(Board board, Batter batter) {
        data.levels[0].restore(board, batter);
    }


    void fieldDelivery(Board board, Batter batter, BoardState side) {
        data.levels[1].store(board, batter);
        data.boardState.copyFrom(side);
    }

    void fieldReturn(Board gameState, Batter levelData, BoardState side) {
        data.levels[1].restore(gameState, levelData);
        data.boardState.copyTo(side);
    }
}
