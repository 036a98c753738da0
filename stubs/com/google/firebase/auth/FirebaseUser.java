// Stand-in for Firebase Auth's FirebaseUser: the signed-in local account.
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    // The part of the e-mail before the '@'.
    public final String getDisplayName() {
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }
}
