/*
 * Keeps the current license state and runs license tasks one at a time on LicenseWorker threads.
 * startWorker waits for the previous worker, makes the manager the task's listener and starts a
 * new worker. Results come back through onResult, which updates the state and activated flag,
 * saves the error code in the settings, reschedules checks through the environment's receiver, and
 * hands the result to the current worker and its listener. State listeners are held weakly. init
 * must run before any request, since it sets the context, settings and environment used everywhere
 * else.
 */
package com.norsavia.licensing;

import android.content.Context;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.LicenseIntervals;
import com.norsavia.license.LicenseListener;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.LicensingScheme;
import com.norsavia.license.ProductLicenseData;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.StatusListener;
import norsavia.core.LicenseActivationTask;
import norsavia.core.LicenseActivator2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Manages the license state and runs license requests on a worker thread.
 *
 * @see #init(android.content.Context, com.norsavia.license.LicenseSettings, com.norsavia.license.LicenseEnvironment)
 */
public class LicenseManager implements LicenseController {

    private static final String TAG = LicenseManager.class.getSimpleName();

    private Context context;
    private LicenseEnvironment licenseProvider;
    private boolean activated;
    private LicenseSettings settings;
    private LicenseListener licenseHandler;

    private final Object listenersLock = new Object();

    /**
     * Retry delay of 12 hours (43,200,000 ms) for statuses 8 and 602.
     */
    private static final long HALF_DAY_MILLIS = TimeUnit.HOURS.toMillis(12);

    /**
     * stateLock serializes the scheduling in updateLicenseState; activationLock guards
     * licenseState as onResult replaces it.
     */
    private final Object stateLock = new Object();
    private final Object activationLock = new Object();

    /**
     * Weak references, so a listener nobody else holds is dropped at the next notify or remove.
     */
    private final List<WeakReference<LicenseStateListener>> listeners =
            new ArrayList<>();
    /**
     * Handed to the environment when a license handler is created for status 3.
     */
    private final StatusListener callback =
            new ManagerCallback(this);
    private LicenseState licenseState;

    /**
     * Reschedules license checks after a status update, but only when a renewable key exists and
     * the settings report activation; it first handles one receiver intent at once and unregisters
     * any existing handler, then picks the next step by status.
     */
    private void updateLicenseState(int status) {
        LicenseState currentState;
        synchronized (activationLock) {
            currentState = licenseState;
        }

        synchronized (stateLock) {
            boolean isRenewable = currentState != null &&
                    currentState.getLicenseKey().isRenewable() && settings.isActivated();

            if (!isRenewable) {
                return;
            }

            licenseProvider.getReceiver().handleIntent(context, licenseProvider.getReceiver().createIntent(context));

            if (licenseHandler != null) {
                licenseHandler.unregister();
            }

            switch (status) {
                // Statuses 8 and 602 schedule a retry 12 hours from now.
                case 8:
                case 602:
                    long nextTry = System.currentTimeMillis() + HALF_DAY_MILLIS;
                    licenseProvider.getReceiver().handleDelayedIntent(context, nextTry,
                            licenseProvider.getReceiver().createIntent(context));
                    break;
                // Status 3 reuses the handler or creates it lazily, then refreshes at once.
                case 3:
                    // Refresh license state
                    if (licenseHandler == null) {
                        licenseHandler = licenseProvider.createLicense(context, callback);
                    }
                    licenseHandler.refresh();
                    break;
                // Any other status computes the next check from the expiration time, the check
                // period in hours and the last online check; 0 means nothing is scheduled.
                default:
                    long expirationTime = licenseState.getExpireTime();
                    long nextCheck = LicenseIntervals.computeNextCheck(expirationTime,
                            TimeUnit.HOURS.toMillis(LicenseHelper.getCheckPeriod()),
                            settings.getLastOnlineCheck());

                    if (nextCheck != 0) {
                        // Prepare to refresh license status upon expiration
                        licenseProvider.getReceiver().handleDelayedIntent(context, nextCheck,
                                licenseProvider.getReceiver().createIntent(context));
                    }
                    break;
            }
        }
    }

    private void cancelWorker() {
        LicenseWorker cancel = worker;
        if (cancel != null) {
            LicenseEventListener callback = cancel.listener;
            if (callback != null) {
                callback.onCancelled();
            }
        }
    }

    /**
     * Blocks until the thread ends; null is ignored and interruption surfaces as
     * IllegalStateException.
     */
    private static void awaitThread(Thread thread) {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * Volatile: set by startWorker, cleared by the worker when its task ends, and read by result
     * callbacks on other threads.
     */
    volatile LicenseWorker worker;

    private final LicenseActivator2 clientUserIdSender = new LicenseActivator2();

    void sendClientUserID(final String clientUserID) throws SdkLicenseException {
        // Does nothing unless the licensing scheme is per-user.
        if (LicenseHelper.getLicensingScheme() == LicensingScheme.PerUser) {
            clientUserIdSender.activate(clientUserID, settings, licenseProvider);
        }
    }

    @Override
    public void notifyListeners() {
        // Listeners run while listenersLock is held, and cleared references are pruned in the same
        // pass.
        synchronized (listenersLock) {
            // Returning early with no listeners skips reading licenseState.
            if (listeners.size() == 0) {
                return;
            }

            com.norsavia.license.LicenseInfo keyInfo = licenseState.getLicenseKey();
            Iterator<WeakReference<LicenseStateListener>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                LicenseStateListener listener = iterator.next().get();
                if (listener != null) {
                    listener.onStateChanged(keyInfo);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean hasActivatedLicense() {
        return activated;
    }

    boolean isClientUserIdRequired() {
        return LicenseHelper.getLicensingScheme() == LicensingScheme.PerUser
                && !settings.isOnline();
    }

    @Override
    public void removeListener(final LicenseStateListener listener) {
        synchronized (listenersLock) {
            Iterator<WeakReference<LicenseStateListener>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                LicenseStateListener item = iterator.next().get();
                // Removes every matching entry, duplicates included, and prunes cleared references
                // along the way.
                if (item == null || item.equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onResult(LicenseResult result) {
        // State changes only for a result that is both successful (code 0) and activated; the code
        // is saved and rescheduling runs for every result.
        if (result.isSuccess()) {
            synchronized (activationLock) {
                if (result.isActivated()) {
                    licenseState = result.getState();
                    activated = licenseState.isActivated();
                    notifyListeners();
                }
            }
        }
        settings.setStatus(result.getErrorCode());
        settings.save();
        updateLicenseState(result.getErrorCode());

        // The worker's listener is told only after the state, settings and schedule are updated.
        forwardResult(result);
    }

    /**
     * Stores the result on the current worker so getResult returns it after join; does nothing
     * once the worker has cleared itself.
     */
    private void forwardResult(LicenseResult result) {
        LicenseWorker task = worker;
        if (task != null) {
            task.result = result;
            if (task.listener != null) {
                task.listener.onResult(result);
            }
        }
    }

    @Override
    public LicenseInfo getLicenseInfo() {
        return licenseState;
    }

    @Override
    public LicenseSettings getSettings() {
        return settings;
    }


    /**
     * Identifies whether the trial period has expired.
     *
     * The method is intended for clients who use per-user licensing.
     *
     * @return True if the trial period has expired, false otherwise.
     */
    boolean isTrialExpired() {
        // True only under the per-user rule once the update interval has passed: last update
        // 1,000, interval 500 and now 1,600 give true.
        if (isClientUserIdRequired()) {
            long now = System.currentTimeMillis();
            long updateInterval = LicenseHelper.getUpdateIntervalMillis();
            if (now > settings.getLastUpdate() + updateInterval) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCancelled() {
        LicenseWorker task = worker;
        if (task != null) {
            if (task.listener != null) {
                task.listener.onCancelled();
            }
        }
    }

    /**
     * Synchronized and waiting on the previous worker, so tasks run one after another and
     * concurrent callers queue here.
     */
    synchronized LicenseWorker startWorker(LicenseTask task, LicenseEventListener listener) {
        awaitThread(worker);
        // The manager becomes the task's listener, so the task reports through onResult and
        // onCancelled, while the caller's listener stays on the worker.
        task.setListener(this);
        LicenseWorker submitted = new LicenseWorker(this, task, listener);
        worker = submitted;
        worker.start();
        return submitted;
    }

    @Override
    public LicenseResult requestLicense(ProductLicenseData data) {
        LicenseActivationTask task = new LicenseActivationTask(this, this, context, data, licenseProvider);
        LicenseWorker cargo = this.startWorker(task, null);
        // Blocks until the worker finishes; the result is null if the task reported nothing.
        awaitThread(cargo);
        return cargo.getResult();
    }

    public void init(Context context, LicenseSettings settings, LicenseEnvironment analyze) {
        this.context = context;
        this.settings = settings;
        licenseProvider = analyze;
        // Loads the stored license through LicenseStateFactory; activated stays false unless that
        // state is activated.
        licenseState = LicenseStateFactory.create(settings, analyze);
        if (licenseState.isActivated()) {
            activated = true;
        }
        // Listeners and scheduling are refreshed from the saved status before any request runs.
        notifyListeners();
        updateLicenseState(this.settings.getStatus());
    }

    @Override
    public void requestLicenseAsync(ProductLicenseData data, LicenseEventListener statusListener) {
        LicenseActivationTask task = new LicenseActivationTask(this, this, context, data, licenseProvider);
        // Returns at once; statusListener receives the result forwarded to this worker.
        startWorker(task, statusListener);
    }

    @Override
    public void addListener(final LicenseStateListener listener) {
        // Duplicates are allowed, and the caller must keep a strong reference or the listener can
        // be dropped.
        WeakReference<LicenseStateListener> weakRef = new WeakReference<>(listener);
        synchronized (listenersLock) {
            listeners.add(weakRef);
        }
    }
}
