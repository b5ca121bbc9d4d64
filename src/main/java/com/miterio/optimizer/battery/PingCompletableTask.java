/*
 * Runs a connectivity check as a CompletableTask action. On the background thread it sends an HTTP
 * HEAD request, then fetches ConnectionStats from the NetworkConnectivityManager and sets their
 * data-connected flag from the request's outcome. The lifecycle callbacks onStart, onFinish,
 * onError and onCancel forward to the OptimizerResultListener, and each is skipped when the
 * listener is null; onProgress does nothing. The nested Pinger turns every IOException into a
 * false result rather than throwing it.
 */
package com.miterio.optimizer.battery;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.utils.InternalLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class PingCompletableTask implements CompletableTask.TaskAction<ConnectionStats> {

    private final NetworkConnectivityManager mConnectivityManager;
    /**
     * May be null, so every forwarding callback checks it before calling.
     */
    private final OptimizerResultListener<ConnectionStats> mListener;

    PingCompletableTask(NetworkConnectivityManager networkConnectivityManager,
                        OptimizerResultListener<ConnectionStats> connectionListener) {
        mConnectivityManager = networkConnectivityManager;
        mListener = connectionListener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void onProgress(ConnectionStats connectionStats) {
    }

    @Override
    public void onFinish(ConnectionStats connectionStats) {
        if (mListener != null) {
            mListener.onComplete(connectionStats);
        }
    }

    @Override
    public void onError(Exception e) {
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }

    @Override
    public ConnectionStats doInBackground(CompletableTask<ConnectionStats> task) {
        // The stats are fetched only after the ping returns, which can take up to the 30 s connect
        // timeout plus the 30 s read timeout.
        boolean dataConnectedStatus = new Pinger().execute();
        ConnectionStats connectionStats = mConnectivityManager.getConnectionStats();
        connectionStats.setDataConnected(dataConnectedStatus);
        return connectionStats;
    }

    private static final class Pinger {
        private static final String PING_URL = "http://www.google.com";
        /**
         * The 30,000 ms limit is applied separately to connecting and to reading.
         */
        private static final int TIMEOUT = 30 * 1000;

        boolean execute() {
            boolean isConnected = false;
            try {
                URL url = new URL(PING_URL);
                HttpURLConnection urlc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlc.setConnectTimeout(TIMEOUT);
                urlc.setReadTimeout(TIMEOUT);
                // HEAD asks only for the status line and headers, so no body is downloaded.
                urlc.setRequestMethod("HEAD");
                // Turning caches off keeps a stored response from standing in for a live round
                // trip.
                urlc.setUseCaches(false);
                urlc.connect();
                int responseCode = urlc.getResponseCode();
                // Any 2xx or 3xx status counts as connected; for example 204 or 301 gives true,
                // while 404 or 500 gives false.
                isConnected = (responseCode >= 200 && responseCode <= 399);
            } catch (IOException e) {
                InternalLogger.error(Pinger.class.getSimpleName(), e);
            }
            return isConnected;
        }
    }
}
