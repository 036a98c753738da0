// Stand-in for Google Sign-In's GoogleSignIn: hands out the client and reads the signed-in account from the result data.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    // Without an account in the data (the sign-in was cancelled) the task fails with status 12501,
    // GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        String email = data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false) ? account : null;
        // The Firebase Auth stand-in accepts this token for the account.
        String idToken = data.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null ? "local-id-token." + account : null;
        return Tasks.forResult(new GoogleSignInAccount(email, idToken));
    }
}
