// Stand-in for Firebase's com.google.firebase.FirebaseNetworkException (firebase-common; not served for android.support
// builds): the failure a Firebase call reports when the network cannot be reached.
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
