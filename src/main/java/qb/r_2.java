package qb;

import com.google.gson.JsonParseException;

/**
 * The JSON syntax error the code catches under this name.
 */
public final class r_2 extends JsonParseException {
    public r_2(Throwable cause) {
        super(cause);
    }
}
