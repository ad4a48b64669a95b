/*
 * Picks one of several fixed field layouts and installs it on the host game. chooseLayout maps an
 * aim zone and a random draw to a layout id, calls applyLayout, then stores the same id in the
 * static Game.fieldLayoutId. applyLayout builds a fresh 11-row table of three-int entries for that
 * id, shifts or scales it, and assigns it to the host's fieldLayout field. Ids 0 to 5 are also
 * recorded in GameManager.lastLayout, but layout 8 is applied without being recorded.
 */
package unnamed;

public class LayoutPicker
{
    /**
     * The game whose fieldLayout field receives each table that applyLayout builds.
     */
    final Game host;

    public LayoutPicker(Game owner)
    {
        host = owner;
    }

    /**
     * Zone 4 draws from layouts 0 to 2, and zones 1 to 3 draw from layouts 3 to 5; any other zone
     * changes nothing, so the host's table and Game.fieldLayoutId stay as they were.
     */
    public void chooseLayout(int aimZone)
    {
        if (aimZone == 4)
        {
            // Taking the draw modulo 9 and grouping the residues in threes works out the same as
            // taking it modulo 3: a draw of 40 gives 40 % 9 = 4, which selects layout 1.
            switch (GameManager.randomInt(79) % 9)
            {
                case 0:
                case 3:
                case 6:
                    applyLayout(0);
                    Game.fieldLayoutId = 0;
                    break;

                case 1:
                case 4:
                case 7:
                    applyLayout(1);
                    Game.fieldLayoutId = 1;
                    break;

                case 2:
                case 5:
                case 8:
                    applyLayout(2);
                    Game.fieldLayoutId = 2;
                    break;
            }
        }
        else if (aimZone == 1 || aimZone == 2 || aimZone == 3)
        {
            // Same residue grouping as above, shifted to layouts 3 to 5: a draw of 40 gives
            // residue 4 and so layout 4.
            switch (GameManager.randomInt(79) % 9)
            {
                case 0:
                case 3:
                case 6:
                    applyLayout(3);
                    Game.fieldLayoutId = 3;
                    break;

                case 1:
                case 4:
                case 7:
                    applyLayout(4);
                    Game.fieldLayoutId = 4;
                    break;

                case 2:
                case 5:
                case 8:
                    applyLayout(5);
                    Game.fieldLayoutId = 5;
                    break;
            }
        }
    }

    public void applyLayout(int layoutId)
    {
        // Stays null for an id that has no case, and then the host's current table is not
        // replaced.
        int[][] layout = null;

        switch (layoutId)
        {
            case 0:
                // Each row holds an x and a y, then a third value that neither the shift nor the
                // scaling below touches.
                layout = new int[][]
                {
                    { 165, 124, 80 },
                    { 227, 152, 360 },
                    { 287, 145, 80 },
                    { 252, 123, 180 },
                    { 216, 92, 80 },
                    { 126, 137, 360 },
                    { 92, 187, 360 },
                    { 328, 186, 180 },
                    { 348, 113, 360 },
                    { 270, 97, 300 },
                    { 79, 108, 360 }
                };
                // The loop bound of 11 must match the row count: a row added without raising the
                // bound misses the shift, and removing a row makes the loop throw
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 11; i++)
                {
                    // Adds 10 to every y in a freshly built array, so repeated calls never stack
                    // the offset; the first row's y of 124 becomes 134.
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            case 1:
                layout = new int[][]
                {
                    { 165, 124, 80 },
                    { 230, 158, 80 },
                    { 275, 149, 80 },
                    { 248, 123, 80 },
                    { 234, 92, 180 },
                    { 149, 97, 180 },
                    { 82, 181, 270 },
                    { 189, 191, 180 },
                    { 376, 159, 180 },
                    { 310, 99, 180 },
                    { 91, 113, 180 }
                };
                for (int i = 0; i < 11; i++)
                {
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            case 2:
                layout = new int[][]
                {
                    { 165, 124, 80 },
                    { 236, 153, 80 },
                    { 303, 134, 80 },
                    { 248, 123, 180 },
                    { 217, 94, 80 },
                    { 120, 129, 360 },
                    { 125, 195, 80 },
                    { 286, 194, 180 },
                    { 351, 109, 360 },
                    { 258, 88, 300 },
                    { 49, 157, 360 }
                };
                for (int i = 0; i < 11; i++)
                {
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            case 3:
                layout = new int[][]
                {
                    { 165, 123, 80 },
                    { 133, 114, 360 },
                    { 134, 141, 80 },
                    { 226, 190, 180 },
                    { 229, 144, 80 },
                    { 288, 142, 360 },
                    { 250, 122, 80 },
                    { 271, 107, 180 },
                    { 234, 98, 360 },
                    { 58, 167, 300 },
                    { 309, 94, 180 }
                };
                for (int i = 0; i < 11; i++)
                {
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            case 4:
                layout = new int[][]
                {
                    { 165, 124, 80 },
                    { 123, 133, 360 },
                    { 122, 164, 360 },
                    { 219, 174, 180 },
                    { 247, 149, 80 },
                    { 292, 138, 360 },
                    { 250, 123, 80 },
                    { 258, 106, 360 },
                    { 216, 95, 180 },
                    { 292, 198, 300 },
                    { 95, 97, 360 }
                };
                for (int i = 0; i < 11; i++)
                {
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            case 5:
                layout = new int[][]
                {
                    { 165, 124, 80 },
                    { 133, 114, 360 },
                    { 135, 142, 360 },
                    { 125, 176, 180 },
                    { 228, 144, 80 },
                    { 289, 142, 360 },
                    { 250, 122, 80 },
                    { 271, 108, 180 },
                    { 230, 98, 360 },
                    { 271, 200, 300 },
                    { 338, 110, 360 }
                };
                for (int i = 0; i < 11; i++)
                {
                    layout[i][1] = layout[i][1] + 10;
                }
                host.fieldLayout = layout;
                break;

            // chooseLayout never passes this id, so this case runs only when applyLayout is called
            // with 8 directly.
            case 8:
                layout = new int[][]
                {
                    { 330, 139, 80 },
                    { 337, 143, 360 },
                    { 345, 145, 80 },
                    { 356, 143, 180 },
                    { 363, 139, 80 },
                    { 366, 134, 360 },
                    { 358, 128, 80 },
                    { 350, 126, 180 },
                    { 342, 126, 360 },
                    { 333, 128, 80 },
                    { 327, 133, 180 }
                };
                // Scaled down instead of shifted
                for (int i = 0; i < 11; i++)
                {
                    // x is multiplied by 0.60 through MathUtil's fixed-point helpers, so the first
                    // row's x of 330 becomes about 198; the next line uses 0.58 for y, turning 139
                    // into about 80.
                    layout[i][0] = MathUtil.fromFixed(layout[i][0] * MathUtil.parseFixed("0.60"));
                    layout[i][1] = MathUtil.fromFixed(layout[i][1] * MathUtil.parseFixed("0.58"));
                }
                host.fieldLayout = layout;
                break;
        }

        // Because id 8 is never recorded, GameManager.lastLayout keeps the most recent of the
        // other layouts after layout 8 is shown.
        if (layoutId != 8)
        {
            GameManager.lastLayout = layoutId;
        }
    }
}
