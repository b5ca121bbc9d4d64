// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common; not served for android.support builds):
// a registry of named apps and their options, kept in this process.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    /** The default app, from the app's google-services string resources; null when they are absent. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            if (app != null) {
                return app;
            }
        }
        String appId = string(context, "google_app_id");
        if (appId == null) {
            return null;
        }
        FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(appId)
                .setApiKey(string(context, "google_api_key")).setProjectId(string(context, "project_id"))
                .setGcmSenderId(string(context, "gcm_defaultSenderId")).build();
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
            APPS.put(name, app);
            return app;
        }
    }

    private static String string(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }
}
