package app.chat.speech;

import android.view.View;
import android.widget.Toast;

import app.quatevik.StylePanel;
import storage.DatabaseHolder;
import remote.RemoteStream;
import remote.StreamState;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The kind picks the action: 0 reports an image error, 2 creates the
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
        // Any kind other than 0 or 2 breaks out of the switch and treats the target as a
        // RemoteStream.
        switch (this.kind) {
            default: {
                break;
            }
            case 2: {
                DatabaseHolder holder = (DatabaseHolder)this.target;
                // The composite primary keys allow one row per user and batch, and one row per
                // user, document path and batch.
                holder.db.execSQL("CREATE TABLE mutation_queues (uid TEXT PRIMARY KEY, last_acknowledged_batch_id INTEGER, last_stream_token BLOB)");
                holder.db.execSQL("CREATE TABLE mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))");
                holder.db.execSQL("CREATE TABLE document_mutations (uid TEXT, path TEXT, batch_id INTEGER, PRIMARY KEY (uid, path, batch_id))");
                return;
            }
            case 0: {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(((ChatScreen)this.target).activity, "Error generating image", 1).show();
                // The generate button comes back, so the next generation can be started.
                ChatUiController.getInstance().showGenerateButton();
                View progressBar = StylePanel.getInstance().progressBar;
                if (progressBar == null) return;
                // The progress bar may not exist yet, and then only the toast is shown.
                progressBar.setVisibility(8);
                return;
            }
        }
        RemoteStream stream = (RemoteStream)this.target;
        // The stream is marked healthy only while it is still started.
        if (stream.isStarted()) {
            stream.state = StreamState.Healthy;
        }
    }
}
