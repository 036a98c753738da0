// Stand-in for androidx.exifinterface (a dependency of Glide that the reachable registries do not serve): Glide reads an image's orientation through it; it hands on to the platform's ExifInterface.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public final class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        this.exif = new android.media.ExifInterface(inputStream);
    }

    public final int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
