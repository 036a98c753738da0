// Stand-in for a Firebase Crashlytics internal: its shared report encoder.
package encoders;

import java.nio.charset.StandardCharsets;

import encoding.Encoder;

public final class Encoders {
    /** Writes a payload's text form as UTF-8. */
    public static Encoder encoder = (payload, output) -> output.write(String.valueOf(payload).getBytes(StandardCharsets.UTF_8));
}
