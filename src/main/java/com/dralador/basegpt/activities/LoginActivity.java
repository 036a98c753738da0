/*
 * Signs the user in with Google and then with Firebase using the Google ID token. onCreate reads
 * the intent extras and builds a Google sign-in client that asks for an ID token and the e-mail.
 * It stores that client and the FirebaseAuth instance on the AuthManager singleton and wires the
 * button. The result returns in onActivityResult under request code 9001, which turns the token
 * into a Firebase credential. It relies on onCreate having set firebaseAuth on that singleton.
 * Completion is handed to SignInCompleteListener with a callback that saves the e-mail and moves
 * on.
 */
package com.dralador.basegpt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppUtils;
import app.callbacks.SignInClickListener;

import auth.AuthManager;
import auth.SignInCompleteListener;

import com.dralador.talkgpt.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class LoginActivity extends AppCompatActivity {
    /**
     * Passed on unchanged to the screen opened after sign-in.
     */
    public boolean fromIntro = false;
    /**
     * Must be a fully qualified class name because Class.forName loads it. When it is null,
     * sign-in only closes this screen.
     */
    public String callbackActivity = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here.
        if (requestCode == 9001) {
            AuthManager authManager = AuthManager.getInstance();
            AuthManager.SignInCallback callback = new AuthManager.SignInCallback() {
                @Override
                public void onSignedIn(String email) {
                    // Records the e-mail, then opens the screen the caller asked for, or goes back
                    // to the caller when none was passed.
                    AppUtils.saveString(LoginActivity.this, "userEmail", email);
                    if (callbackActivity != null) {
                        try {
                            Intent intent = new Intent(LoginActivity.this, Class.forName(callbackActivity));
                            intent.putExtra("fromIntro", fromIntro);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            // An unknown class name is only printed; finish below still runs, so
                            // the user lands back on the caller.
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            };
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when Google sign-in failed or was cancelled;
                    // that is logged and shown, and the screen stays.
                    String idToken = task.getResult(ApiException.class).getIdToken();
                    // Only the ID token is used; the access token argument is null.
                    AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
                    // addOnCompleteListener fires on success and on failure alike, while the
                    // failure listener adds a toast only on failure.
                    authManager.firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new SignInCompleteListener(callback))
                            .addOnFailureListener(this, error -> Toast.makeText(this, "Sign in failed", Toast.LENGTH_SHORT).show());
                } catch (ApiException e) {
                    Log.w("auth", "Google sign in failed", e);
                    Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any other error in handling the result is printed, and the screen stays open.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromIntro = getIntent().getBooleanExtra("fromIntro", false);
        callbackActivity = getIntent().getStringExtra("callbackActivity");
        AuthManager authManager = AuthManager.getInstance();
        // Requesting the ID token is what lets getIdToken return a value in onActivityResult;
        // requestEmail makes the e-mail part of the account.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Kept on the singleton so the click listener and onActivityResult use the same client and
        // auth instance.
        authManager.googleSignInClient = GoogleSignIn.getClient(this, options);
        authManager.firebaseAuth = FirebaseAuth.getInstance();
        final Button buttonGoogleSignIn = findViewById(R.id.login_button);
        buttonGoogleSignIn.setOnClickListener(new SignInClickListener(this,2));
    }
}
