// Stand-in for a Firebase Crashlytics internal: the charset of its reports.
package report;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncoding {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
