/*
 * A stamp, three kind bytes, two counters and an enabled flag; reset, which the constructor also
 * runs, zeroes everything except enabled, which it sets to 1.
 */
package unnamed;

class ResetState
{
    long stamp;
    byte kindA;
    byte kindB;
    byte kindC;
    int countA;
    int countB;
    byte enabled;

    ResetState()
    {
        reset();
    }

    void reset()
    {
        stamp = 0;
        kindA = 0;
        kindB = 0;
        kindC = 0;
        countA = 0;
        countB = 0;
        enabled = 1;
    }
}
