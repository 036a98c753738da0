/*
 * Callback receiving a key and its string value.
 */
package app.callbacks;

public interface KeyValueListener {
    void accept(String key, String value);
}
