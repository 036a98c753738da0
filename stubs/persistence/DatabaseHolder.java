// Stand-in for a Firestore internal: the SQLite schema holder that creates its tables.
package persistence;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {
    public SQLiteDatabase database;
}
