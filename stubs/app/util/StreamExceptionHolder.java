// Stand-in for a Glide internal: the holder of the IOException a stream hit while an image was decoded.
package app.util;

import java.io.IOException;
import java.util.ArrayDeque;

import app.image.RecyclableBufferedStream;

public final class StreamExceptionHolder {
    public static final ArrayDeque<StreamExceptionHolder> pool = new ArrayDeque<>();

    public IOException exception;
    public RecyclableBufferedStream stream;
}
