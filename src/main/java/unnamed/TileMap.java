/*
 * Holds a grid of short cell values, which stays null until a caller assigns it.
 */
package unnamed;

class TileMap
{
    short[][] cells;
}
