// Stand-in for Firebase's com.google.firebase.FirebaseException (firebase-common; not served for android.support builds).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
