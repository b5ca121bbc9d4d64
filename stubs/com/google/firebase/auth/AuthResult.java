// Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult: the user a sign-in produced.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    public AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
