/*
 * Tracks whether the application is in the foreground. The constructor computes the current state,
 * registers ForegroundCallbacks with the Application, and immediately reports that state to the
 * listener. After that, the callbacks update foregroundState and lastState and notify the listener
 * on transitions while registered. On API 21 and above, detection uses running-process
 * information. On older versions it uses the top running task, and only when GET_TASKS is
 * declared.
 */
package norsavia.core;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ForegroundMonitor {

    private static final String TAG = ForegroundMonitor.class.getSimpleName();
    /**
     * Held weakly, so the monitor does not keep the listener alive. The callbacks skip
     * notification once the listener is collected.
     */
    final WeakReference<ForegroundListener> listenerRef;
    private final ForegroundCallbacks lifecycleCallbacks;
    /**
     * Must be the Application object, because registerCallbacks casts it.
     */
    private Context appContext;
    /**
     * The latest computed state, 1 for foreground or 0 for background.
     */
    int foregroundState;
    /**
     * The last state reported to the listener. ForegroundCallbacks compares new states against it
     * to detect transitions.
     */
    int lastState;
    /**
     * The callbacks notify the listener only while this is true.
     */
    boolean registered;

    public ForegroundMonitor(Context context, ForegroundListener foregroundListener) {
        appContext = context;
        lifecycleCallbacks = new ForegroundCallbacks(this, (byte) 0);
        registered = false;
        listenerRef = new WeakReference<>(foregroundListener);
        boolean isInForeground = isAppInForeground(context);
        foregroundState = isInForeground ? 1 : 0;
        if (foregroundState > 0) {
            lastState = 1;
        } else {
            lastState = 0;
        }
        registerCallbacks(true);
        if (foregroundListener != null) {
            // The initial report is sent directly to the listener, even when the state is 0.
            foregroundListener.onForegroundChanged(lastState);
        }
    }

    /**
     * Returns false below API 21 when GET_TASKS is not declared in the manifest.
     */
    static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isForeground = isProcessForeground(context);
        } else if (ManifestVerifier.hasPermission(context, Manifest.permission.GET_TASKS)) {
            // Only the single top task is examined.
            ComponentName componentName = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
            String packageName = context.getApplicationContext().getPackageName();
            if (packageName != null) {
                isForeground = packageName.equals(componentName.getPackageName());
            }
        }
        return isForeground;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isProcessForeground(Context context) {
        boolean iscontain = false;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            // processState is read reflectively. A missing or inaccessible field, or a null along
            // the way, ends the scan with false.
            Field f = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            for (ActivityManager.RunningAppProcessInfo pr : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                // A process counts only if its importance is foreground or higher, it has no
                // importance reason code, its processState equals 2, and its package list is
                // non-empty.
                if (pr.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && pr.importanceReasonCode == 0 &&
                        f.getInt(pr) == 2 && pr.pkgList != null && pr.pkgList.length > 0) {
                    // Returns true on the first package name that matches this app's package.
                    for (String s : pr.pkgList) {
                        if (packageName != null) {
                            iscontain = packageName.equals(s);
                        }
                        if (iscontain) {
                            return iscontain;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e) {
        }
        return iscontain;
    }

    /**
     * Also sets registered, which gates listener notifications. Passing false stops notifications
     * but leaves the stored states as they are.
     */
    public final void registerCallbacks(boolean shouldRegister) {
        Application application = (Application) appContext;
        if (shouldRegister) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        registered = shouldRegister;
    }
}
