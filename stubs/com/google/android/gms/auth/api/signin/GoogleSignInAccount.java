// Stand-in for Google Sign-In's GoogleSignInAccount: the local account after sign-in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    // Null unless the options asked for the e-mail.
    public final String getEmail() {
        return email;
    }

    // Null unless the options asked for an ID token.
    public final String getIdToken() {
        return idToken;
    }
}
