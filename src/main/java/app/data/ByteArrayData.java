/*
 * Wraps a non-null byte array as a Glide Resource: the reported size is the array length, get
 * hands back the same array instance it was given, and recycling frees nothing.
 */
package app.data;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayData implements Resource<byte[]> {
    public final byte[] data;

    // a plain array holds nothing to recycle
    @Override
    public final void recycle() {
    }

    public ByteArrayData(byte[] data) {
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    @Override
    public final byte[] get() {
        return this.data;
    }
}
