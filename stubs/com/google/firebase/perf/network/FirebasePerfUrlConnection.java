// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfUrlConnection (not served for
// android.support builds): hands the connection back as it is, without measuring it.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
