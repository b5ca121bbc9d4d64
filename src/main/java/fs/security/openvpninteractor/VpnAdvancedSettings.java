/*
 * Holds two toggles, both off by default, and renders each as a setenv line for the custom config.
 * DNS gives setenv UV_ADBLOCK 1 when enabled and 0 otherwise, and compression does the same with
 * UV_COMPRESS.
 */
package fs.security.openvpninteractor;

public class VpnAdvancedSettings {
    private boolean mEnableDns = false, mEnableCompression = false;

    String getDns() {
        return "setenv UV_ADBLOCK " + (mEnableDns ? 1 : 0);
    }

    public void setDns(boolean enableDns) {
        mEnableDns = enableDns;
    }

    String getCompression() {
        return "setenv UV_COMPRESS " + (mEnableCompression ? 1 : 0);
    }

    public void setCompression(boolean enableCompression) {
        mEnableCompression = enableCompression;
    }
}
