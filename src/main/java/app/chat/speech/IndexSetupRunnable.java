package app.chat.speech;

import android.view.View;

import ac.n1_2;
import ga.j1_2;

/**
 * Mode 0: payload is a ChatUiController. Mode 1: payload is ga.i_2.a_2. Any other mode: payload is
 * j1_2.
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
            // Runs a backfill and logs the number of documents written. It then schedules a new
            // mode-1 runnable, so the backfill repeats for as long as the scheduler keeps running
            // it.
            case 1:
                {
                    final ga.i_2.a_2 runnable = (ga.i_2.a_2) payload;

                    ga.i_2 backfiller = runnable.this$0;
                    n1_2.b(
                            1,
                            "IndexBackfiller",
                            "Documents written: %s",
                            ((Integer) backfiller.b.V("Backfill Indexes", new l9.g0_2(backfiller, 2))).intValue()
                    );

                    long interval = ga.i_2.g;
                    runnable.a.b(
                            la.b_2.c_2.INDEX_BACKFILL,
                            interval,
                            new IndexSetupRunnable(runnable, 1)
                    );
                    return;
                }
            default:
                // These are plain CREATE statements, so they fail if a table or index already
                // exists; this must run only once on a given database.
                j1_2 dbHolder = (j1_2) payload;

                // One row per index_id.
                dbHolder.a.execSQL(
                        "CREATE TABLE index_configuration (" +
                                "index_id INTEGER, " +
                                "collection_group TEXT, " +
                                "index_proto BLOB, " +
                                "PRIMARY KEY (index_id)" +
                                ")");
                // One row per (index_id, uid) pair.
                dbHolder.a.execSQL(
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
                // Each entry is unique across all five key columns.
                dbHolder.a.execSQL(
                        "CREATE TABLE index_entries (" +
                                "index_id INTEGER, " +
                                "uid TEXT, " +
                                "array_value BLOB, " +
                                "directional_value BLOB, " +
                                "document_key TEXT, " +
                                "PRIMARY KEY (index_id, uid, array_value, directional_value, document_key)" +
                                ")");
                // Requires remote_documents to exist already with both read-time columns, or
                // execSQL throws.
                dbHolder.a.execSQL(
                        "CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)");
                return;
        }
    }

    public IndexSetupRunnable(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

}
