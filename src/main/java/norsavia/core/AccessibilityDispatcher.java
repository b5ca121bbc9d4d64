package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide hub that routes accessibility events to handlers stored under single event-type
 * bits. It keeps the service info's event mask and package filter in step with those handlers and
 * reports service state to listeners.
 */
public final class AccessibilityDispatcher implements norsavia.core.AccessibilityEventListener, norsavia.core.PackageChangeListener {

    /** Handlers registered for event type */
    final SparseArray<CopyOnWriteArrayList<norsavia.core.HandlerEntry>> handlersByEventType = new SparseArray<>();

    /**
     * Weak, so the dispatcher can be collected once no caller holds it; getInstance then builds a
     * new one.
     */
    private static WeakReference<AccessibilityDispatcher> instance;
    final Context context;
    private final Set<AccessibilityServiceListener> serviceListeners = new HashSet<>();
    private final List<AccessibilityStateChangeListener> stateListeners = new LinkedList<>();
    private final AccessibilityConfig config;
    /**
     * Guarded by its own monitor; refreshServiceInfo rewrites its fields in place.
     */
    private final AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
    /**
     * Connection timeouts and settings observer callbacks run on the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String serviceComponentName;
    private final norsavia.core.SettingsObserver secureSettingsObserver;
    private final norsavia.core.SettingsObserver accessibilityEnabledObserver;
    private final InstalledPackageTracker packageTracker = new InstalledPackageTracker(this);
    /**
     * One thread, so async events are handled in the order they arrive.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor(new norsavia.core.PriorityThreadFactory());
    private norsavia.core.AccessibilityEventListener eventHandler;
    // To calculate timeout after user enables accessibility service
    private norsavia.core.ConnectionTimeoutTask pendingTimeout;
    /**
     * Starts as Unknown; the first addStateListener sets the real value.
     */
    final AtomicReference<AccessibilityState> state = new AtomicReference<>(AccessibilityState.Unknown);
    /**
     * Keyed by result action and guarded by its own monitor; ActionResultReceiver takes the entry
     * out when the matching result arrives.
     */
    final Map<String, Set<ServiceDescriptor>> pendingActions = new HashMap<>();
    private final BroadcastReceiver resultReceiver = new norsavia.core.ActionResultReceiver(this);

    private AccessibilityDispatcher(Context context) {
        this.context = context.getApplicationContext();

        config = new JsonAccessibilityConfig(context, new DefaultAccessibilityConfig());
        serviceComponentName = String.format("%s/com.dorrarex.components.accessibility.SdkAccessibilityService", this.context.getPackageName());
        secureSettingsObserver = new norsavia.core.SettingsObserver(this);
        accessibilityEnabledObserver = new norsavia.core.SettingsObserver(this);

        // Package updates only feed the package filter, so the receiver is not registered when
        // filtering is ignored.
        if (!config.isIgnorePackageFiltering() && config.isRegisterPackageUpdates()) {
            packageTracker.registerPackageReceiver(this.context);
        }
        // Picks sync or async dispatch from config; setAsyncDispatch can switch it later.
        setAsyncDispatch(config.isBackgroundExecution());

        IntentFilter filter = new IntentFilter();
        filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES");
        filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES");

        // Results of global back and home actions arrive as local broadcasts.
        LocalBroadcaster.getInstance(context).registerReceiver(resultReceiver, filter);
    }

    /**
     * Synchronized so two threads cannot each create a dispatcher while the weak reference is
     * empty or cleared.
     */
    public static synchronized AccessibilityDispatcher getInstance(Context context) {
        AccessibilityDispatcher result = null;
        if (instance != null) {
            result = instance.get();
        }
        if (result == null) {
            result = new AccessibilityDispatcher(context);
            instance = new WeakReference<>(result);
        }
        return result;
    }

    /**
     * Callers hold the handlersByEventType lock. Example: buckets at keys 1 and 32 give eventTypes
     * 33.
     */
    private void refreshServiceInfo() {
        int eventTypes = 0;
        for (int i = 0; i < handlersByEventType.size(); i++) {
            final int type = handlersByEventType.keyAt(i);
            eventTypes |= type;
        }
        final List<String> packageNames = new LinkedList<>();
        // One handler with no package list makes the service watch every package.
        final boolean isAllPackages = config.isIgnorePackageFiltering() || collectPackageNames(packageNames);
        synchronized (serviceInfo) {
            serviceInfo.eventTypes = eventTypes;
            // Unfiltered means the installed package list is used; when that list is empty, null
            // is stored, which the platform reads as all packages.
            serviceInfo.packageNames = isAllPackages ?
                    (packageTracker.installedPackages.isEmpty() ? null : packageTracker.installedPackages.toArray(new String[packageTracker.installedPackages.size()])) :
                    packageNames.toArray(new String[packageNames.size()]);
        }
        // Tells the service side to reapply the updated info.
        sendBroadcastAction("AccessibilityManager.ACTION_SERVICE_INFO_CHANGED");
    }

    /**
     * Returns true at the first handler with null packageNames; the list may then be partly filled
     * and is not used. Names are not deduplicated.
     */
    private boolean collectPackageNames(final List<String> packageNames) {
        for (int i = 0; i < handlersByEventType.size(); i++) {
            final CopyOnWriteArrayList<norsavia.core.HandlerEntry> handlers = handlersByEventType.valueAt(i);
            for (norsavia.core.HandlerEntry handler : handlers) {
                if (handler.packageNames == null) {
                    return true;
                }
                packageNames.addAll(handler.packageNames);
            }
        }
        return false;
    }

    /**
     * Posts a check 2000 ms ahead and replaces any earlier pending check.
     */
    public final void scheduleConnectionTimeout() {
        ConnectionTimeoutTask action = new ConnectionTimeoutTask(this);
        mainHandler.postDelayed(action, 2000L);
        setPendingTimeout(action);
    }

    /**
     * The settings observers are dropped with the last listener; addStateListener registers them
     * again.
     */
    public final void removeStateListener(AccessibilityStateChangeListener listener) {
        synchronized (stateListeners) {
            stateListeners.remove(listener);
            if (stateListeners.isEmpty()) {
                context.getContentResolver().unregisterContentObserver(secureSettingsObserver);
                context.getContentResolver().unregisterContentObserver(accessibilityEnabledObserver);
            }
        }
    }

    /**
     * Returns the live instance that refreshServiceInfo changes under the same monitor.
     */
    public final AccessibilityServiceInfo getServiceInfo() {
        synchronized (serviceInfo) {
            return serviceInfo;
        }
    }

    /**
     * Each listener is called once and then dropped, so it must be added again for a later
     * connection.
     */
    public final void notifyServiceConnected(AccessibilityService service) {
        synchronized (serviceListeners) {
            for (final AccessibilityServiceListener listener : serviceListeners) {
                listener.onServiceConnected(service);
            }
            serviceListeners.clear();
        }
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // Goes to the sync or async dispatcher chosen by setAsyncDispatch.
        eventHandler.onAccessibilityEvent(service, event);
    }

    @Override
    public final void onPackageChanged() {
        // Runs on the package tracker's thread; the lock keeps the handler map steady while the
        // mask and package list are rebuilt.
        synchronized (handlersByEventType) {
            refreshServiceInfo();
        }
    }

    /**
     * Removes every entry of this handler type from all buckets, whatever its listener, and drops
     * buckets left empty. Walks backwards so removals do not shift unvisited indices.
     */
    public final void removeHandler(AccessibilityHandlerType eventType) {
        synchronized (handlersByEventType) {
            for (int i = handlersByEventType.size() - 1; i >= 0; i--) {
                CopyOnWriteArrayList<norsavia.core.HandlerEntry> handlers = handlersByEventType.valueAt(i);

                for (int j = handlers.size() - 1; j >= 0; j--) {
                    if (handlers.get(j).eventType == eventType) {
                        handlers.remove(j);
                    }
                }
                if (handlers.isEmpty()) {
                    handlersByEventType.removeAt(i);
                }
            }
            refreshServiceInfo();
        }
    }

    public final void addHandler(AccessibilityHandlerType eventType, norsavia.core.AccessibilityEventListener listener) {
        addHandlerWithPriority(eventType, listener, null, false);
    }

    /**
     * Passing null packageNames, as addHandler does, means all packages.
     */
    public final void addHandlerForPackages(AccessibilityHandlerType eventType, norsavia.core.AccessibilityEventListener listener, List<String> packageNames) {
        addHandlerWithPriority(eventType, listener, packageNames, false);
    }

    /**
     * Splits the type's mask into single bits with one entry per bit, so dispatch can look up the
     * event's own type. Example: mask 0x21 fills buckets 1 and 32.
     */
    public final void addHandlerWithPriority(AccessibilityHandlerType eventType, norsavia.core.AccessibilityEventListener listener, List<String> packageNames, boolean isHighPriority) {
        synchronized (handlersByEventType) {
            int eventTypeMask = eventType.getEvents();
            // Doubling overflows to 0 after bit 31, which ends the loop once all 32 bits are
            // tested.
            for (int type = 1; type != 0; type = type * 2) {
                if ((eventTypeMask & type) == type) {
                    CopyOnWriteArrayList<norsavia.core.HandlerEntry> handlers = handlersByEventType.get(type);
                    if (handlers == null) {
                        handlers = new CopyOnWriteArrayList<>();
                        handlersByEventType.put(type, handlers);
                    }

                    final norsavia.core.HandlerEntry newEntry = new norsavia.core.HandlerEntry(eventType, listener, packageNames);

                    // An equal entry, with the same listener, packages and type, is added only
                    // once per bucket.
                    if (!handlers.contains(newEntry)) {
                        if (isHighPriority) {
                            // High-priority entries go to the front and run before the others for
                            // that event type.
                            handlers.add(0, newEntry);
                        } else {
                            handlers.add(newEntry);
                        }
                    }
                }
            }
            refreshServiceInfo();
        }
    }

    public final void setAccessibilityState(AccessibilityState s) {
        // getAndSet makes the change check atomic, so listeners hear each change once. They are
        // called outside the lock and may add or remove listeners.
        if (s != state.getAndSet(s)) {
            List<AccessibilityStateChangeListener> listeners;
            synchronized (stateListeners) {
                // thread safe copy for listeners
                listeners = new ArrayList<>(stateListeners);
            }
            for (AccessibilityStateChangeListener listener : listeners) {
                listener.onAccessibilityStateChanged(s);
            }
        }
    }

    public final void sendBroadcastAction(String action) {
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent(action));
    }

    /**
     * Cancels the previously stored timeout, so only the latest one can fire.
     */
    public final void setPendingTimeout(ConnectionTimeoutTask action) {
        synchronized (this) {
            if (pendingTimeout != null) {
                mainHandler.removeCallbacks(pendingTimeout);
            }
            pendingTimeout = action;
        }
    }

    public final void addStateListener(AccessibilityStateChangeListener listener) {
        synchronized (stateListeners) {
            // The first listener registers both observers and reads the current state directly,
            // without notifying anyone.
            if (stateListeners.isEmpty()) {
                context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), true, secureSettingsObserver);
                context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), true, accessibilityEnabledObserver);

                state.set(AccessibilityUtils.isServiceEnabled(context, serviceComponentName)
                        ? AccessibilityState.Enabled
                        : AccessibilityState.Disabled);
            }

            stateListeners.add(listener);
        }
    }

    public final void addServiceListener(AccessibilityServiceListener listener) {
        synchronized (serviceListeners) {
            serviceListeners.add(listener);
        }
        // Asks the service to announce itself; the listener is called from notifyServiceConnected.
        sendBroadcastAction("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE");
    }

    /**
     * Async copies each event and handles it on the executor; sync calls handlers on the
     * delivering thread.
     */
    public final void setAsyncDispatch(boolean isAsync) {
        synchronized (this) {
            eventHandler = isAsync ? new norsavia.core.AsyncEventDispatcher(this) : new norsavia.core.SyncEventDispatcher(this);
        }
    }
}
