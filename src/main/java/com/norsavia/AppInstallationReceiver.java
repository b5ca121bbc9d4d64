/*
 * Receives package added, removed and replaced broadcasts and forwards them to two listeners in
 * turn. register and unregister attach one shared static instance at runtime, guarded by the
 * registered flag. While registered, each event is keyed by the intent plus the APK's size and
 * modification time. A repeat of a key within 30 seconds of its first arrival is dropped.
 */
package com.norsavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norsavia.core.AppInstallationListener;
import norsavia.core.AppInstallationReceiverHandler;
import norsavia.core.AppInstallationReceiverInit;
import norsavia.core.ApplicationInfoQuery;
import norsavia.core.BoundedLinkedMap;
import norsavia.core.PackageEventHandler;
import norsavia.core.RetryingLoader;
import norsavia.core.WifiEventKey;

/**
 * Класс, который обрабатывает установку, удаление и замену пакетов.
 * Повторные интенты об одном и том же событии отбрасываются.
 */
@NotObfuscated
public class AppInstallationReceiver extends BroadcastReceiver {

    private static final String TAG = AppInstallationReceiver.class.getSimpleName();

    // Интервал, в течение которого повторный интент считается дубликатом
    private static final long FRESHNESS_ALLOWED_DIFFERENCE
            = TimeUnit.SECONDS.toMillis(30);

    /**
     * register and unregister both use this one object, so unregister removes exactly what
     * register added.
     */
    private static final AppInstallationReceiver instance
            = new AppInstallationReceiver();

    private static final String[] packageActions = new String[]{
            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REMOVED,
            Intent.ACTION_PACKAGE_REPLACED,
    };

    /**
     * Shared by all instances. It maps each event key to the time it was first seen, and it loses
     * a key when that key's repeat arrives.
     */
    private static BoundedLinkedMap<WifiEventKey, Long> recentEvents
            = new BoundedLinkedMap<>();

    private final List<AppInstallationListener> handlers;

    public AppInstallationReceiver() {
        new AppInstallationReceiverInit();

        List<AppInstallationListener> localHandlers = new ArrayList<>();
        localHandlers.add(new AppInstallationReceiverHandler());
        localHandlers.add(new PackageEventHandler());

        handlers = localHandlers;
    }

    public static synchronized void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package");

            context.registerReceiver(instance, filter);
            registered = true;
        }
    }

    /**
     * Volatile so that onReceive, which reads it without the lock, sees changes made by register
     * and unregister.
     */
    private static volatile boolean registered = false;

    public static synchronized void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(instance);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String eventAction = intent.getAction();

        if (!Arrays.asList(packageActions).contains(eventAction)) {
            return;
        }

        // Without a runtime registration, duplicates are not filtered and every matching intent
        // reaches the listeners.
        if (registered) {
            // Определение события по уникальным признакам и отсеивание
            // дубликатов интентов

            long timestamp = 0, length = 0;

            // For data "package:com.example.app" this yields "com.example.app".
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            new RetryingLoader<>();
            // When the lookup returns null, timestamp and length stay 0 and the key rests on the
            // intent alone.
            ApplicationInfo info = (ApplicationInfo) RetryingLoader.retryQuery(
                context, new ApplicationInfoQuery(packageName, 0));

            if (info != null) {
                File apk = new File(info.sourceDir);
                timestamp = apk.lastModified();

                File publicApk = new File(info.publicSourceDir);
                length = publicApk.length();
            }

            long now = System.currentTimeMillis();
            WifiEventKey key = new WifiEventKey(intent, length, timestamp);
            boolean fresh = true;
            Long oldReceivedTime = recentEvents.entries.get(key);

            // Example: a first intent at t=0 is stored and processed. The same key at t=10000 is
            // removed and, being under 30000 ms old, dropped. A third at t=12000 finds no entry,
            // so it is stored and processed again. A repeat at t=40000 instead would be removed
            // and processed.
            if (oldReceivedTime == null) {
                // Intent wasn't present in our map - put it in and
                // process.
                recentEvents.put(key, now);
            } else {
                // Intent was present in the map - remove it.
                recentEvents.entries.remove(key);

                // Повторный интент в пределах интервала считается дубликатом.
                if ((now - oldReceivedTime) < FRESHNESS_ALLOWED_DIFFERENCE) {
                    fresh = false;
                }
            }

            if (!fresh) {
                return;
            }
        }

        // Listeners run in constructor order.
        for (AppInstallationListener handler : handlers) {
            handler.onAppInstalled(context, intent);
        }
    }
}
