package fs.security.devicemanager;

import android.content.Context;
import android.os.Build;

/**
 * Device Info Manager Class.
 * To make sure information is centralized on particular objcet.
 */

public class DeviceInfoManager {
    private Context mContext;
    private String mDeviceName;
    private String mDeviceSerial;
    private String mDeviceOSVersion;
    private String mDeviceOS;

    /**
     * @param i_Context
     * @param i_DeviceSerial
     * Consutructor which sets values to default
     */
    public DeviceInfoManager(Context i_Context, String i_DeviceSerial) {
        mContext = i_Context;
        // Brand and model joined by one space, read once at construction.
        mDeviceName = (Build.BRAND + " " + Build.MODEL);
        mDeviceOSVersion = Build.VERSION.RELEASE;
        mDeviceOS = "Android";
        // The serial is stored as given. A null serial makes adding the DeviceId header throw in
        // the interceptor.
        mDeviceSerial = i_DeviceSerial;
    }

    /**
     * @return mDeviceName.
     */

    public String getDeviceName() { return mDeviceName; }

    /**
     * @return mDeviceSerial.
     */
    public String getDeviceSerial() { return mDeviceSerial; }

    /**
     * @return mDeviceOSVersion.
     */
    public String getDeviceOSVersion() { return mDeviceOSVersion; }

    /**
     * @return mDeviceOS.
     */
    public String getDeviceOS() { return mDeviceOS; }
}
