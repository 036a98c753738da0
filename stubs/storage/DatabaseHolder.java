// Stand-in for a Firestore internal: the SQLite schema holder that creates its tables.
package storage;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {
    public SQLiteDatabase db;
}
