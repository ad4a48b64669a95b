/*
 * Wraps a device Image together with its width and height. load fetches an image by id as it is.
 * loadTheme rebuilds a palette so that the base team colours become those of the team a resource
 * belongs to, then creates the image from it. cropInto cuts a region of one SpriteImage into
 * another. destroy clears the image and sets both sizes to 0.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SpriteImage {

    public Image image;

    private short width;
    private short height;


    public SpriteImage() {
        destroy();
    }


    public void destroy() {
        image = null;
        width = 0;
        height = 0;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Returns false when no image is found; width and height then keep their earlier values, since
     * destroy is not called here.
     */
    public boolean load(int imageId, Object unused) {
        image = ResourceLoader.getImage(imageId);
        if (image != null) {
            width = (short)image.getWidth();
            height = (short)image.getHeight();
            return true;
        }
        return false;
    }


public void loadTheme(int id, int[] colors, byte[][] maskData)
{
    destroy();
    // Ids not listed keep team 0, whose colours map onto themselves, so the palette comes out
    // unchanged.
    int teamId = 0;
    switch (id) {
        case 25602:
            teamId = GameManager.userTeam;
            break;
        case 19463:
        case 19464:
        case 19465:
            // These two groups of ids take opposite sides of the match, and flag 2048 swaps which
            // side each group gets.
            if (BoardAnimator.game.matchState.hasFlag(2048))
            teamId = BoardAnimator.game.matchState.homeTeam;
            else
            teamId = BoardAnimator.game.matchState.awayTeam;
            break;
        case 19462:
        case 19466:
        case 19467:
            if (BoardAnimator.game.matchState.hasFlag(2048))
            teamId = BoardAnimator.game.matchState.awayTeam;
            else
            teamId = BoardAnimator.game.matchState.homeTeam;
            break;
        case 7170:
            // Depends on the current screen: the team screen uses the user's team, and any other
            // screen uses the opponent.
            if (GameScreen.currentScreen == GameScreen.TEAM)
            teamId = GameManager.userTeam;
            else
            teamId = GameManager.opponentTeam;
            break;
        case 52224:
            teamId = GameManager.opponentTeam;
            break;
    }
    // Each table has twelve colours in the same slot order and starts with the same value
    // 16777215, so pixels of that colour are left as they are.
    int[] team1Colors = new int[] { 16777215, 2244904, 13421568, 664850, 13070, 615969, 1146153, 2987843, 2987843,
            4681810, 6457708, 9671475 };
    int[] team0Colors = new int[] { 16777215, 2311466, 7509628, 9460480, 12087040, 15115278, 16367412, 16633199,
            1256992, 2444093, 4630122, 11053115 };
    int[] team3Colors = new int[] { 16777215, 16757504, 16776960, 922948, 1974894, 4080831, 5857790, 8159994,
            2104893, 5786990, 8092320, 7559272 };
    int[] team2Colors = new int[] { 16777215, 11451066, 15330543, 1185823, 1713455, 2637137, 4674915, 6122360,
            1250067, 5131854, 7171437, 5723991 };
    int[] team8Colors = new int[] { 16777215, 1983015, 16776203, 997912, 23337, 33860, 45433, 640139, 1389339,
            2245930, 4681810, 9671475 };
    int[] team7Colors = new int[] { 16777215, 13517568, 13758459, 5707, 141423, 1263517, 3043031, 6398969, 529210,
            2770053, 3897522, 7503183 };
    int[] team10Colors = new int[] { 16777215, 3060993, 16763904, 5641762, 7411222, 9708336, 12402528, 13393280,
            2820109, 8656951, 12793511, 8140987 };
    int[] team9Colors = new int[] { 16777215, 15663104, 13421772, 591927, 1185864, 1976434, 3554727, 5599198,
            1249344, 4275323, 5920147, 4735874 };
    int[] team4Colors = new int[] { 16777215, 920074, 2696485, 6357506, 9110018, 14024707, 16723778, 16467012,
            1976864, 4279358, 10274749, 4692847 };
    int[] team5Colors = new int[] { 16777215, 1966091, 14079702, 10880267, 11665444, 13828909, 15598643, 16648335,
            8327451, 11016229, 15467366, 13379125 };
    int[] team11Colors = new int[] { 16777215, 14344759, 16645978, 9481, 12812, 540438, 2979646, 5483880, 2444093,
            3701574, 10732636, 8034623 };
    int[] team6Colors = new int[] { 16777215, 12322561, 12179160, 738339, 1539907, 2472804, 2805872, 3335036,
            2444093, 3701574, 16641937, 11053115 };
    int[] team12Colors = new int[] { 16777215, 12026421, 15842157, 1065026, 1466467, 1801344, 1946038, 1300960,
            2444093, 8565098, 16641937, 11053115 };
    int[] team13Colors = new int[] { 16777215, 4277870, 14540253, 14894357, 14510896, 15824692, 15895113, 16495764,
            11809293, 14503719, 12674667, 16620356 };
    // team0Colors is the source set and the chosen team's table supplies the replacements, so
    // teamId must lie in 0 to 13.
    byte[] palette = remapColors(team0Colors,
            (new int[][] { team0Colors, team1Colors, team2Colors, team3Colors, team4Colors, team5Colors, team6Colors,
                    team7Colors, team8Colors, team9Colors, team10Colors, team11Colors, team12Colors,
                    team13Colors })[teamId],
            ResourceLoader.getPalette(id));
    GameCanvas.updateCrc(palette);
    this.image = ResourceLoader.createImage(id, palette);
    if (image != null) {
        width = (short)image.getWidth();
        height = (short)image.getHeight();
        }

}


    /**
     * Edits the palette in place and returns the same array. Each three-byte group is compared
     * with every source colour in turn. On the first match it takes the target colour at the same
     * index and the inner loop stops, so one group changes at most once.
     */
    public byte[] remapColors(int[] sourceColors, int[] targetColors, byte[] palette) {
    // the last four bytes are left untouched
    for (int length = palette.length, i = 0; i < length - 4; i+= 3) {
        for (int count = sourceColors.length, j = 0; j < count; j++) {
            int source = sourceColors[j];
            // Channels are cast to byte so they compare equal to the signed palette bytes; a
            // channel of 204 (0xCC) becomes -52 on both sides.
            int red = (byte)((source & 0xFF0000) >> 16);
            int green = (byte)((source & 0xFF00) >> 8);
            int blue = (byte)((source & 0xFF) >> 0);
            if (red == palette[i] && green == palette[i + 1] && blue == palette[i + 2]) {
                int target = targetColors[j];
                byte b = (byte)((target & 0xFF0000) >> 16);
                byte b2 = (byte)((target & 0xFF00) >> 8);
                byte b3 = (byte)((target & 0xFF) >> 0);
                palette[i] = b;
                palette[i + 1] = b2;
                palette[i + 2] = b3;
                break;
            }
            }
        }

    return palette;
    }


    /**
     * Nothing happens when the source has no image or the target is null. Uses the region-copy
     * form of Image.createImage, and the target records the requested width and height.
     */
    public static void cropInto(SpriteImage source,
                                SpriteImage target, int x, int y, int width, int height, int transform)
    {
        if (source.image == null || target == null)
            return;

        target.image = Image.createImage(source.image, x, y, width, height, transform);
        if (target.image != null) {
            target.width = (short)width;
            target.height = (short)height;
       }
    }

}
