/*
 * Extends the base snapshot into a statistics packet that submitStat sends. The constructor fills
 * the twelve shared int slots with security, device and VPN values and the configured security
 * bitmasks. It also records the creation time and the charging state. It throws
 * WifiNotConnectedException when the provider has no configured security, after the base layout is
 * already built. Later calls adjust security, category, home network, VPN bits and a disconnect
 * time that can be set only once.
 */
package com.norsavia.wifi.impl;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.norsavia.internal.wifi.Category;
import com.norsavia.internal.wifi.VpnClientStatus;
import com.norsavia.shared.SdkUtils;
import com.norsavia.wifi.Verdict;

import java.util.BitSet;
import java.util.List;
import java.util.TimeZone;

import norsavia.core.ServiceHolder;
import norsavia.core.WifiDataProvider;
import norsavia.core.WifiPolicy;
import norsavia.core.WifiSecurityConfig;

public final class StatPacket extends BasePacket {

    private static final long serialVersionUID = 1L;

    /** Security state of the wifi connection as defined by the product. */
    enum ProductBasedSecurity {
        Unknown(0),
        Secure(1),
        Unsecure(2)
        ;

        private final int mCode;

        ProductBasedSecurity(int code) {
            mCode = code;
        }

        final int getCode() {
            return mCode;
        }

        /**
         * Maps each Verdict to the code of the same meaning; a null verdict throws
         * NullPointerException from the switch.
         */
        static ProductBasedSecurity get(Verdict verdict) {
            switch (verdict) {
                case Unknown:
                    return ProductBasedSecurity.Unknown;
                case Safe:
                    return ProductBasedSecurity.Secure;
                case Unsafe:
                    return ProductBasedSecurity.Unsecure;
                default:
                    throw new IllegalArgumentException("Unknown wifi verdict: " + verdict);
            }
        }

    }

    /** Device type enumeration */
    enum Device {
        /**
         * Codes are 0, 2 and 4, not the ordinals, so getCode is what goes into the packet.
         */
        Unknown(0),
        Tablet(2),
        Phone(4)
        ;

        private final int mCode;

        Device(int code) { mCode = code; }

        static Device from(SdkUtils.DeviceType type) {
            switch (type) {
                case Unknown:
                    return Unknown;
                case Phone:
                    return Phone;
                case Tablet:
                    return Tablet;
                default:
                    throw new IllegalArgumentException("Unknown device type: " + type);
            }
        }

        final int getCode() {
            return mCode;
        }
    }

    public StatPacket() {
        super();
    }

    public StatPacket(WifiDataProvider wifiDataProvider,
                      List<ScanResult> scanResults,
                      WifiInfo connectionInfo)
             throws WifiNotConnectedException {
        super(wifiDataProvider, scanResults, connectionInfo);

        final WifiSecurityConfig security = wifiDataProvider.getConfiguredSecurity();
        // Raised only after the base constructor has already called the provider for scan, address
        // and id data.
        if (null == security) {
            throw new WifiNotConnectedException();
        }

        // Int slots: 0 and 1 categories, 2 product security, 3 device type, 4 VPN status, 5..11 security config.
        mIntFields[0] = 0;
        mIntFields[1] = 0;
        WifiPolicy securityPolicy = ServiceHolder.getInstance().policy;
        // Starts as Secure; only onLocalWifiSafetyChanged(false) or
        // setProductBasedSecurity(Unsafe) turn it into Unsecure.
        mIntFields[2] = ProductBasedSecurity.Secure.getCode();
        ServiceHolder vpnHolder = ServiceHolder.getInstance();
        getBssid();
        getSsid();
        WifiPolicy vpnPolicy = vpnHolder.policy;
        // Starting value for the VPN slot; updateVpnStatus ORs further bits into it.
        mIntFields[4] = VpnClientStatus.VpnClientUnavailable.nativeValue;
        mIntFields[3] = Device.from(wifiDataProvider.getDeviceType()).getCode();

        // Slots 5 to 9 hold the configured security sets as bitmasks, and slots 10 and 11 the EAP
        // and phase-2 method values as given.
        mIntFields[5] = toBitmask(security.authAlgorithms);
        mIntFields[6] = toBitmask(security.groupCiphers);
        mIntFields[7] = toBitmask(security.keyManagement);
        mIntFields[8] = toBitmask(security.pairwiseCiphers);
        mIntFields[9] = toBitmask(security.protocols);
        mIntFields[10] = security.eapMethod;
        mIntFields[11] = security.phase2Method;

        // Long slots: 0 creation time, 1 disconnect time.
        mLongFields[0] = toLocalTime(System.currentTimeMillis());

        // Bool slots: 0 web authentication, 1 charging, 2 home network.
        mBoolFields[0] = false;
        mBoolFields[1] = wifiDataProvider.isDeviceCharging();
        ServiceHolder homeHolder = ServiceHolder.getInstance();
        getBssid();
        getSsid();
        WifiPolicy homePolicy = homeHolder.policy;
        mBoolFields[2] = false;
    }

    /**
     * Copies bits 0 to 31 only; higher bits are dropped. Example: bits {0, 3} give 9, and bit 31
     * makes the result negative.
     */
    private static int toBitmask(BitSet bitSet) {
        int mask = 0;
        for (int i = 0; i < 32; i++) {
            if (bitSet.get(i)) {
                mask |= (1 << i);
            }
        }
        return mask;
    }

    /**
     * Adds the default zone's offset at that instant, daylight saving included; at an offset of
     * one hour, 3600000 is added.
     */
    private static long toLocalTime(final long timeMillis) {
        return timeMillis + TimeZone.getDefault().getOffset(timeMillis);
    }

    int getProductBasedCategory() {
        return mIntFields[1];
    }

    int getProductBasedSecurity() {
        return mIntFields[2];
    }

    public final boolean isDisconnectTimeSet() {
        return mLongFields[1] != 0;
    }

    /**
     * Only downgrades: false sets Unsecure, true leaves the slot as it is.
     */
    void onLocalWifiSafetyChanged(final boolean safe) {
        if (!safe) {
            mIntFields[2] = ProductBasedSecurity.Unsecure.getCode();
        }
    }

    final void setIsHomeNetwork(final boolean isHomeNetwork) {
        mBoolFields[2] = isHomeNetwork;
    }

    void setProductBasedCategory(Category category) {
        // Stores the ordinal, so reordering Category's constants changes the number that is sent.
        mIntFields[1] = category.ordinal();
    }

    public final void setProductBasedSecurity(Verdict verdict) {
        WifiPolicy policy = ServiceHolder.getInstance().policy;
        // Only Unsafe gives Unsecure (code 2); Safe, Unknown and null all give Secure (code 1).
        final boolean isSecure = !Verdict.Unsafe.equals(verdict);
        final ProductBasedSecurity productBasedSecurity = isSecure ? ProductBasedSecurity.Secure :
                                                                     ProductBasedSecurity.Unsecure;
        mIntFields[2] = productBasedSecurity.getCode();
    }

    public final void updateDisconnectTimeIfNeeded(final long disconnectTime) {
        // Zero means unset, so only the first call records a time; later calls are ignored.
        if (mLongFields[1] == 0) {
            mLongFields[1] = toLocalTime(disconnectTime);
        }
    }

    void updateVpnStatus(final int vpnStatus) {
        // Bits accumulate by OR and are never cleared, so a status reported once stays set.
        mIntFields[4] |= vpnStatus;
    }

    /** Thrown when there is no Wi-Fi connection to describe. */
    public static final class WifiNotConnectedException extends Exception {
    }
}
