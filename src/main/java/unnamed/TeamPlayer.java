package unnamed;

// A player of a team file: the name and the number whose bits hold the skills and traits
public class TeamPlayer
{
    public byte[] name;
    public int attributes;
    // skill levels, 0 best: batting, bowling, fielding
    public byte battingLevel;
    public byte bowlingLevel;
    public byte fieldingLevel;

    /**
     * Clears the player; -1 marks a level that is not set, since 0 is already the best level.
     */
    public void reset()
    {
        name = null;
        attributes = 0;
        battingLevel = -1;
        bowlingLevel = -1;
        fieldingLevel = -1;
    }

    // 2 bowls, 16 bats or bowls left-handed, 64 spins
    public boolean hasTrait(int trait)
    {
        // Every bit of the mask must be set, so a mask of several traits asks for all of them.
        return (attributes & trait) == trait;
    }
}
