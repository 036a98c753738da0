package app.imageengine;

/**
 * Why an image load failed; cause is Glide's exception, or null when Glide gave none.
 */
public final class LoadException extends Exception {
    public LoadException(Throwable cause) {
        super(cause);
    }
}
