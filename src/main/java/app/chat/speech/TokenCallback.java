/*
 * Holds three loosely typed values that each role reads differently. In then, a freshly fetched
 * messaging token is written to the token store, and when it differs from the stored registration
 * the default Firebase app receives a NEW_TOKEN broadcast before the token is passed on as the
 * task result. In onResult, created by TranslateRunnable, the English translation of a spoken
 * prompt is sent to the chat and saved with the original prompt and its language.
 */
package app.chat.speech;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.Callback;
import app.callbacks.FirestoreManager;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

/**
 * This class serves two roles. As a SuccessContinuation, then treats the fields as FirebaseMessaging,
 * scope and stored registration. As a Callback, onResult treats them as ChatScreen, original
 * prompt and language.
 */
public final class TokenCallback implements Callback, SuccessContinuation {
    public final Object target;
    public final String text;
    public final Object argument;

    @Override
    public final Task then(Object result) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        String senderScope = this.text;
        Store.Token registration = (Store.Token) this.argument;

        String token = (String) result;
        Store store = FirebaseMessaging.getStore(firebaseMessaging.context);
        String scope = firebaseMessaging.getSubtype();
        String appVersion = firebaseMessaging.metadata.getAppVersionName();

        // Encoding and writing happen under the store's lock so concurrent token writes do not
        // interleave; a null encoding writes nothing, and commit writes synchronously.
        synchronized (store) {
            String serialized = Store.Token.encode(token, appVersion, System.currentTimeMillis());
            if (serialized != null) {
                SharedPreferences.Editor edit = store.store.edit();
                edit.putString(store.createTokenKey(scope, senderScope), serialized);
                edit.commit();
            }
        }

        // The broadcast fires only for a first token or a changed one: with stored token "x" and
        // new token "x" nothing is sent.
        if (registration == null || !token.equals(registration.token)) {
            FirebaseApp firebaseApp = firebaseMessaging.firebaseApp;
            firebaseApp.checkNotDeleted();
            // "[DEFAULT]" is the name of the default FirebaseApp, so secondary apps never get the
            // NEW_TOKEN broadcast.
            if ("[DEFAULT]".equals(firebaseApp.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    StringBuilder message = new StringBuilder("Invoking onNewToken for app: ");
                    FirebaseApp app = firebaseMessaging.firebaseApp;
                    app.checkNotDeleted();
                    message.append(app.name);
                    Log.d("FirebaseMessaging", message.toString());
                }

                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new FcmBroadcastProcessor(firebaseMessaging.context).process(intent);
            }
        }

        // The token becomes the result of the continued task.
        return Tasks.forResult(token);
    }

    @Override
    public final void onResult(String translated) {
        ChatScreen chatScreen = (ChatScreen) this.target;
        String originalPrompt = this.text;
        String language = (String) this.argument;
        chatScreen.sendPrompt(translated, true);

        FirestoreManager.getInstance().savePrompt(chatScreen.activity, originalPrompt, translated, language);
    }

    public TokenCallback(Object target, String text, Object argument) {
        this.target = target;
        this.text = text;
        this.argument = argument;
    }
}
