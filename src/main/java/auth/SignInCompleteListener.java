package auth;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Hands a successful Firebase sign-in on to the callback; a failed one is only logged.
 */
public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final AuthManager.SignInCallback callback;

    public SignInCompleteListener(AuthManager.SignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            callback.onSignedIn(task.getResult().getUser().getEmail());
        } else {
            Log.w("auth", "signInWithCredential failed", task.getException());
        }
    }
}
