/*
 * Offset, size, count and range fields of a record, tied to a Background2 owner; the constructors
 * set only the owner, so every int starts at zero.
 */
package unnamed;

class RecordHeader
{
    int offset;
    int length;
    int tag;
    int headerSize;
    int dataOffset;
    int dataSize;
    int entryCount;
    int minValue;
    int maxValue;
    final Background2 owner;

    private RecordHeader(Background2 owner)
    {
        this.owner = owner;
    }

    RecordHeader(Background2 owner, RecordHeader header)
    {
        this(owner);
    }
}
