// Stand-in for a Firestore internal: the SQLite schema (obfuscated name j1_2) that creates its tables.
package ga;

import android.database.sqlite.SQLiteDatabase;

public final class j1_2 {
    public SQLiteDatabase a;
}
