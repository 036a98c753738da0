package flatbuffers;

import java.nio.ByteBuffer;

import encoding.BufferFactory;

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
        // Makes sure the shared factory instance exists.
        if (BufferFactory.instance == null) {
            BufferFactory.instance = new BufferFactory();
        }
    }

    public int vtable; // Offset of the vtable for this table.
    public int vtableLength; // Length of the vtable.

    /**
     * Points the table at a position in the buffer and reads its vtable.
     * A null buffer resets all positions to 0.
     */
    public final void init(int i, ByteBuffer byteBuffer) {
        bb = byteBuffer;
        if (bb != null) {
            pos = i;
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
    public final int offset(int i) {
        // Reads past vtableLength would leave the vtable, so fields beyond it count as absent and
        // give 0.
        return i < vtableLength ? bb.getShort(vtable + i) : 0;
    }
}
