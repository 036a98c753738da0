// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent offers the one local account (setting talkgpt.account.email).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    // No account picker runs here: the intent itself carries the local account, and handed back as the
    // activity result data, GoogleSignIn.getSignedInAccountFromIntent reads the account from it.
    public final Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, System.getProperty("talkgpt.account.email", "user@localhost"));
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        return intent;
    }
}
