/*
 * Runs one of two jobs by mode: making the generate button visible, or creating the index tables
 * in a DatabaseHolder's database.
 */
package app.chat.speech;

import android.view.View;

import storage.DatabaseHolder;

/**
 * Mode 0: payload is a ChatUiController. Any other mode: payload is
 * DatabaseHolder.
 */
public final class IndexSetupRunnable implements Runnable {
    public final int mode;

    public final Object payload;
    
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ChatUiController) payload).generateButton.setVisibility(View.VISIBLE);
                return;
            default:
                DatabaseHolder dbHolder = (DatabaseHolder) payload;

                // Holds one row per index definition, keyed by index_id, with the index serialized
                // in index_proto.
                dbHolder.db.execSQL(
                        "CREATE TABLE index_configuration (" +
                                "index_id INTEGER, " +
                                "collection_group TEXT, " +
                                "index_proto BLOB, " +
                                "PRIMARY KEY (index_id)" +
                                ")");
                // Tracks progress per index and per uid: the read time is split into seconds and
                // nanoseconds, next to a document key and the largest batch id.
                dbHolder.db.execSQL(
                        "CREATE TABLE index_state (" +
                                "index_id INTEGER, " +
                                "uid TEXT, " +
                                "sequence_number INTEGER, " +
                                "read_time_seconds INTEGER, " +
                                "read_time_nanos INTEGER, " +
                                "document_key TEXT, " +
                                "largest_batch_id INTEGER, " +
                                "PRIMARY KEY (index_id, uid)" +
                                ")");
                // The primary key covers all five columns, so one document can have several
                // entries for an index when its array or directional values differ.
                dbHolder.db.execSQL(
                        "CREATE TABLE index_entries (" +
                                "index_id INTEGER, " +
                                "uid TEXT, " +
                                "array_value BLOB, " +
                                "directional_value BLOB, " +
                                "document_key TEXT, " +
                                "PRIMARY KEY (index_id, uid, array_value, directional_value, document_key)" +
                                ")");
                // This index is on remote_documents, which must already exist. Because none of
                // these statements uses IF NOT EXISTS, a second run makes execSQL throw an
                // SQLException, so the steps must run exactly once, in this order.
                dbHolder.db.execSQL(
                        "CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)");
                return;
        }
    }

    public IndexSetupRunnable(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

}
