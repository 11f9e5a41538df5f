package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import spec.ParcelSpec;

/**
 * Reads and writes keyed sections on top of a {@link Parcel}.
 * <p>
 * To write a tree structure, use {@link #beginSection(int)}; the order to write to sections
 * matters - call them in an ascending order.
 */
public final class ParcelCursor extends ParcelCursorBase {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int readPosition;

    /**
     * Prefix that grows by two spaces with each fork.
     */
    public final String indent;

    public final SparseIntArray sectionOffsets = new SparseIntArray();
    public int currentSection = -1;

    /**
     * Key of the entry last read by {@link #seekKey(int)}, -1 before any entry was read.
     */
    public int entryKey = -1;

    public ParcelCursor(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelSpec(), new ParcelSpec(), new ParcelSpec());
    }

    public ParcelCursor(Parcel parcel, int startPosition, int endPosition, String indent, ParcelSpec acceptor, ParcelSpec consumer, ParcelSpec inner) {
        super(acceptor, consumer, inner);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.indent = indent;
    }

    /**
     * Forks a new cursor over the same parcel, starting at the parcel's current position and
     * ending at the current read position (or at this cursor's end if nothing was read yet).
     */
    @Override
    public ParcelCursor fork() {
        return new ParcelCursor(
                parcel,
                parcel.dataPosition(),
                readPosition == startPosition ? endPosition : readPosition,
                indent + "  ",
                acceptor,
                consumer,
                inner);
    }

    @Override
    public boolean seekKey(int key) {
        while (readPosition < endPosition) {
            if (entryKey == key) {
                return true;
            } else if (String.valueOf(entryKey).compareTo(String.valueOf(key)) > 0) {
                // we're past the expected key, exit
                return false;
            } else {
                // seek over the entry
                parcel.setDataPosition(readPosition);
                var entryLength = parcel.readInt();
                entryKey = parcel.readInt();
                readPosition += entryLength;
            }
        }
        return entryKey == key;
    }

    @Override
    public void beginSection(int sectionId) {
        // patch the previous section's length into its header, then keep track of the new start position
        if (currentSection >= 0) {
            var prevOffset = sectionOffsets.get(currentSection);
            var pos = parcel.dataPosition();
            parcel.setDataPosition(prevOffset);
            // write the length into the header's first int
            parcel.writeInt(pos - prevOffset);

            parcel.setDataPosition(pos);
        }

        currentSection = sectionId;
        sectionOffsets.put(currentSection, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(sectionId);
    }

}
