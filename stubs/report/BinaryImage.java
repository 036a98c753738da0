// Stand-in for a Firebase Crashlytics internal: a binary image of a crash report.
package report;

public final class BinaryImage {
    public final long size;
    public final long baseAddress;
    public final String name;
    public final String uuid;

    public BinaryImage(long size, long baseAddress, String name, String uuid) {
        this.size = size;
        this.baseAddress = baseAddress;
        this.name = name;
        this.uuid = uuid;
    }

    public static final class Builder {
        public long size;
        public long baseAddress;
        public String name;
        public String uuid;

        /**
         * Builds with unset fields, where Crashlytics rejects missing required ones.
         */
        public final Object build() {
            return new BinaryImage(size, baseAddress, name, uuid);
        }
    }
}
