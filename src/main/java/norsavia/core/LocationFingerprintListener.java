/*
 * Location listener that accepts a fix only if it is recent and accurate enough, then stops
 * listening and passes the fix to the receiver. The accuracy limits come from AppPreferences at
 * construction. When both GPS and network are disabled, it stops and reports an error code chosen
 * by the requested providers. The receiver, providers and enabled flags are public fields, so the
 * caller must set them before events arrive.
 */
package norsavia.core;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.norsavia.fingerprint.LocationProviders;
import com.norsavia.fingerprint.LocationReceiver;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class LocationFingerprintListener implements LocationListener, LocationConsumer {
    public final LocationListening controller;
    private final int gpsAccuracy;
    private Location lastLocation;
    public volatile boolean listening;
    private final int networkAccuracy;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public LocationReceiver receiver;
    public LocationProviders providers;

    @Override
    public final void reset() {
    }

    LocationFingerprintListener(LocationListening enableController) {
        AppPreferences prefs = AppPreferences.getInstance();
        this.controller = enableController;
        // Defaults are 60 for GPS and 80 for network; they are compared with Location.getAccuracy,
        // which is in meters.
        this.gpsAccuracy = prefs.preferences.getInt("location_gps_accuracy", 60);
        this.networkAccuracy = prefs.preferences.getInt("location_network_accuracy", 80);
    }

    @Override
    public final void onLocationChanged(Location location) {
        boolean accurateEnough;
        boolean relevantInTime;
        // Current epoch time in milliseconds; the GMT calendar gives the same instant as the
        // system clock.
        long now = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT")).getTime().getTime();
        long timeDelta = now - location.getTime();
        // Accept only fixes at most two minutes old that meet the provider's accuracy limit.
        if (timeDelta <= 120000) {
            relevantInTime = true;
        } else {
            relevantInTime = false;
        }
        boolean relevantInPrecision = true;
        // GPS fixes use the GPS limit; network fixes and any other provider use the network limit.
        // For example, a GPS fix 30 s old with 45 m accuracy is accepted, while a network fix with
        // 95 m accuracy is rejected.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            accurateEnough = location.getAccuracy() <= this.gpsAccuracy;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            accurateEnough = location.getAccuracy() <= this.networkAccuracy;
        } else {
            accurateEnough = location.getAccuracy() <= this.networkAccuracy;
        }
        if (!accurateEnough || !relevantInTime) {
            relevantInPrecision = false;
        }
        if (relevantInPrecision) {
            this.lastLocation = location;
            deliverLocation(this.lastLocation);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
        int errorCode = 0;
        // Each flag is cleared only for its own provider; disabling an unrelated provider leaves
        // both flags unchanged.
        if (this.gpsEnabled && LocationManager.GPS_PROVIDER.equals(provider)) {
            this.gpsEnabled = false;
        }
        if (this.networkEnabled && LocationManager.NETWORK_PROVIDER.equals(provider)) {
            this.networkEnabled = false;
        }
        // Fires only once neither provider is left. Codes are -12 for All, -13 for Gps and -14 for
        // Network, and 0 for any other providers value.
        if (!this.gpsEnabled && !this.networkEnabled) {
            this.controller.stopListening();
            if (this.providers == LocationProviders.All) {
                errorCode = -12;
            } else if (this.providers == LocationProviders.Gps) {
                errorCode = -13;
            } else if (this.providers == LocationProviders.Network) {
                errorCode = -14;
            }
            this.receiver.onError(errorCode);
        }
    }

    @Override
    public final boolean isRunning() {
        // Clears the listening flag as a side effect and always reports true.
        this.listening = false;
        return true;
    }

    @Override
    public final void deliverLocation(Location location) {
        // Stopping before the callback means a successful fix ends the current listening session.
        this.controller.stopListening();
        this.receiver.onSuccess(location);
    }
}
