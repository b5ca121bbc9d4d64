package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * By using this enumeration you can determine what kind of event has been found.
 * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
 */
@PublicAPI
@Deprecated
public enum SuspiciousThreatType {

    /**
     * Hard coded bank credential has been found.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    BankCredential,   // 0

    /**
     * Hard coded premium sms has been found.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    BankSms,          // 1

    /**
     * Application can take screen shoots.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    ScreenCapture,    // 2

    /**
     * Application can receive incoming sms.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    ReceiveSms,       // 3

    /**
     * Application can receive incoming sms on specific port.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    ReceiveSmsSamePort, // 4

    /**
     * Application can read entries from content sms://.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    ReadSms,          // 5

    /**
     *Application can write entries to content sms://.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    WriteSms,         // 6

    /**
     * Application can send sms.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    SendSms,          // 7

    /**
     * Application can be a device administrator.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    DeviceAdmin,      // 8

    /**
     * Application can gain root permissions to device.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    CanRootDevice,    // 9
}
