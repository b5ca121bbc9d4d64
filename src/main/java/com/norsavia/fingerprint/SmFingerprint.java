package com.norsavia.fingerprint;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.license.LicenseChecker;

import java.util.Locale;

import norsavia.core.DeviceFingerprint;
import norsavia.core.LocationFingerprintListener;
import norsavia.core.ManifestVerifier;

/**
 * Класс, представляющий fingerprint. Это совокупность свойств устройства
 * (таких, как Android ID, IP-адрес Wi-Fi, текущая сота и другие).
 */
@PublicAPI
public final class SmFingerprint {

    /* ---------- Private properties ---------- */
    private final DeviceFingerprint fingerprintImpl;

    /* ---------- Constructors ---------- */

    /**
     * Конструктор.
     *
     * @param context Контекст Android-приложения.
     * @throws SdkLicenseViolationException Если лицензия недействительна
     */
    public SmFingerprint(Context context) throws SdkLicenseViolationException {
        // The license is checked before anything is built, so an unlicensed caller gets no
        // instance.
        LicenseChecker.ensureLicensed();
        fingerprintImpl = new DeviceFingerprint(context);
    }

    /* ---------- Methods ---------- */

    /**
     * Прекращает запрос местоположения, если он запущен.
     */
    public final void cancelLocationRequest() {
        LocationFingerprintListener locationSource = fingerprintImpl.locationSource;
        // Does nothing when no request is running. Clearing listening lets requestLocation()
        // be called again.
        if (locationSource.listening) {
            locationSource.controller.stopListening();
            locationSource.listening = false;
        }
    }

    /**
     * Возвращает непостоянные свойства fingerprint'a (например, IP-адрес Wi-Fi,
     * Android ID, текущую соту и др.). Эти данные получаются в момент вызова этого метода.
     *
     * @return Экземпляр класса <code>FingerprintNotPersistentProperties</code>.
     * @see FingerprintNotPersistentProperties
     */
    public final FingerprintNotPersistentProperties getNotPersistentProperties() {
        DeviceFingerprint fingerprint = fingerprintImpl;
        String volatileSystemValue = DeviceFingerprint.getLocale();
        int volatileSystemCode = DeviceFingerprint.getSdkVersion();
        int ipAddress = ((WifiManager) fingerprint.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getIpAddress();
        // IPv4 address is stored with the lowest byte first
        String ipAddressText = String.format(Locale.ENGLISH, "%d.%d.%d.%d", Integer.valueOf(ipAddress & 0xff),
                Integer.valueOf(ipAddress >> 8 & 0xff), Integer.valueOf(ipAddress >> 16 & 0xff),
                Integer.valueOf(ipAddress >> 24 & 0xff));
        String volatileDeviceValue = fingerprint.getSimSerialNumber();
        // The Android ID is read from secure settings on every call.
        String androidId = Settings.Secure.getString(fingerprint.context.getContentResolver(), "android_id");
        CellIdentity cellIdentity = fingerprint.getCellIdentity();
        return new FingerprintNotPersistentProperties(volatileSystemValue, volatileSystemCode, ipAddressText,
                volatileDeviceValue, androidId, cellIdentity);
    }

    /**
     * Возвращает значения постоянных свойств fingerprint'a.
     *
     * @return Экземпляр класса <code>FingerprintPersistentProperties</code>.
     * @see FingerprintPersistentProperties
     */
    public final FingerprintPersistentProperties getPersistentProperties() {
        DeviceFingerprint fingerprint = fingerprintImpl;
        // Every call builds a new object, and nothing is cached here.
        return new FingerprintPersistentProperties(fingerprint.getDeviceId(),
                SharedUtils.getWifiMacAddress(fingerprint.context), DeviceFingerprint.getModel(),
                fingerprint.getScreenDpi(), fingerprint.getScreenArea(),
                fingerprint.getFingerprintHash());
    }

    /**
     * Возвращает <code>true</code> если процесс получения местоположения запущен.
     * @return boolean Флаг запущен ли запрос местоположения.
     */
    public final boolean isLocationRequestRunning() {
        return fingerprintImpl.locationSource.listening;
    }

    /**
     * Запрос местоположения. Запускает процесс получения местоположения телефона и передает
     * его объекту интерфейса <code>LocationReceiver</code>.
     * Для каждого запроса можно указывать свой интерфейсный объект.
     * Sequential call of this method without canceling the request with
     * <code>cancelLocationRequest()</code> throws IllegalStateException.
     * Для вызова требуется разрешение ACCESS_FINE_LOCATION или ACCESS_COARSE_LOCATION.
     *
     * @param receiver Интерфейсный объект получателя геопозиции.
     * @param providers Тип запрошенного провайдера геолокации.
     * @throws IllegalStateException Если процесс уже запущен.
     * @throws SecurityException Если разрешение не было дано
     * @see LocationReceiver
     * @see LocationProviders
     * @see
     * <br/>Manifest.permission#ACCESS_FINE_LOCATION
     * <br/>Manifest.permission#ACCESS_COARSE_LOCATION
     */
    public final void requestLocation(LocationReceiver receiver, LocationProviders providers) {
        DeviceFingerprint fingerprint = fingerprintImpl;
        // Either location permission is enough. Without both, SecurityException is thrown before
        // any request state changes.
        if (!ManifestVerifier.hasPermission(fingerprint.context, "android.permission.ACCESS_FINE_LOCATION")
                && !ManifestVerifier.hasPermission(fingerprint.context, "android.permission.ACCESS_COARSE_LOCATION")) {
            throw new SecurityException("Can't request permission with no android.permission.ACCESS_FINE_LOCATION or android.permission.ACCESS_COARSE_LOCATION");
        }
        LocationFingerprintListener locationSource = fingerprint.locationSource;
        // Only one request may run at a time until cancelLocationRequest() clears listening.
        if (locationSource.listening) {
            throw new IllegalStateException("Can't request location: another request is processing. cancelLocationRequest() should be called.");
        }
        // Set before listening starts, so a second call fails with IllegalStateException.
        locationSource.listening = true;
        locationSource.receiver = receiver;
        locationSource.providers = providers;
        if (locationSource.providers == LocationProviders.All) {
            locationSource.gpsEnabled = true;
            locationSource.networkEnabled = true;
        } else if (locationSource.providers == LocationProviders.Gps) {
            locationSource.gpsEnabled = true;
        } else if (locationSource.providers == LocationProviders.Network) {
            locationSource.networkEnabled = true;
        }
        locationSource.controller.startListening(providers.getValue(), locationSource, 0, 0, locationSource);
    }
}
