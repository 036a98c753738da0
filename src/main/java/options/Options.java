/*
 * Holds values keyed by Option and answers a lookup with the option's default when it is unset. It
 * feeds every stored pair into a digest for a cache key. Two Options instances are equal, and hash
 * alike, when their stored maps are.
 */
package options;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import util.IndexedMap;

/**
 * A set of {@link Option} values that can be digested into a key.
 */
public final class Options implements Key {
    public final IndexedMap<Option<?>, Object> values = new IndexedMap<Option<?>, Object>();

    @SuppressWarnings("unchecked")
    public final <T> T get(Option<T> option) {
        // containsKey, rather than a null check on the value, means an option explicitly set to
        // null yields null, not its default.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    public final void putAll(Options other) {
        // Option equality goes by key alone, so two Option objects with the same key address one
        // entry.
        values.addAll(other.values);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Entries are digested in index order, and each option's updater decides how its value
        // enters the digest. Options made with Option.of use an updater that adds nothing.
        for (int i = 0; i < values.size; i++) {
            Option key = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater updater = key.updater;
            // Key bytes are computed once and cached on the option.
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(Key.CHARSET);
            }
            updater.update(key.keyBytes, value, messageDigest);
        }
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Options{");
        sb.append("values=").append(values);
        sb.append('}');
        return sb.toString();
    }
}
