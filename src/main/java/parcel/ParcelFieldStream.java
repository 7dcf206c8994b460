/*
 * Reads and writes a Parcel as a series of size-prefixed fields. Each field is an int size that
 * counts its own eight-byte header, then an int id, then the payload. h opens a field and
 * back-patches the previous field's size once the next one starts. e walks forward over these
 * records by their sizes, and a opens a child stream over nested fields that shares the three maps
 * passed to the superclass.
 */
package parcel;

import android.os.Parcel;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import parcel.b_2;

public final class ParcelFieldStream extends b_2 {
    public final Parcel parcel;
    public final int startOffset;
    public final int endOffset;
    /**
     * Read cursor: the start of the next unread record.
     */
    public int nextFieldOffset;
    public final String indent;
    /**
     * Maps each written field id to the position of its size slot. A repeated id overwrites its
     * earlier position.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Id of the field being written, or -1 before the first h.
     */
    public int currentField = -1;
    public int currentFieldId = -1;

    public ParcelFieldStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelFieldStream(
            Parcel parcel,
            int startOffset,
            int endOffset,
            String indent,
            ArrayMap firstMap,
            ArrayMap secondMap,
            ArrayMap thirdMap
    ) {
        super(firstMap, secondMap, thirdMap);
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.nextFieldOffset = startOffset;
        this.indent = indent;
    }

    // Creates a stream over the nested fields that start at the current position.
    @Override
    public final ParcelFieldStream a() {
        var firstFieldOffset = this.parcel.dataPosition();
        // The child ends where the current field ends, or at the parent's end if no field has been
        // read yet.
        var lastFieldOffset = this.nextFieldOffset == this.startOffset ? this.endOffset : this.nextFieldOffset;
        return new ParcelFieldStream(this.parcel, firstFieldOffset, lastFieldOffset, this.indent + "  ", this.a, this.b, this.c);
    }

    // Moves forward through the fields until the given field id is reached.
    @Override
    public final boolean e(int fieldId) {
        // The cursor only moves forward, so earlier fields cannot be revisited.
        while (this.nextFieldOffset < this.endOffset) {
            if (this.currentFieldId == fieldId) {
                return true;
            }
            String sFieldNumber = String.valueOf(this.currentFieldId);
            String sTargetFieldId = String.valueOf(fieldId);
            if (sFieldNumber.compareTo(sTargetFieldId) > 0) {
                return false;
            }

            // Go ahead and read the next field number
            this.parcel.setDataPosition(this.nextFieldOffset);
            // After the id is read, the parcel is left at the field's payload.
            var size = this.parcel.readInt();
            this.currentFieldId = this.parcel.readInt();

            // size includes the header, so the cursor lands on the next record.
            this.nextFieldOffset += size;
        }
        return this.currentFieldId == fieldId;
    }

    // Starts a new field: a size placeholder followed by the field id.
    @Override
    public final void h(int what) {
        int writePosition;
        // Example: h(1) at position 0 writes 0 and 1. After 12 payload bytes the position is 20,
        // so h(2) writes 20 at 0 and opens field 2 at 20. The last field's size stays 0 until
        // another h call.
        if (this.currentField >= 0) {
            // write the size of the previous field
            int start = offsets.get(this.currentField);
            writePosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            this.parcel.writeInt(writePosition - start);
            this.parcel.setDataPosition(writePosition);

        }
        this.currentField = what;
        this.offsets.put(what, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(what);
    }
}
