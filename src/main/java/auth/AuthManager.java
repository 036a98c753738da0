package auth;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Holds the Google sign-in client and the Firebase auth that LoginActivity sets, for the sign-in
 * button and the sign-in result.
 */
public final class AuthManager {
    public static AuthManager instance;
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * Told when the Firebase sign-in has succeeded, with the signed-in user's e-mail.
     */
    public interface SignInCallback {
        void onSignedIn(String email);
    }
}
