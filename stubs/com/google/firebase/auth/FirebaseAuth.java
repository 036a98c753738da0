// Stand-in for Firebase Auth: signs in the one local account whose ID token the Google Sign-In stand-in issued.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    // Null before sign-in and after sign-out.
    public final synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public final synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String idToken = credential.idToken;
        // The Google Sign-In stand-in issues "local-id-token." followed by the account's e-mail.
        if (idToken == null || !idToken.startsWith("local-id-token.")) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired."));
        }
        final FirebaseUser user = new FirebaseUser(idToken.substring("local-id-token.".length()));
        currentUser = user;
        Log.d("FirebaseAuth", "signed in " + user.getEmail());
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public final synchronized void signOut() {
        currentUser = null;
    }
}
