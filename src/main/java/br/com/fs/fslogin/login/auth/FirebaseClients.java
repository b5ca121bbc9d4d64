/*
 * Looks up the Firebase app registered under LoginProvider.FIREBASE_APP_NAME_CARRIER, and its
 * FirebaseAuth, for LoginService's sign-in and token calls.
 */
package br.com.fs.fslogin.login.auth;

import br.com.fs.fslogin.login.provider.LoginProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseClients {

    static FirebaseApp getFirebaseApp() {
        // FirebaseApp.getInstance throws IllegalStateException if no app with this name has been
        // initialized yet.
        return FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER);
    }

    static FirebaseAuth getFirebaseAuth() {
        return FirebaseAuth.getInstance(getFirebaseApp());
    }
}
