/*
 * Wraps one public int id, set by the constructor.
 */
package unnamed;

public class Counter
{
    public int id;

    public Counter(int id)
    {
        this.id = id;
    }
}
