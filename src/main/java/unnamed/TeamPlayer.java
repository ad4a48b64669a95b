package unnamed;

// A player of a team file: the name and the number whose bits hold the skills and traits
public class TeamPlayer
{
    public byte[] name;
    public int color;
    // skill levels, 0 best: batting, bowling, fielding
    public byte firstLevel;
    public byte secondLevel;
    public byte thirdLevel;

    public void reset()
    {
        name = null;
        color = 0;
        firstLevel = -1;
        secondLevel = -1;
        thirdLevel = -1;
    }

    // 2 bowls, 16 bats or bowls left-handed, 64 spins
    public boolean hasTrait(int trait)
    {
        return (color & trait) == trait;
    }
}
