package app.chat.speech;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.Callback;
import app.callbacks.FirestoreManager;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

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
        com.google.firebase.messaging.a_2.a_3 registration = (com.google.firebase.messaging.a_2.a_3) this.argument;

        String token = (String) result;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.c(firebaseMessaging.d);
        String scope = firebaseMessaging.d();
        String instanceId = firebaseMessaging.k.a();

        // The token is written under the store's lock, and nothing is written when serialization
        // returns null.
        synchronized (store) {
            String serialized = com.google.firebase.messaging.a_2.a_3.a(token, instanceId, System.currentTimeMillis());
            if (serialized != null) {
                SharedPreferences.Editor edit = store.a.edit();
                edit.putString(store.a(scope, senderScope), serialized);
                // commit writes synchronously before the broadcast check below.
                edit.commit();
            }
        }

        // The new-token broadcast is sent only when the token differs from the stored registration
        // or none exists, and only for the default app.
        if (registration == null || !token.equals(registration.a)) {
            w8.e_2 firebaseApp = firebaseMessaging.a;
            firebaseApp.a();
            if ("[DEFAULT]".equals(firebaseApp.b)) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    StringBuilder message = android.support.v4.media.b_2.d("Invoking onNewToken for app: ");
                    w8.e_2 app = firebaseMessaging.a;
                    app.a();
                    message.append(app.b);
                    Log.d("FirebaseMessaging", message.toString());
                }

                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new kb.n_2(firebaseMessaging.d).c(intent);
            }
        }

        // Returns an already-completed task carrying the token.
        return Tasks.forResult(token);
    }

    @Override
    public final void onResult(String translated) {
        ChatScreen chatScreen = (ChatScreen) this.target;
        String originalPrompt = this.text;
        String language = (String) this.argument;
        chatScreen.sendPrompt(translated, true);

        // Saves the original prompt, the translated text and the source language, in that order.
        FirestoreManager.getInstance().savePrompt(chatScreen.activity, originalPrompt, translated, language);
    }

    public TokenCallback(Object target, String text, Object argument) {
        this.target = target;
        this.text = text;
        this.argument = argument;
    }
}
