/*
 * Loads the two sides of a match from string resources and reduces each squad to three team
 * ratings. load fetches fifteen strings for a team into the shared static buffer. It reads the
 * team name from the first string and fourteen players from the rest, decoding batting, bowling
 * and fielding levels from each player's number. stripTail, parseNumber and findBit do this
 * parsing, and sideOf maps a role and a state to side 0 or 1.
 */
package unnamed;

public class Scorer {
    /**
     * Entries 0 and 1 are the two sides that load fills.
     */
    public Channel[] teams;
    /**
     * Static, so one buffer is shared by every Scorer. The constructor nulls it, and load replaces
     * it and passes it to clearStrings when done.
     */
    public static String[] strings;

    public Scorer() {
        Scorer.strings = null;
        teams = new Channel[2];

        for (int i = 1; i >= 0; i--)
            teams[i] = new Channel(this);

        reset();
    }

    public void reset() {
        for (int i = 1; i >= 0; i--)
            teams[i].reset();
    }

    /**
     * Maps team numbers 0–13 to the code passed to loadStrings; any other team gives -1.
     */
    int lookupCode(int team) {
        int c = -1;

        switch (team) {
            case 0:
                c = 11264;
                break;
            case 1:
                c = 29696;
                break;
            case 2:
                c = 16384;
                break;
            case 3:
                c = 15360;
                break;
            case 4:
                c = 27648;
                break;
            case 5:
                c = 28672;
                break;
            case 6:
                c = 10240;
                break;
            case 7:
                c = 14336;
                break;
            case 8:
                c = 30720;
                break;
            case 9:
                c = 13312;
                break;
            case 10:
                c = 17408;
                break;
            case 11:
                c = 48128;
                break;
            case 12:
                c = 49152;
                break;
            case 13:
                c = 12288;
                break;
        }

        return c;
    }

    /**
     * Does nothing for a side other than 0 or 1, or for team -1. Each player string holds the name
     * before the first '$' and the number between the first and second '$'.
     */
    public void load(int side, int team) {
        if (side < 0 || side > 1 || team == -1)
            return;

        Scorer.strings = GameManager.clearStrings(Scorer.strings);
        Scorer.strings = new String[15];

        CricketCanvas.game.loadStrings(lookupCode(team), Scorer.strings);

        ResourceLoader.refresh();
        teams[side].reset();

        int i = 0; // String counter
        int j; // Player counter

        // Get name
        byte[] line = Scorer.strings[i++].getBytes();
        teams[side].name = stripTail(line);

        // Reset total name length
        teams[side].totalNameLength = 0;

        // Get players, name and number share one string
        for (j = 13; j >= 0; j--) {
            // Get name
            line = Scorer.strings[i].getBytes();
            // The index is not advanced here: name and number come from the same string, and only
            // the second read moves on, so strings 1–14 hold players 0–13.
            teams[side].roster[13 - j].name = stripTail(line);

            // Add to total name length
            teams[side].totalNameLength += teams[side].roster[13 - j].name.length;

            // Get the number: its bits hold the skill levels and traits
            line = Scorer.strings[i++].getBytes();
            teams[side].roster[13 - j].attributes = parseNumber(line);

            // Get skill levels
            teams[side].roster[13 - j].battingLevel = findBit(teams[side].roster[13 - j].attributes, 0);
            teams[side].roster[13 - j].bowlingLevel = findBit(teams[side].roster[13 - j].attributes, 1);
            teams[side].roster[13 - j].fieldingLevel = findBit(teams[side].roster[13 - j].attributes, 2);

            // Add the levels to the team's ratings
            teams[side].battingRating += teams[side].roster[13 - j].battingLevel;
            teams[side].bowlingRating += teams[side].roster[13 - j].bowlingLevel;
            teams[side].fieldingRating += teams[side].roster[13 - j].fieldingLevel;
        }

        // When every level is 0–2, the 14 players sum to at most 28, so the rating runs from 100
        // when all levels are 0 down to 0 when all are 2. Example: a sum of 7 gives 100 - 700 / 28
        // = 75.
        teams[side].battingRating = 100 - ((teams[side].battingRating * 100) / (14 * 2));
        teams[side].bowlingRating = 100 - ((teams[side].bowlingRating * 100) / (14 * 2));
        teams[side].fieldingRating = 100 - ((teams[side].fieldingRating * 100) / (14 * 2));

        Scorer.strings = GameManager.clearStrings(Scorer.strings);
    }

    /**
     * Each skill owns three adjacent bits, starting at 0x800 for batting, 0x4000 for bowling and
     * 0x20000 for fielding. The result is the position 0–2 of the lowest set bit, or -1 when none
     * is set. An unknown skill leaves mask 0, which every value matches, so it yields 0. Example:
     * 0x1000 with skill 0 gives 1.
     */
    public byte findBit(int attributes, int skill) {
        byte result = -1;
        int mask = 0;

        switch (skill) {
            case 0:
                mask = 0x000800;
                break;
            case 1:
                mask = 0x004000;
                break;
            case 2:
                mask = 0x020000;
                break;
            default:
                break;
        }

        for (int i = 0; i < 3; i++) {
            if ((attributes & mask) == mask) {
                result = (byte)i;

                break;
            }

            mask <<= 1;
        }

        return result;
    }

    /**
     * Returns the bytes before the first '$', or the whole input when there is none; null or empty
     * input gives null. Example: "abc$2048$" gives "abc".
     */
    public byte[] stripTail(byte[] source) {
        // Source null or empty, finish
        if (source == null || source.length == 0)
            return null;

        int sourceLength = source.length;
        int delimiterIndex = sourceLength;

        byte[] temp = new byte[sourceLength];

        // Setup temporary array
        int i = 0;

        while (i < sourceLength) {
            if (source[i] == (byte)36) { // 36 denotes the '$' character
                temp[i] = (byte)36;
                delimiterIndex = i;

                break;
            }
            else {
                temp[i] = source[i];
            }

            i++;
        }

        // The result is sized to the '$' position, so the copy loop below stops at the '$' or at
        // the end.
        byte[] result = new byte[delimiterIndex];

        for (int j = 0; j < temp.length && temp[j] != (byte)36; j++)
            result[j] = temp[j];

        return result;
    }

    /**
     * Reads the decimal digits between the first and second '$', stopping at the second '$' or at
     * the end. Input that is null, empty or has no '$' gives 0. Example: "abc$2048$" gives 2048.
     */
    public int parseNumber(byte[] source) {
        // Source null or empty, finish
        if (source == null || source.length == 0)
            return 0;

        int result = 0;
        int i = 0;
        int pass = 0;
        int sourceLength = source.length;

        while (i < sourceLength) {
            if (source[i] == (byte)36) { // 36 denotes the '$' character
                if (pass == 0)
                    pass = 1;
                else
                    return result;
            }

            if (pass == 1) {
                if (source[i] != (byte)36)
                    result = ((result * 10) + (source[i] - (byte)48)); // The '48' denotes the numeric characters from 0 to 9
            }

            i++;
        }

        return result;
    }

    /**
     * Returns 1 when state matches the value paired with the role (0 for role 1, 1 for role 2, 2
     * for role 4) and 0 otherwise; any other role gives -1.
     */
    public static int sideOf(int role, int state) {
        int side = -1;

        switch (role) {
            case 1:
                if (state == 0)
                    side = 1;
                else
                    side = 0;

                break;
            case 2:
                if (state == 1)
                    side = 1;
                else
                    side = 0;

                break;
            case 4:
                if (state == 2)
                    side = 1;
                else
                    side = 0;

                break;
        }

        return side;
    }
}
