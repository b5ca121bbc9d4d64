package br.com.fs.fsanalytics;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import br.com.fs.fsanalytics.config.Environment;

/**
 * The apps' analytics tracker: screens, events, custom events and user properties, each sent as one hit under the
 * tracking id, with the custom dimensions set so far (the carrier dimension from the start). This build has no
 * collection endpoint, so each hit is written to the log.
 */
public class FsAnalytics {

    private static final String TAG = "FsAnalytics";

    private final String trackingId;
    private final Environment environment;
    private final SparseArray<String> dimensions = new SparseArray<>();

    public FsAnalytics(Context context, String trackingId, int carrierDimension, String carrierValue,
                       Environment environment) {
        this.trackingId = trackingId;
        this.environment = environment;
        dimensions.put(carrierDimension, carrierValue);
    }

    public void logScreen(String screenName) {
        send("screen", screenName);
    }

    public void logEvent(String category, String action, String label) {
        logEvent(category, action, label, null);
    }

    public void logEvent(String category, String action, String label, Long value) {
        send("event", category + "/" + action + "/" + label + (value == null ? "" : "=" + value));
    }

    public synchronized void logCustomDimension(int index, String value) {
        dimensions.put(index, value);
    }

    public void logCustomEvent(int index, String name, String description, String method, String label, Long value) {
        send("custom", index + ":" + name + "/" + description + "/" + method + "/" + label
                + (value == null ? "" : "=" + value));
    }

    public void logUserProperty(String name, String value) {
        send("property", name + "=" + value);
    }

    private synchronized void send(String type, String hit) {
        Log.i(TAG, environment + " " + trackingId + " " + type + " " + hit + " " + dimensions);
    }
}
