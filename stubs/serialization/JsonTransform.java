// Stand-in for a Firebase Crashlytics internal: the JSON transform of crash reports.
package serialization;

import android.util.JsonReader;

import java.io.IOException;

import stack.Frames;

public final class JsonTransform {
    public static final Frames frames = new Frames();

    /** Reads one object of a report. */
    public interface ObjectParser {
        Object readFromJson(JsonReader reader) throws IOException;
    }
}
