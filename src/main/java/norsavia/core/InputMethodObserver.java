package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the enabled input methods and how many clients their running services have.
 */
public class InputMethodObserver extends ContentObserver implements WindowModeSource, Watcher {
    /**
     * Tracks enabled input methods through settings changes and reports, in getMode, whether a
     * running input method service has one client or several.
     */
    private final static String TAG = InputMethodObserver.class.getSimpleName();

    private final Context context;
    private final InputMethodManager inputMethodManager;
    private final ActivityManager activityManager;

    /**
     * Enabled input methods without the home launcher's one. The list is replaced on every
     * observed settings change.
     */
    private @NonNull List<InputMethodInfo> refreshInputMethods;
    // 0 - no input method service found, 1 - at most one client, 2 - more than one client
    private int state = 0;

    /**
     * Index in the last running-services list of an input method service with more than one
     * client. Integer.MAX_VALUE means nothing is cached, so refresh does a full scan.
     */
    private volatile int serviceIndex = Integer.MAX_VALUE;
    private ComponentName imeService;

    private final AtomicBoolean registered = new AtomicBoolean(false);

    InputMethodObserver(@NonNull final Context context) {
        // Settings change callbacks are delivered on the main looper.
        super(new Handler(context.getMainLooper()));

        this.context = context;

        this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        start();
    }

    private synchronized void refreshInputMethods() {
        refreshInputMethods = inputMethodManager.getEnabledInputMethodList();

        // drop the input method that belongs to the home launcher package
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // Resolves the default home activity. When none resolves, the list is kept as it is.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(info != null) {
            for(InputMethodInfo e : refreshInputMethods) {
                String pkg = e.getPackageName();
                if(pkg != null && pkg.equals(info.activityInfo.packageName)) {
                    // Removing inside the for-each works only because the loop breaks right after.
                    // Only the first matching input method is dropped.
                    refreshInputMethods.remove(e);
                    break;
                }
            }
        }
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (final Throwable e) { }
        // Unregisters the observer if it is still registered when the object is collected.
        stop();
    }

    @Override
    public void onChange(boolean selfChange) {
        refreshInputMethods();
    }

    @Override
    public final void start() {
        // compareAndSet makes start idempotent, so repeated calls register the observer only once.
        if(registered.compareAndSet(false, true)) {
            final ContentResolver resolver = context.getContentResolver();
            resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), false, this);
            resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, this);
            resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE), false, this);

            // Fills the list before any settings change so that refresh has something to match
            // against.
            refreshInputMethods();
        }
    }

    @Override
    public final int getMode() {
        return state;
    }

    @Override
    public synchronized final void refresh(@NonNull final AccessibilityService service) {
        // Stays 0 when no enabled input method service is running.
        state = 0;

        final List<ActivityManager.RunningServiceInfo> serviceInfo = activityManager.getRunningServices(Integer.MAX_VALUE);

        // Fast path that rechecks the cached index. The component check below catches a different
        // service now sitting at that position.
        if(serviceIndex < serviceInfo.size()) {
            ActivityManager.RunningServiceInfo info = serviceInfo.get(serviceIndex);
            if(info.service.equals(imeService)) {
                state = info.clientCount <= 1 ? 1 : 2;
                // The cache is dropped once the client count falls to one, so the next refresh
                // scans again.
                if(state == 1) {
                    serviceIndex = Integer.MAX_VALUE;
                    imeService = null;
                }
                return;
            }
        }

        // Full scan. A matching service with more than one client is cached and returned at once.
        // Otherwise state ends at 1 if any enabled input method service runs.
        for(int i = 0, le = serviceInfo.size(); i < le; ++i) {
            ActivityManager.RunningServiceInfo info = serviceInfo.get(i);
            for(InputMethodInfo e : refreshInputMethods) {
                if(info.service.equals(e.getComponent())) {
                    state = info.clientCount > 1 ? 2 : 1;
                    if(state == 2) {
                        serviceIndex = i;
                        imeService = info.service;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void stop() {
        // Unregisters only once, mirroring start.
        if(registered.compareAndSet(true, false))
            context.getContentResolver().unregisterContentObserver(this);
    }
}
