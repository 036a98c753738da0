// Stand-in for Firebase Auth's AuthCredential: the Google ID token a sign-in presents.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
