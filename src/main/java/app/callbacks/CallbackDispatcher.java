/*
 * Dispatches several unrelated callbacks through one class holding a target object and a kind.
 * process groups SQL cursor rows into a map, but only for kind 3. The other methods cast target to
 * the type they need without looking at kind. accept handles an image-generation result for a
 * ChatScreen. onComplete turns a Firestore query into a JSON list of FeedModel. onProviderReady
 * attaches an event connector to an AnalyticsRecorder.
 */
package app.callbacks;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dralador.basegpt.model.FeedModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import campaigns.CampaignCache;
import connectors.EventConnector;
import deferred.DeferredValue;
import deferred.ProviderResult;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import functions.Transformer;
import json.JsonConverter;
import storage.SqlEventStore;
import tracking.AnalyticsRecorder;
import app.chat.speech.ChatScreen;
import app.chat.speech.DatabaseRunnable;
import app.chat.speech.UiResultRunnable;
import ui.UsageTracker;

public final class CallbackDispatcher implements
        Callback,
        OnCompleteListener,KeyValueListener,SqlEventStore.CursorFunction,DeferredValue.ProviderCallback,Transformer
{
    public final Object target;
    /**
     * Only process reads this value.
     */
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object process(Object input) {
        // Only kind 3 groups cursor rows. Every other kind returns null.
        switch (kind) {
            case 3:
                return collectMetadata((Map<Long, Set<SqlEventStore.Metadata>>) target, (Cursor) input);
            default:
                return null;
        }
    }

    /**
     * Column 0 is the key and columns 1 and 2 form one Metadata entry. For example, rows (5,a,b),
     * (5,c,d) and (7,e,f) give 5 → {(a,b),(c,d)} and 7 → {(e,f)}. The loop starts from the
     * cursor's current position and does not close the cursor.
     */
    private static Void collectMetadata(Map<Long, Set<SqlEventStore.Metadata>> result, Cursor cursor) {
        while(cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<SqlEventStore.Metadata> relations = result.get(id);
            if (relations == null) {
                relations = new HashSet<>();
                result.put(id, relations);
            }
            relations.add(new SqlEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public void accept(String message,String url) {
        ChatScreen chatScreen=(ChatScreen) target;
        // A null result, an empty string or the literal "error" all count as failure.
        if( message==null || message.equals("") || message.equals("error")) {
            Handler errorHandler = new Handler(Looper.getMainLooper());
            errorHandler.post(new DatabaseRunnable(chatScreen, 0));
            // The flag is cleared on the calling thread in both branches, so it may be false
            // before the posted runnable has run on the main thread.
            chatScreen.generatingImage = false;
        } else {
            // Adds one to the stored count, which starts at 0 if nothing is stored. This is a
            // separate read and write, not one atomic step.
            AppUtils.saveInt(chatScreen.activity, "imageCount", AppUtils.getInt(chatScreen.activity, "imageCount", 0) + 1);
            Handler mainHandler = new Handler(Looper.getMainLooper()); //Creating an object of `Handler` and use `getMainLooper` method of `Looper` object and pass into `Handler` constructor.
            mainHandler.post(new UiResultRunnable(chatScreen, message, url, 0));
            chatScreen.generatingImage = false;
            UsageTracker.getInstance().recordUse();
        }
    }

    @Override
    public void onResult(String result) {
        CreditManager creditManager = (CreditManager) target;
        creditManager.showBuyDialogIfReady();
    }

    @Override
    public void onComplete(Task task) {
        Callback callback = (Callback) target;
        if (task.isSuccessful()) {
            List<FeedModel> feeds = new ArrayList<>();
            // Documents are mapped in query order, so the JSON array keeps that order.
            for (QueryDocumentSnapshot document : (QuerySnapshot)task.getResult()) {
                FeedModel feed = document.toObject(FeedModel.class);
                feeds.add(feed);
            }
            callback.onResult(new JsonConverter().toJson(feeds));
        } else {
            Log.e("FirestoreManager", "Error getting documents.", task.getException());
            // On failure the callback receives null rather than JSON, so receivers must accept
            // both.
            callback.onResult(null);
        }
    }

    @Override
    public void onProviderReady(ProviderResult result) {
        AnalyticsRecorder analytics = (AnalyticsRecorder) target;
        // Setting the connector, flushing and subscribing happen as one unit under the recorder's
        // lock.
        synchronized (analytics) {
            analytics.connector = (EventConnector) result.get();
            analytics.flushPending();
            analytics.connector.subscribe(analytics.listener);
        }
    }
}
