package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.cellmon.RecentSmsEventCache;
import com.norsavia.shared.cellmon.SMSReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A process-wide singleton that watches SMS, call state and the call log, and passes each event to
 * listeners in order of descending priority.
 */
@SuppressWarnings("PMD.UnusedLocalVariable")
public final class CellMonitor {


    final InboxSmsObserver settingsObserver;

    final Context context;

    private final SentSmsObserver telephonyObserver;

    final CallLogObserver callLogObserver;
    private final ArrayList<EventListener> listeners;

    public final Vector<CallEvent> pendingSmsEvents;

    public final Vector<SmsEvent> callLogEvents;

    private final CallStateListener phoneStateListener;

    private final Map<SmsEvent, Boolean> recentEventCache;

    private SMSReceiver smsReceiver;

    private volatile boolean receiversRegistered;

    @SuppressLint("StaticFieldLeak")
    private static volatile CellMonitor instance;

    public static final String COUNTRY_ISO_KEY;

    static {
        CellMonitor.class.getSimpleName();
        int sdkInt = Build.VERSION.SDK_INT;
        COUNTRY_ISO_KEY = "countryiso";
    }

    private CellMonitor(final Context cont) {
        this.settingsObserver = new InboxSmsObserver(this);
        this.telephonyObserver = new SentSmsObserver(this);
        this.callLogObserver = new CallLogObserver(this);
        this.listeners = new ArrayList<>();
        this.pendingSmsEvents = new Vector<>();
        this.callLogEvents = new Vector<>();
        this.phoneStateListener = new CallStateListener(this);
        this.recentEventCache = new RecentSmsEventCache(this, 3);
        this.context = cont;
    }


    /**
     * This is double-checked locking on a volatile field. Only the application context is kept, so
     * no Activity is retained.
     */
    public static CellMonitor getInstance(final Context context) {
        if (instance == null) {
            synchronized (CellMonitor.class) {
                if (instance == null) {
                    instance = new CellMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;

    }

    @SuppressWarnings("RedundantThrowsDeclaration")
    @Override
    protected final void finalize() throws Throwable {
        // Unregistering a receiver that was never registered throws, and that exception is ignored
        // here.
        try {
            context.unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {

        }
        super.finalize();
    }

    public final synchronized void removeListener(final EventListener eventListener) {
        this.listeners.remove(eventListener);
        // Removing the last listener stops call-state listening (0 means no events) and
        // unregisters all three content observers. The SMS receiver stays registered.
        if (this.listeners.size() == 0) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            context.getContentResolver().unregisterContentObserver(this.settingsObserver);
            context.getContentResolver().unregisterContentObserver(this.telephonyObserver);
            context.getContentResolver().unregisterContentObserver(this.callLogObserver);
        }
    }

    public final void flushPendingSmsEvents() {
        Iterator<CallEvent> iterator = this.pendingSmsEvents.iterator();

        while (iterator.hasNext()) {
            CallEvent callEvent = iterator.next();
            // Restores the ringer state for every queued call event and then empties the queue.
            callEvent.restoreRingerState();
            iterator.remove();
        }

    }


    public final void registerReceivers(final Context context, final List<Integer> ports) {
        // Receivers are registered only once. If registration throws, the flag stays false and a
        // later call tries again.
        if (receiversRegistered) return;

        smsReceiver = new SMSReceiver();

        try {

            context.registerReceiver(smsReceiver, SMSReceiver.createSmsFilter());

            // One data-SMS filter is registered per port. A null list registers only the plain SMS
            // filter.
            if (ports != null) {
                for (int port : ports) {
                    context.registerReceiver(smsReceiver, SMSReceiver.createDataSmsFilter(port));
                }
            }

            receiversRegistered = true;

        } catch (Exception ignored) {
        }
    }

    public final synchronized void addListener(final EventListener eventListener) {
        int listenerPriority = eventListener.getPriority();
        boolean listenerAdded = false;
        int index = 0;

        // Keep listeners sorted by descending priority
        while (index < this.listeners.size()) {
            EventListener listener = this.listeners.get(index);
            // The strict comparison puts a new listener after existing listeners of equal
            // priority, so ties keep insertion order.
            if (listenerPriority > listener.getPriority()) {
                this.listeners.add(index, eventListener);
                listenerAdded = true;
                break;
            }

            ++index;
        }

        if (!listenerAdded) {
            this.listeners.add(eventListener);
        }

        // Monitoring starts with the first listener. If starting it throws, that listener is
        // removed again and the exception propagates.
        if (this.listeners.size() == 1) {

            try {
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
                (new Thread(new MonitorRunnable(this))).start();
                context.getContentResolver().registerContentObserver(SmsProvider.smsUri, true, this.settingsObserver);
                context.getContentResolver().registerContentObserver(SmsProvider.smsContentUri, true, this.telephonyObserver);
                context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.callLogObserver);
            } catch (Exception e) {
                this.listeners.remove(eventListener);
                throw e;
            }

        }
    }

    final synchronized void dispatchEvent(final CellEvent event) {
        if (event instanceof CallEvent) {
            CallEvent callEvent = (CallEvent) event;
            // Call events with action 0 are kept for flushPendingSmsEvents, and SMS events with
            // type 0 are kept in callLogEvents.
            if (callEvent.action == 0) this.pendingSmsEvents.add(callEvent);
        }

        if (event instanceof SmsEvent) {
            SmsEvent smsEvent = (SmsEvent) event;
            if (smsEvent.type == 0) this.callLogEvents.add(smsEvent);
        }

        int eventHandled = 0;

        // Stop at the first listener that handles the event
        while (eventHandled < this.listeners.size() &&
                !this.listeners.get(eventHandled).handleEvent(event)) {
            ++eventHandled;
        }

    }

    public final boolean isBlockedNumber(final String number, final String textMessage) {
        SmsEvent smsEvent = new SmsEvent(this.context, CallFilterEventOrigin.SMSBroadcastReceiver);
        smsEvent.timestamp = (new Date()).getTime();
        smsEvent.address = number;
        smsEvent.type = 0;
        smsEvent.body = textMessage;
        // An event already in recentEventCache is not dispatched again. If its cached value is
        // true, execute() runs directly instead.
        if (!recentEventCache.containsKey(smsEvent)) {
            this.dispatchEvent(smsEvent);

            synchronized (this.recentEventCache) {
                this.recentEventCache.put(smsEvent, smsEvent.handled);
            }
        } else if (recentEventCache.get(smsEvent)) {
            smsEvent.execute();
        }

        return smsEvent.handled;
    }
}
