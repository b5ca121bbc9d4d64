/*
 * Reports whether the device has an active network, using the system ConnectivityManager.
 */
package fs.security.libapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Reachability {
    private final ConnectivityManager mConnectivityManager ;

    public Reachability(Context context) {
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Null network info means there is no active network, and a network that is still
        // connecting counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
