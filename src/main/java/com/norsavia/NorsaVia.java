package com.norsavia;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.accessibility.Accessibility;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.license.SdkLicense;
import com.norsavia.license.LicenseManager;
import com.norsavia.notificationsaccess.NotificationAccess;
import com.norsavia.plugins.PluginManager;
import com.norsavia.sdkstatus.SdkLocalStatus;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;
import java.io.IOException;

import norsavia.core.LicenseSettingsStore;
import norsavia.core.UpdateEnvironment;
import norsavia.core.UuidProvider;

/**
 * Класс NorsaVia
 */
@PublicAPI
public final class NorsaVia {

    /**
     * Флаг инициализации системы.
     */
    private static volatile boolean initialized;

    // Не даем создавать объекты класса, а также наследоваться
    private NorsaVia() {
    }

    /**
     * Возвращает объект для управления службами доступности
     *
     * @return объект для управления службами доступности
     */
    public static Accessibility getAccessibility() {
        // Initialization is checked before the accessibility object is returned.
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        norsaViaImpl.checkInitialized();
        return norsaViaImpl.accessibility;
    }

    /**
     * Initialization is checked first; the hash is read from LicenseSettingsStore.
     */
    public static String getHashOfHardwareId() {
        NorsaViaImpl.getInstance().checkInitialized();
        LicenseSettingsStore licenseSettingsStore = LicenseSettingsStore.getInstance();
        return licenseSettingsStore.getDeviceId();
    }

    /**
     * Возвращает уникальный идентификатор установки.
     *
     * @return уникальный идентификатор
     */
    public static String getInstallationId() {
        // Unlike getAccessibility, this performs no initialization check.
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        return UuidProvider.getUuid(norsaViaImpl.getContext());
    }

    /**
     * Возвращает информацию о текущей лицензии.
     *
     * @return Информация о текущей лицензии.
     */
    public static SdkLicense getLicense() {
        return LicenseManager.getInstance();
    }

    /**
     * Возвращает локальный статус SDK.
     *
     * @return Локальный статус SDK
     */
    public static SdkLocalStatus getLocalSdkStatus() {
        return UpdateEnvironment.getSdkContext();
    }

    /**
     * Возвращает объект NotificationAccess.
     *
     * @return NotificationAccess
     */
    public static NotificationAccess getNotificationAccess() {
        return NorsaViaImpl.getInstance().getNotificationAccess();
    }

    /**
     * Возвращает путь, где находятся базы.
     *
     * @return путь, где находятся базы
     */
    public static File getPathToBases() {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        return norsaViaImpl.getComponentFile(ComponentType.Global);
    }

    /**
     * Возвращает PluginManager
     *
     * @return PluginManager
     */
    public static PluginManager getPluginManager() {
        NorsaViaImpl.getInstance();

        return NorsaViaImpl.getPluginManager();
    }

    /**
     * Возвращает имя SDK.
     *
     * @return имя SDK
     */
    public static String getSdkName() {
        return NorsaViaImpl.getProductName();
    }

    /**
     * Возвращает версию SDK.
     *
     * @return версия SDK
     */
    public static String getSdkVersion() {
        return NorsaViaImpl.getSdkVersion();
    }

    /**
     * Инициализация SDK.
     *
     * @param ctx              Контекст приложения Android
     * @param fileStoragePath  Директория приложения Android, в которой
     *                         SDK будет хранить свои данные.
     * @param serviceStateStorage Хранилище состояния работы SDK.
     * @throws IOException В случае ошибки инициализации.
     */
    public static void initSafe(Context ctx, File fileStoragePath,
                                ServiceStateStorage serviceStateStorage) throws IOException {
        // Same as the four-argument overload with a null cache path.
        initSafe(ctx, fileStoragePath, serviceStateStorage, null);
    }

    /**
     * Инициализация SDK.
     *
     * @param ctx              Контекст приложения Android.
     * @param fileStoragePath  Директория приложения Android, в которой SDK будет
     *                         хранить свои данные.
     * @param serviceStateStorage Хранилище состояния работы SDK.
     * @param fileCachePath    Cache directory.
     * @throws IOException В случае ошибки инициализации.
     */
    public static synchronized void initSafe(Context ctx, File fileStoragePath,
                                             ServiceStateStorage serviceStateStorage,
                                             String fileCachePath) throws IOException {
        // Only the first successful call initializes. Later calls, even with different arguments,
        // are ignored. Concurrent callers block on the class lock, so init runs once.
        if (!initialized) {
            NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
            norsaViaImpl.init(ctx, fileStoragePath, serviceStateStorage, R.raw.bases, fileCachePath);
            // Set only after init returns. If init throws, initialized stays false and a later
            // call retries.
            initialized = true;
        }
    }

    /**
     * Инициализация SDK.
     *
     * @param ctx             Контекст приложения Android.
     * @param fileStoragePath Директория приложения Android, в которой SDK будет
     *                        хранить свои данные.
     * @param fileCachePath   Cache directory.
     * @throws IOException В случае ошибки инициализации.
     */
    public static synchronized void initSafe(Context ctx, File fileStoragePath,
                                             String fileCachePath) throws IOException {
        // Passes a null ServiceStateStorage.
        initSafe(ctx, fileStoragePath, null, fileCachePath);
    }

    /**
     * Возвращает состояние инициализации SDK
     *
     * @return true - если SDK инициализирована
     */
    public static boolean isInitialized() {
        // volatile so readers outside the lock see the value set by initSafe.
        return initialized;
    }

    /**
     * Возвращает, включён ли автоперезапуск SDK.
     *
     * @return true - включён
     */
    public static boolean isSdkAutoRestartEnabled() {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        return norsaViaImpl.isActive();
    }

    /**
     * Сбрасывает настройки <i>core dump</i>, заданные вызовом метода NorsaVia.setCoreDumpSettings.
     *
     * @return true если настройки были успешно сброшены
     * @see #setCoreDumpSettings(String, SdkCoreDumpMode)
     */
    @SuppressWarnings("unused")
    public static boolean resetCoreDumpSettings() {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        return norsaViaImpl.isCoreDumpEnabled();
    }

    /**
     * Настраивает директорию и режим формирования <i>core dump</i>-файла.
     *
     * @param fileMinidumpPath  Директория приложения Android, в которой SDK будет хранить
     *                          <i>core dump</i>.
     * @param sdkCoreDumpMode   Режим работы core dump.
     * @return true если все прошло успешно
     * @see #resetCoreDumpSettings()
     */
    @SuppressWarnings("unused")
    public static boolean setCoreDumpSettings(String fileMinidumpPath,
                                              SdkCoreDumpMode sdkCoreDumpMode) {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        return norsaViaImpl.setCoreDumpMode(fileMinidumpPath, sdkCoreDumpMode);
    }

    /**
     * Задать интерфейс для запроса выхода активити управляемого приложения
     * на передний план.
     *
     * @param foregroundRequest обработчик запроса, который должен быть вызван
     */
    public static void setForegroundRequest(@SuppressWarnings("unused") ForegroundRequest foregroundRequest) {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        // Replaces any previous handler; null is stored as given.
        norsaViaImpl.foregroundRequest = foregroundRequest;
    }

    /**
     * Включает или выключает режим тестирования на основе Kashell.
     *
     * @param enable Включить (true) или выключить (false) режим тестирования на основе Kashell.
     */
    @SuppressWarnings("unused")
    @NotObfuscated
    private static void setKashellTest(boolean enable) {
        // This flag makes AlarmReceiver.scheduleAutoUpdate skip scheduling.
        NorsaViaConfigurator.setKashellTest(enable);
    }

    /**
     * Устанавливает данные аутентификации на прокси-сервере.
     *
     * @param proxyUserName Имя пользователя прокси-сервера.
     * @param proxyPass     Пароль пользователя прокси-сервера.
     */
    @SuppressWarnings("unused")
    public static void setProxyAuthCredentials(String proxyUserName, String proxyPass) {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        // Replaces the credentials kept by proxyAuth.
        norsaViaImpl.proxyAuth.setProxyData(proxyUserName, proxyPass);
    }

    /**
     * Устанавливает обработчик для запроса данных аутентификации прокси.
     *
     * @param proxyAuthRequestListener Обработчик запроса аутентификации прокси.
     */
    @SuppressWarnings("unused")
    public static void setProxyAuthListener(ProxyAuthRequestListener proxyAuthRequestListener) {
        NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
        // Replaces the listener kept by proxyAuth.
        norsaViaImpl.proxyAuth.setAuthListener(proxyAuthRequestListener);
    }

    /**
     * Включает или выключает автоперезапуск SDK.
     *
     * @param sdkAutoRestartEnabled Флаг автоперезапуска SDK.
     */
    public static void setSdkAutoRestartEnabled(final boolean sdkAutoRestartEnabled) {
        NorsaViaImpl.getInstance().setActive(sdkAutoRestartEnabled);
    }
}
