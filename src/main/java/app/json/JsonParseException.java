package app.json;

/**
 * Thrown by JsonParser when the text is not JSON of the asked type.
 */
public final class JsonParseException extends RuntimeException {
    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
