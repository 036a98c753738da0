// Stand-in for a Firebase Messaging internal: the queue of strings it keeps in SharedPreferences.
package storage;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public final class StringSetStore {
    public final Set<String> values = new LinkedHashSet<>();
    public SharedPreferences preferences;
    public String key;
    public String separator;
}
