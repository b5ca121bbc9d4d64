package norsavia.core;

import android.Manifest;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.dorrarex.components.utils.SharedUtils;

/**
 * Runs a dedicated looper that receives location updates. The wake lock is held for the whole of
 * run().
 */
final class LocationThread extends Thread {

    final ContextHelper locationService;
    private final int providerMask;
    private final int minDistance;
    private final int minTime;

    private volatile boolean listening;

    LocationThread(ContextHelper locationService, int providerMask, int minTime, int minDistance) {
        this.locationService = locationService;
        this.providerMask = providerMask;

        this.minTime = minTime;
        this.minDistance = minDistance;
    }

    @Override
    public void run() {
        final PowerManager.WakeLock wl = SharedUtils.acquireWakeLock(locationService.context, "GpsWakeLock");
        try {
            // requestLocationUpdates without a Looper argument delivers on the calling thread's
            // looper, so this must come before the registrations.
            Looper.prepare();
            locationService.looper = Looper.myLooper();
            // bit 1 of the mask selects GPS, bit 2 the network provider
            try {
                if ((providerMask & 1) != 0) {
                    locationService.locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, minTime, minDistance, locationService.locationListener);

                    // The status listener is added only with fine-location permission. Updates are
                    // requested either way.
                    if (ContextHelper.hasPermission(locationService.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        locationService.gpsStatusListener = new GpsStatusListener(locationService);
                        locationService.locationManager.addGpsStatusListener(locationService.gpsStatusListener);
                    }

                    // Set only after the registration returns. A provider rejected with
                    // IllegalArgumentException leaves it unchanged.
                    listening = true;
                }
            } catch (final IllegalArgumentException ignored) {
            }
            try {
                if ((providerMask & 2) != 0) {
                    locationService.locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, minTime, minDistance, locationService.locationListener);

                    listening = true;
                }
            } catch (final IllegalArgumentException ignored) {
            }
            // If no provider registered, the wait and the loop are skipped and run() ends at once.
            if (listening) {
                locationService.locationWaiter.await();
                // Blocks until this looper is quit.
                Looper.loop();
            }
            // Reached after the loop ends or when nothing was registered. Exit handling is left to
            // ContextHelper unless the waiter already finished.
            if (!locationService.locationWaiter.isDone()) {
                ContextHelper.handleLocationThreadExit(locationService);
            }
        } finally {
            // Released in finally, so an exception that propagates, such as one not caught above,
            // cannot leave the lock held.
            SharedUtils.releaseWakeLock(wl);
        }
    }

    public boolean isListening() {
        return listening;
    }
}
