package app.chat.speech;

import android.view.View;
import android.widget.Toast;

import app.quatevik.StylePanel;
import auth.User;
import model.DocumentKey;
import mutation.MutationBatch;
import persistence.BatchLookup;
import persistence.Constants;
import persistence.DatabaseHolder;
import persistence.IndexBuilder;
import persistence.IndexManager;
import persistence.MigrationFlagCallback;
import persistence.MigrationRunner;
import persistence.MutationQueue;
import persistence.QueueStore;
import persistence.ResultCollector;
import remote.RemoteStream;
import remote.StreamState;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The kind picks the action: 0 reports an image error, 1 runs the overlay migration, 2 creates the
 * mutation tables, and any other value marks a remote stream healthy.
 */
public final class DatabaseRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    public DatabaseRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 0, 1 or 2 breaks out of the switch and treats the target as a
        // RemoteStream.
        switch (this.kind) {
            default: {
                break;
            }
            case 2: {
                DatabaseHolder holder = (DatabaseHolder)this.target;
                // The composite primary keys allow one row per user and batch, and one row per
                // user, document path and batch.
                holder.database.execSQL("CREATE TABLE mutation_queues (uid TEXT PRIMARY KEY, last_acknowledged_batch_id INTEGER, last_stream_token BLOB)");
                holder.database.execSQL("CREATE TABLE mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))");
                holder.database.execSQL("CREATE TABLE document_mutations (uid TEXT, path TEXT, batch_id INTEGER, PRIMARY KEY (uid, path, batch_id))");
                return;
            }
            case 1: {
                MigrationRunner runner = (MigrationRunner)this.target;
                Objects.requireNonNull(runner);
                // A one-element array lets the callback set the flag that is read below.
                Boolean[] pending = new Boolean[]{Boolean.FALSE};
                runner.constants.query("SELECT migration_name FROM data_migrations").forEach(new MigrationFlagCallback(pending));
                // With no pending migration, nothing is rebuilt and no row is deleted.
                if (!pending[0]) return;
                HashSet<String> uids = new HashSet<String>();
                runner.constants.query("SELECT DISTINCT uid FROM mutation_queues").forEach(new ResultCollector(uids, 1));
                QueueStore queueStore = runner.constants.queueStore;
                // Rebuild the overlays for the documents touched by each user's pending batches.
                for (String uid : uids) {
                    User user = new User(uid);
                    Constants constants = runner.constants;
                    MutationQueue mutationQueue = constants.mutationQueue(user);
                    BatchLookup batchLookup = new BatchLookup(constants, constants.serializer, user, mutationQueue);
                    Set<DocumentKey> keys = new HashSet<DocumentKey>();
                    // Keys from all batches are merged into one set, so each document is rebuilt
                    // only once per user.
                    for (MutationBatch batch : batchLookup.getAllBatches()) {
                        keys.addAll(batch.keys());
                    }
                    Constants indexConstants = runner.constants;
                    IndexManager indexManager = new IndexManager(indexConstants, indexConstants.serializer, user);
                    new IndexBuilder(queueStore, batchLookup, indexManager, runner.constants.mutationQueue(user)).build(keys);
                }
                // The marker row is deleted only after every user's overlays are built; if an
                // earlier step throws, the row stays for a later run.
                runner.constants.execute("DELETE FROM data_migrations WHERE migration_name = ?", new Object[]{"BUILD_OVERLAYS"});
                return;
            }
            case 0: {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(((ChatScreen)this.target).activity, "Error generating image", 1).show();
                View progressBar = StylePanel.getInstance().progressBar;
                if (progressBar == null) return;
                // The progress bar may not exist yet, and then only the toast is shown.
                progressBar.setVisibility(8);
                return;
            }
        }
        RemoteStream stream = (RemoteStream)this.target;
        int logTag = RemoteStream.LOG_TAG;
        // The stream is marked healthy only while it is still started.
        if (stream.isStarted()) {
            stream.state = StreamState.Healthy;
        }
    }
}
