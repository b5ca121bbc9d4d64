package br.com.oblavo.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import br.com.fs.core.utils.Logger;
import br.com.fs.fsanalytics.FsAnalytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * A helper used to define the method calls for Firebase and Fs analytics
 */
public final class AppAnalytics {

    private static final String TAG = AppAnalytics.class.getSimpleName();

    /**
     * Never null-checked here, unlike analytics below, so every logEvent overload needs a
     * FirebaseAnalytics instance.
     */
    private final FirebaseAnalytics mFirebaseAnalytics;
    /**
     * May be null; every Fs method checks it first and does nothing when it is absent.
     */
    private final FsAnalytics analytics;

    public AppAnalytics(FirebaseAnalytics pFirebaseAnalytics, FsAnalytics analytics) {
        this.mFirebaseAnalytics = pFirebaseAnalytics;
        this.analytics = analytics;
    }

    /**
     * This method is responsible for logging a simple event
     *
     * @param eventName name of event to log
     */
    public void logEvent(@NonNull String eventName) {
        // Passes a null bundle, so Firebase receives the event name with no params.
        logEvent(eventName, null, null, null, "Name event logged successfully");
    }

    /**
     * This method is responsible for logging an event that has key/value
     *
     * @param eventName name of event to log
     */
    public void logEvent(@NonNull String eventName, @NonNull String key, @NonNull String value) {
        // The single pair is copied into each container; the bundle holds it as a string param and
        // is what goes to Firebase.
        Bundle bundle = new Bundle();
        Map<String, Object> objectMap = new ArrayMap<>();
        Map<String, String> stringMap = new ArrayMap<>();

        objectMap.put(key, value);
        stringMap.put(key, value);
        bundle.putString(key, value);

        logEvent(eventName, stringMap, bundle, objectMap, "key/value event logged successfully");
    }

    /**
     * This method is responsible for logging an event with the params
     *
     * @param eventName name of event to log
     * @param map       key/vals params for the event
     */
    public void logEvent(@NonNull String eventName, @NonNull Map<String, String> map) {
        Bundle bundle = new Bundle();
        Map<String, Object> objectMap = new ArrayMap<>();

        // Every value is stored as a string. An empty map gives an empty bundle, not a null one.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
            objectMap.put(entry.getKey(), entry.getValue());
        }

        logEvent(eventName, map, bundle, objectMap, "Map event logged successfully");
    }

    /**
     * The message is logged only after Firebase returns, so an exception from logEvent skips the
     * debug line.
     */
    private void logEvent(@NonNull String eventName, Map<String, String> map, Bundle bundle, Map<String, Object> objectMap, String message) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
        Logger.debug(TAG, message);
    }

    /**
     * This method is responsible for tracking screen views e.g menu, settings, Home screen etc
     *
     * @param screenName name of screen
     */
    public void tagScreen(String screenName) {
        Logger.debug(TAG, "Screen event logged successfully");
    }

    /**
     * This method is responsible for tracking screen views e.g menu, settings, Home screen etc
     *
     * @param screenName name of screen
     */
    public void logFsScreen(@NonNull String screenName) {
        if (analytics != null) {
            analytics.logScreen(screenName);
        }
    }

    /**
     * This method is responsible for tracking events
     *
     * @param eventName name of event
     */
    public void logFsEvent(@NonNull String screenName, @NonNull String eventName, String label) {
        if (analytics != null) {
            // The overload without a value sends null, not 0, so the two calls stay
            // distinguishable downstream.
            analytics.logEvent(screenName, eventName, label, null);
        }
    }

    /**
     * This method is responsible for tracking events
     *
     * @param eventName name of event
     * @param value     value to monitor this event
     */
    public void logFsEvent(@NonNull String screenName, @NonNull String eventName, String label, long value) {
        if (analytics != null) {
            // The long is boxed here; an explicit 0 is sent as a value, unlike the overload above.
            analytics.logEvent(screenName, eventName, label, value);
        }
    }

    /**
     * This method is responsible for tracking custom dimension
     *
     * @param index tracking identifier
     * @param value custom dimension value
     */
    public void logFsCustomDimension(int index, @NonNull String value) {
        if (analytics != null) {
            analytics.logCustomDimension(index, value);
        }
    }


    /**
     * This method is responsible for tracking custom events
     *
     * @param index tracking identifier
     * @param value value to monitor this event
     */
    public void logFsCustomEvent(int index, @NonNull String name, @NonNull String description,
                                 @NonNull String method, String label, long value) {
        if (analytics != null) {
            analytics.logCustomEvent(index, name, description, method, label, value);
        }
    }

    /**
     * This method is responsible for tracking custom events
     *
     * @param index tracking identifier
     */
    public void logFsCustomEvent(int index, @NonNull String name, @NonNull String description, @NonNull String method, String label) {
        if (analytics != null) {
            // As with logFsEvent, leaving out the value sends null instead of 0.
            analytics.logCustomEvent(index, name, description, method, label, null);
        }
    }

}
