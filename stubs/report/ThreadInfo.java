// Stand-in for a Firebase Crashlytics internal: a thread of a crash report.
package report;

import java.util.List;

public final class ThreadInfo {
    public final String name;
    public final int importance;
    public final List<Object> frames;

    public ThreadInfo(String name, int importance, List<Object> frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }

    public static final class Builder {
        public String name;
        public int importance;
        public List<Object> frames;

        /**
         * Builds with unset fields, where Crashlytics rejects missing required ones.
         */
        public final ThreadInfo build() {
            return new ThreadInfo(name, importance, frames);
        }
    }
}
