package options;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A key/value pair for use in {@link Options}.
 *
 * @param <T> The type of data the key is associated with.
 */
public final class Option<T> {
    // Updater that ignores the passed in value.
    public static final Updater<Object> emptyUpdater =
            new Updater<Object>() {
                @Override
                public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) { }
            };

    public final T value;
    public final String key;
    public final Updater<T> updater;
    /**
     * Cached encoding of key, filled lazily by Options.updateDiskCacheKey; volatile so other threads see
     * the array once it is set.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, Updater<T> updater) {
        // TextUtils.isEmpty rejects both a null and an empty key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Returns an option with a value that will be returned from
     * {@link Options#get(Option)} if the option is not explicitly contained in
     * an {@link Options} object.
     *
     * <p>Note, options with equal keys are treated as the same option.
     *
     * @param key          The key that identifies this option.
     * @param defaultValue The value to return if the key is not present.
     */
    @SuppressWarnings("unchecked")
    public static <T> Option<T> of(String key, T defaultValue) {
        // The unchecked cast holds for any T because the no-op updater never reads its value
        // argument.
        return new Option<T>(key, defaultValue, (Updater<T>) emptyUpdater);
    }

    @Override
    public final int hashCode() {
        // Hash and equality use only the key, so options with the same key but different defaults
        // or updaters are equal.
        return key.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * A callback interface to digest an option value whenever its encompassing {@link Options} is
     * digested.
     *
     * @param <T> The type of value the updater will update.
     */
    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
    @Override
    public final String toString() {
        // Only the key is printed; the default value is left out.
        final StringBuilder sb = new StringBuilder("Option{");
        sb.append("key='").append(key).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
