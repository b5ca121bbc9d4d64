// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: a signed-in user whose id token is renewed from
// the sign-in server stand-in (FirebaseAuth.TOKEN_SERVER) on a forced refresh.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private String idToken;

    FirebaseUser(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) {
            try {
                idToken = FirebaseAuth.call("refresh", uid).getString("idToken");
            } catch (Exception e) {
                return Task.forException(e);
            }
        }
        return Task.forResult(new GetTokenResult(idToken));
    }
}
