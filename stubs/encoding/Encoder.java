// Stand-in for a Firebase encoders internal: an encoder of payloads to a stream.
package encoding;

import java.io.IOException;
import java.io.OutputStream;

import payload.Payload;

public interface Encoder {
    void encode(Payload payload, OutputStream output) throws IOException;
}
