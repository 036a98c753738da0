package flatbuffers;

import java.nio.ByteBuffer;

import encoding.Utf8;

/**
 * A view on a table stored in a {@link ByteBuffer}, located through its vtable.
 */
public class Table {
    /**
     * The buffer holding the table.
     */
    public ByteBuffer bb;
    public int pos; // Position of the table in the buffer.

    public Table() {
        // Makes sure the shared codec instance exists.
        if (Utf8.instance == null) {
            Utf8.instance = new Utf8();
        }
    }

    public int vtable; // Offset of the vtable for this table.
    public int vtableLength; // Length of the vtable.

    /**
     * Points the table at a position in the buffer and reads its vtable.
     * A null buffer resets all positions to 0.
     */
    public final void init(int position, ByteBuffer byteBuffer) {
        bb = byteBuffer;
        if (bb != null) {
            pos = position;
            // The int stored at pos is the distance back to the vtable; for example, pos 100
            // holding 12 puts the vtable at 88.
            vtable = pos - bb.getInt(pos);
            // The first short of the vtable is its own length in bytes.
            vtableLength = bb.getShort(vtable);
        } else {
            pos = 0;
            vtable = 0;
            vtableLength = 0;
        }
    }

    /**
     * Returns the offset of the field within the vtable, or 0 past its end.
     */
    public final int offset(int vtableOffset) {
        // Reads past vtableLength would leave the vtable, so fields beyond it count as absent and
        // give 0.
        return vtableOffset < vtableLength ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
