package unnamed;

public class SaveState
{
    public int byteSize;
    public int slot1;
    public int slot2;
    public int slot3;
    public int slot4;
    public int slot5;
    public int slot6;
    public int slot7;
    public int slot8;

    final BoardState owner;

    public SaveState(BoardState owner)
    {
        this.owner = owner;
        reset();
    }

    public void reset()
    {
        byteSize = 0;

        slot1 = -1;
        byteSize += 4;
        slot2 = -1;
        byteSize += 4;
        slot3 = 0;
        byteSize += 4;
        slot4 = 0;
        byteSize += 4;

        slot5 = 0;
        byteSize += 4;
        slot6 = 0;
        byteSize += 4;
        slot7 = 0;
        byteSize += 4;
        slot8 = 0;
        byteSize += 4;
    }

    public void copyFrom(SaveState source)
    {
        slot1 = source.slot1;
        slot2 = source.slot2;
        slot3 = source.slot3;
        slot4 = source.slot4;

        slot5 = source.slot5;
        slot6 = source.slot6;
        slot7 = source.slot7;
        slot8 = source.slot8;

        byteSize = source.byteSize;
    }

    public void setSlot1(int value)
    {
        slot1 = value;
    }
}
