package norsavia.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Runs location updates for the device fingerprint on a thread of its own ({@link LocationThread}),
 * which prepares a looper, registers with the chosen providers and loops until
 * {@link #stopListening()} quits it.
 */
final class ContextHelper implements LocationListening {
    final Context context;
    final LocationManager locationManager;
    final Waiter locationWaiter = new Waiter();
    volatile Looper looper;
    volatile LocationListener locationListener;
    volatile GpsStatusListener gpsStatusListener;
    private LocationConsumer consumer;

    ContextHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The thread ended with nothing registered (or its loop ended without a stop): the consumer
     * starts over.
     */
    static void handleLocationThreadExit(ContextHelper helper) {
        LocationConsumer consumer = helper.consumer;
        if (consumer != null) {
            consumer.reset();
        }
    }

    @Override
    public synchronized boolean startListening(int providerMask, LocationListener listener, int minTime, int minDistance,
                                               LocationConsumer consumer) {
        this.locationListener = listener;
        this.consumer = consumer;
        this.locationWaiter.reset();
        new LocationThread(this, providerMask, minTime, minDistance).start();
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public synchronized void stopListening() {
        this.locationWaiter.finish();
        LocationListener listener = this.locationListener;
        if (listener != null) {
            this.locationManager.removeUpdates(listener);
        }
        if (this.gpsStatusListener != null) {
            this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
            this.gpsStatusListener = null;
        }
        Looper current = this.looper;
        if (current != null) {
            current.quit();
            this.looper = null;
        }
    }

    /**
     * Tells the location thread whether listening was stopped: await marks the wait as begun,
     * finish (from stopListening) marks it done.
     */
    static final class Waiter {
        private volatile boolean waiting;
        private volatile boolean done;

        void await() {
            this.waiting = true;
        }

        boolean isDone() {
            return this.done;
        }

        void finish() {
            this.done = true;
            this.waiting = false;
        }

        void reset() {
            this.done = false;
            this.waiting = false;
        }
    }
}
