/*
 * Maps TelephonyManager's current network type to a coarse label: 2G, 3G, LTE or unknown.
 * ConnectionStats and NetworkConnectivityManager use these labels, and the Wi-Fi label is kept
 * here alongside them. The class has only static members.
 */
package com.miterio.optimizer.battery;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final class NetworkUtils {
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
    }

    static final String N_UNKNOWN = "UNKNOWN";
    private static final String N_2G = "2G";
    private static final String N_3G = "3G";
    private static final String N_4G = "LTE";
    static final String N_WIFI = "Wifi";


    /**
     * Throws InstantiationError, so even same-package code or reflection cannot create an
     * instance.
     */
    NetworkUtils() {
        throw new InstantiationError("Cannot instantiate " + NetworkUtils.class);
    }

    static String getNetworkClass(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if(telephonyManager != null) {
            // The raw case values are the TelephonyManager constants named beside each one. Any
            // type not listed falls to N_UNKNOWN, which getConnectionStats turns into the Wi-Fi
            // label.
            switch (telephonyManager.getNetworkType()) {
                case 7: /* NETWORK_TYPE_1xRTT */
                case 4: /* NETWORK_TYPE_CDMA */
                case 2: /* NETWORK_TYPE_EDGE */
                case 1: /* NETWORK_TYPE_GPRS */
                case 11:/* NETWORK_TYPE_IDEN */
                    return N_2G;

                case 3: /* NETWORK_TYPE_UMTS */
                case 8: /* NETWORK_TYPE_HSDPA */
                case 10:/* NETWORK_TYPE_HSPA */
                case 9: /* NETWORK_TYPE_HSUPA */
                case 5: /* NETWORK_TYPE_EVDO_0 */
                case 6: /* NETWORK_TYPE_EVDO_A */
                case 12:/* NETWORK_TYPE_EVDO_B */
                case 14:/* NETWORK_TYPE_EHRPD */
                case 15:/* NETWORK_TYPE_HSPAP */
                    return N_3G;

                case 13: /* NETWORK_TYPE_LTE */
                    return N_4G;
                default:
                    return N_UNKNOWN;
            }
        } else {
            return N_UNKNOWN;
        }
    }
}
