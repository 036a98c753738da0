/*
 * Runnable that performs one of four setup jobs named by kind: wiring the search panel listeners
 * of a chat screen, connecting the shared BillingManager for an assistant activity, loading the
 * next pending summary URL of a share activity, or creating the target tables and indexes in a
 * database. Each job reads only target, cast to the type its kind needs, and a kind outside 0 to 3
 * matches no case and does nothing.
 */
package app.chat.speech;

import android.database.sqlite.SQLiteDatabase;

import app.billing.BillingConnectionListener;
import app.billing.BillingManager;
import app.billing.PurchasesListener;
import app.ui.callbacks.AssistantPurchaseListener;
import com.dralador.talkgpt.activities.AssistantActivity;
import com.dralador.talkgpt.activities.ShareActivity;
import com.android.billingclient.api.BillingClient;
import storage.DatabaseHolder;

import java.util.Objects;

/**
 * Runs one of several actions chosen by kind, and target is cast to the type that kind expects.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;

        switch (kind) {
            case 0:
                // Kind 0 receives the web bridge rather than the ChatScreen itself and reaches the
                // screen through its chat field.
                ChatScreen chatScreen = ((ChatScreen.WebChatBridge) this.target).chat;
                chatScreen.searchPanel.bindListeners(chatScreen.ui);
                return;

            case 1:
                AssistantActivity assistantActivity = (AssistantActivity) this.target;
                Objects.requireNonNull(assistantActivity);

                try {
                    BillingManager billingManager = BillingManager.getInstance();
                    AssistantPurchaseListener listener = new AssistantPurchaseListener(assistantActivity);
                    // The activity and purchase listener are put on the singleton before the
                    // client is built and connected, so they are already in place when the
                    // connection listener runs; any failure in this block is printed and
                    // swallowed.
                    billingManager.activity = assistantActivity;
                    billingManager.purchaseListener = listener;
                    billingManager.billingClient = BillingClient.newBuilder(assistantActivity).enablePendingPurchases().setListener(new PurchasesListener()).build();
                    billingManager.billingClient.startConnection(new BillingConnectionListener(billingManager));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            case 2:
                ShareActivity shareActivity = (ShareActivity) this.target;
                // retryCount picks the URL to try and must be below pendingUrls.length; it is
                // bumped after the load call, so with retryCount 0 this run loads pendingUrls[0]
                // and the next run loads pendingUrls[1].
                shareActivity.loadSummaryUrl(shareActivity.pendingUrls[shareActivity.retryCount]);
                shareActivity.retryCount++;
                return;

            case 3:
                DatabaseHolder databaseHolder = (DatabaseHolder) this.target;
                SQLiteDatabase db = databaseHolder.db;
                // These are plain CREATE statements, so this must run on a database that lacks
                // these tables; SQLite throws if any of the names already exists.
                db.execSQL("CREATE TABLE targets (target_id INTEGER PRIMARY KEY, canonical_id TEXT, snapshot_version_seconds INTEGER, snapshot_version_nanos INTEGER, resume_token BLOB, last_listen_sequence_number INTEGER,target_proto BLOB)");
                db.execSQL("CREATE INDEX query_targets ON targets (canonical_id, target_id)");
                db.execSQL("CREATE TABLE target_globals (highest_target_id INTEGER, highest_listen_sequence_number INTEGER, last_remote_snapshot_version_seconds INTEGER, last_remote_snapshot_version_nanos INTEGER)");
                db.execSQL("CREATE TABLE target_documents (target_id INTEGER, path TEXT, PRIMARY KEY (target_id, path))");
                db.execSQL("CREATE INDEX document_targets ON target_documents (path, target_id)");
                return;

        }
    }

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
