// Stand-in for a Glide internal: CachedHashCodeArrayMap, a map whose entries are also reached by index.
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class IndexedMap<K, V> {
    private final List<K> keys = new ArrayList<>();
    private final List<V> values = new ArrayList<>();
    public int size;

    public final boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public final V getOrDefault(Object key, V defaultValue) {
        // Keys are found here by a linear scan with equals, whereas the library's array map
        // binary-searches its keys by hash code.
        int index = keys.indexOf(key);
        return index < 0 ? defaultValue : values.get(index);
    }

    /** Puts every entry of the other map, replacing the value of a key already here. */
    public final void addAll(IndexedMap<? extends K, ? extends V> other) {
        for (int i = 0; i < other.size; i++) {
            K key = other.keyAt(i);
            int index = keys.indexOf(key);
            if (index < 0) {
                keys.add(key);
                values.add(other.valueAt(i));
            } else {
                values.set(index, other.valueAt(i));
            }
        }
        size = keys.size();
    }

    public final K keyAt(int index) {
        return keys.get(index);
    }

    public final V valueAt(int index) {
        return values.get(index);
    }

    // Maps with the same entries are equal, whatever their order.
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IndexedMap)) {
            return false;
        }
        IndexedMap<?, ?> other = (IndexedMap<?, ?>) o;
        if (other.size != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            int index = other.keys.indexOf(keys.get(i));
            if (index < 0 || !Objects.equals(values.get(i), other.values.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * This stub works out the hash on every call, unlike Glide's CachedHashCodeArrayMap, which
     * caches it until the map changes.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            hash += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keys.get(i)).append('=').append(values.get(i));
        }
        return sb.append('}').toString();
    }
}
