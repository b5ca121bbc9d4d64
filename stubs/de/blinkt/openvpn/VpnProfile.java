package de.blinkt.openvpn;

import java.io.Serializable;
import java.util.UUID;

import de.blinkt.openvpn.core.Connection;

/**
 * Stand-in for the OpenVPN library's profile (ics-openvpn, not served): the settings of one tunnel,
 * stored by ProfileManager. Only the fields the VPN client reads or writes.
 */
public class VpnProfile implements Serializable {
    private static final String INLINE_TAG = "[[INLINE]]";
    private static final String NAME_TAG = "[[NAME]]";

    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public String mUsername;
    public String mPassword;
    public String mServerName;
    public String mServerPort;
    public Connection[] mConnections = new Connection[0];
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public String mTLSAuthFilename;
    public String mPKCS12Filename;
    public String mCrlFilename;
    public boolean mPushPeerInfo;
    public boolean mUseLzo;
    public boolean mUseCustomConfig;
    public boolean mUsePull;
    public String mCustomConfigOptions;
    public String mConnectRetryMax;

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    /** Whether the value holds the file's content rather than naming a file. */
    public static boolean isEmbedded(String data) {
        return data != null && (data.startsWith(INLINE_TAG) || data.startsWith(NAME_TAG));
    }
}
