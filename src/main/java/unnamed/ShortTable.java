/*
 * Holds a bare array of short values and has no behaviour of its own.
 */
package unnamed;

class ShortTable {

    short[] values;

}
