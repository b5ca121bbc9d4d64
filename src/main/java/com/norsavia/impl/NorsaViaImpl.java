/*
 * Brings up the SDK runtime on Android and exposes whether it is active. init sets the environment
 * and paths, prepares license settings and a device id, and starts the engine. It then unpacks
 * bundled bases and loads customization and SDK settings. Next it packs the configuration into
 * positional string, int and long arrays for ServiceLocator.init, and finally starts notifiers,
 * accessibility, statistics, the service and update scheduling. setActive persists the enabled
 * flag and starts or stops the service, watchdog and alarms to match. Statistics setup runs once
 * per instance, guarded by osInfoReported, and is reached both from initialize and from the end of
 * init.
 */
package com.norsavia.impl;

import android.content.Context;
import android.os.Build;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.StringUtils2;
import com.dorrarex.components.watchdog.WatchDog;
import com.norsavia.AlarmReceiver;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.CustomizationConfig;
import com.norsavia.SdkBase;
import com.norsavia.SdkCoreDumpMode;
import com.norsavia.SdkInitEvent;
import com.norsavia.SdkService;
import com.norsavia.SdkSettings;
import com.norsavia.accessibility.Accessibility;
import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.LicenseManager;
import com.norsavia.license.UpdateLicenseFiles;
import com.norsavia.network.KasperskySecurityNetworkConfiguration;
import com.norsavia.network.KasperskySecurityNetworkSettings;
import com.norsavia.notificationsaccess.NotificationAccess;
import com.norsavia.p2p.P2PSender;
import com.norsavia.plugins.PluginManager;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.Architecture;
import com.norsavia.shared.ReflectionUtils;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.updater.TargetInfoHelper;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.updater.impl.UnpackEntriesType;
import com.norsavia.utils.Utils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;


import norsavia.core.AccessibilityController;
import norsavia.core.AlarmScheduler;
import norsavia.core.AppPreferences;
import norsavia.core.BaseUpdater;
import norsavia.core.BasesUpdateListener;
import norsavia.core.ComponentIdProcessor;
import norsavia.core.ComponentPaths;
import norsavia.core.FirmwareStatisticsCollector;
import norsavia.core.Helpers;
import norsavia.core.InitializerRegistry;
import norsavia.core.LicenseEnvironmentImpl;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.ManifestVerifier;
import norsavia.core.NetworkConnectionListener;
import norsavia.core.NoOpBridge;
import norsavia.core.NorsaViaBase;
import norsavia.core.SdkCoreDumpConfig;
import norsavia.core.SdkFactory;
import norsavia.core.SdkHost;
import norsavia.core.SdkInitializer;
import norsavia.core.SeedCalculator;
import norsavia.core.ServiceStateFileStorage;
import norsavia.core.SettingsConnection;
import norsavia.core.SettingsStore;
import norsavia.core.StateHolder;
import norsavia.core.StatisticsController;
import norsavia.core.ToggleableTask;
import norsavia.core.NativePathInfo;
import norsavia.core.UpdateEnvironment;
import norsavia.core.UpdateScheduler;
import norsavia.core.UpdaterTask;
import norsavia.core.UuidProvider;
import norsavia.core.VersionInfo;
import norsavia.core.WifiConnectionListener;
import norsavia.core.ServiceDescriptor;
import norsavia.core.NotificationAccessImpl;

public final class NorsaViaImpl extends NorsaViaBase {
    /**
     * Created near the end of init from the locator's native handle.
     */
    private volatile SettingsConnection eventSession;
    /**
     * Assigned in init from SdkHost. setActive reads its pathInfo when enabling, so enabling needs
     * init to have run first.
     */
    public SdkHost engineHandle;
    /**
     * initStatistics registers the statistics controller here under KSNQ_2 when that statistic is
     * enabled.
     */
    public final ToggleableTask<NetworkConnectionListener> eventListeners = SdkFactory.createEwFactory();
    public volatile Accessibility accessibility;
    /**
     * Set at the end of initStatistics, so later calls skip all of its work.
     */
    private volatile boolean osInfoReported;
    /**
     * Set in init when the stored install time is missing or lies in the future. It is then passed
     * to ServiceLocator.init as ints[17].
     */
    private volatile boolean trialActivated;
    /**
     * Created lazily by getNotificationAccess. The field is volatile so that the double-checked
     * creation publishes a fully built object.
     */
    private volatile NotificationAccess notificationAccess;

    public static String getProductName() {
        return "KL_Mobile_SDK_Android";
    }

    public static String getSdkVersion() {
        return "5.8.0.110";
    }

    /**
     * Always returns null, so callers get no plugin manager from here.
     */
    public static PluginManager getPluginManager() {
        return null;
    }

    public static boolean isCoreDumpEnabled() {
        return SdkCoreDumpConfig.isCoreDumpEnabled();
    }

    /**
     * Works only when the registered NorsaViaBase instance is this class; any other instance makes the
     * cast throw ClassCastException.
     */
    public static NorsaViaImpl getInstance() {
        return (NorsaViaImpl) NorsaViaBase.getInstance();
    }

    /**
     * Reports the OS version as major, minor and patch parts taken from Build.VERSION.RELEASE. It
     * then starts optional features, each behind its own checks. Firmware collection needs both
     * the preference and the FIRMWARE statistics type. The restart alarm needs both the settings
     * flag and the preference.
     */
    private void initStatistics(final SettingsStore settings) {
        if (!this.osInfoReported) {
            final VersionInfo version = new VersionInfo(Build.VERSION.RELEASE);
            StatisticsManager.getInstance().setOsInfoStatistics(ServiceLocator.getInstance().nativeHandle, version.major, version.minor, version.patch);
            InitializerRegistry.initAll(this.appContext);
            final AppPreferences prefs = AppPreferences.getInstance();
            final StatisticsController statistics = StatisticsController.getInstance();
            // The default is false, so a missing preference leaves firmware collection off.
            if (prefs.preferences.getBoolean("firmware_statistic_enabled", false) && statistics.isEnabled(StatisticsType.FIRMWARE)) {
                FirmwareStatisticsCollector.start();
            }
            if (settings.isAlarmEnabled() && prefs.isAutoRestartAlarmEnabled()) {
                AlarmScheduler.scheduleRestart(this.appContext, settings);
            }
            if (SdkSettings.getInstance().isKsnQualityStatisticEnabled()) {
                this.eventListeners.register(StatisticsType.KSNQ_2, statistics);
            }
            // The flag is set last. If any step above throws, the next call repeats everything,
            // including the OS report.
            this.osInfoReported = true;
        }
    }

    public static boolean setCoreDumpMode(final String coreDumpPath, final SdkCoreDumpMode mode) {
        return SdkCoreDumpConfig.setCoreDump(coreDumpPath, mode);
    }

    @Override
    public final void initialize() {
        // Passes the license settings store. Once init has run its own call, this one does nothing
        // because of osInfoReported.
        this.initStatistics(LicenseSettingsStore.getInstance());
    }

    @Override
    public final String getProductVersion() {
        // Despite the name, returns the UUID from UuidProvider, the same value init sends as
        // strings[4].
        return UuidProvider.getUuid(getContext());
    }

    public final void unpackBases() throws IOException {
        // Forces the antivirus entries to unpack, using the settings store's sourceText as the
        // source. The final flag is fixed at false.
        BasesArchive.unpack(this.appContext, this.initMode, this.dataDir, UnpackEntriesType.AntivirusForced, LicenseSettingsStore.getInstance().sourceText, false);
    }

    public final boolean isActive() {
        // checkInitialized runs before the stored enabled flag is read.
        checkInitialized();
        return LicenseSettingsStore.getInstance().enabled;
    }

    public final void init(Context appContext, File dataDir, ServiceStateStorage stateStorage, int initMode, String customerUid) throws IOException {
        // Later steps read this.appContext rather than the parameter, so setEnvironment has to
        // come first.
        setEnvironment(appContext, initMode, dataDir);
        String dataPath = dataDir.getAbsolutePath();
        UpdateEnvironment.setBasesPath(dataPath);

        SdkBase.init(appContext, dataDir);
        boolean simWatchDogStartEnabled = false;
        Context context = this.appContext;
        // Disables the SIM state receiver when that component is present
        try {
            // Calling through reflection means there is no compile-time dependency on that class.
            // Every exception is ignored, so a missing class or method leaves init running.
            ReflectionUtils.invokeStaticMethod("com.norsavia.simwatch.generic.SimStateChangedBroadcastReceiver", "setEnabled", new Class[]{Context.class, boolean.class}, new Object[]{context, simWatchDogStartEnabled});
        } catch (Exception e) {
        }

        // The second directory is the external files directory when it exists, otherwise the first
        // storage path. With neither, the core dump config is not initialized here, and the
        // settings-based mode may be applied later.
        File extractDir = this.appContext.getExternalFilesDir(null);
        String secondDataDir = null;
        if (extractDir != null && extractDir.exists()) {
            secondDataDir = extractDir.getAbsolutePath();
        } else {
            List<String> storagePaths = Utils.getStoragePaths(Integer.MAX_VALUE);
            if (!storagePaths.isEmpty()) {
                secondDataDir = storagePaths.get(0);
            }
        }
        if (secondDataDir != null) {
            SdkCoreDumpConfig.initConfig(dataDir, secondDataDir);
        }

        SdkInitializer.init(appContext, customerUid, dataPath);
        this.getLoggerPointer();
        // A null storage argument falls back to a ServiceStateFileStorage.
        LicenseSettingsStore.init(stateStorage == null ? new ServiceStateFileStorage(4) : stateStorage);
        AppInstallationReceiver.register(appContext);
        final SettingsStore settings = LicenseSettingsStore.getInstance();
        boolean saveSettings = false;
        // The device id is computed only when empty: the hardware hash comes first, with an
        // MD5-based id as the fallback. The save is deferred through saveSettings, so a single
        // write covers this and the install time below.
        if (StringUtils2.isEmpty(settings.getDeviceId())) {
            String hashedId = NorsaViaConfigurator.getHashOfHardwareId();
            if (hashedId == null) {
                hashedId = SharedUtils.getMd5Id(this.appContext);
            }
            settings.setDeviceId(hashedId);
            saveSettings = true;
        }
        UpdateEnvironment.setCustomPath(LicenseSettingsStore.getInstance().localeTag);
        setupProxy();
        SdkHost.init(this.appContext);
        this.engineHandle = SdkHost.getInstance();
        ServiceLocator locator = ServiceLocator.getInstance();
        // The engine starts with pathInfo.paths[1]. setActive later uses paths[0] for the
        // watchdog.
        new EngineStarter().start(this.engineHandle.pathInfo.paths[1], locator.nativeHandle);
        UpdateEnvironment.getStatusNotifier().addStatusListener(new BasesUpdateListener());
        UpdaterTask updateTask = new UpdaterTask(UpdateEnvironment.getBasesPathProvider());
        boolean componentPresent = true;
        // Local bases folder; its contents decide whether the bundled bases are unpacked
        File localBasesFolder = new File(dataPath, "r");
        // A missing or empty folder keeps componentPresent true, so the unpack below gets false as
        // its last flag.
        if (localBasesFolder.exists()) {
            String[] files = localBasesFolder.list();
            if (files != null && files.length > 0) {
                componentPresent = UpdaterTask.execute(new ComponentIdProcessor(dataPath));
            }
        }

        // The last flag is true only when the local folder had files and ComponentIdProcessor
        // returned false.
        BasesArchive.unpack(appContext, initMode, dataDir, UnpackEntriesType.AllDefault, settings.getBasesSource(), !componentPresent);

        SafeScanManager.onBasesFolderAvailable(getComponentFile(ComponentType.Global));

        // An unset time (0) and a time later than now are both reset to now and mark a trial. For
        // example, a stored time one day ahead is replaced.
        if (settings.getInstallTime() == 0 || settings.getInstallTime() > System.currentTimeMillis()) {
            this.trialActivated = true;
            settings.setInstallTime(System.currentTimeMillis());
            saveSettings = true;
        }
        SdkInitializer.updateVersion(appContext, customerUid);
        // A single save covers both the device id and the install time changes.
        if (saveSettings) {
            settings.save();
        }

        String localPath = ComponentPaths.getInstance().resolveFile(dataDir, ComponentType.Local).getAbsolutePath();
        CustomizationConfig.init(localPath);
        CustomizationConfig customizationConfig = CustomizationConfig.getInstance();
        SdkSettings.init(customizationConfig);
        // Double-checked creation, locked on CustomizationConfig.class, so an AppPreferences
        // instance that already exists is kept.
        if (AppPreferences.instance == null) {
            synchronized (CustomizationConfig.class) {
                if (AppPreferences.instance == null) {
                    AppPreferences.instance = new AppPreferences(customizationConfig);
                }
            }
        }
        final SdkSettings sdkSettings = SdkSettings.getInstance();
        // The mode from the SDK settings applies only when no core dump was configured earlier. An
        // index outside the enum's range throws.
        if (!SdkCoreDumpConfig.isConfigured()) {
            SdkCoreDumpConfig.setCoreDump(null, SdkCoreDumpMode.values()[sdkSettings.getCoreDumpMode()]);
        }
        LicenseManager.initialize(appContext, LicenseSettingsStore.getInstance(), new LicenseEnvironmentImpl(this, (byte) 0));
        UpdateLicenseFiles.deleteUpdateFlag(this.appContext);
        this.eventSession = new SettingsConnection(locator.nativeHandle);
        String product = proxyHost != null ? proxyHost : SdkSettings.getInstance().getKsnProductType();
        String version = NorsaViaConfigurator.getProductVersionForKSN();
        int partnerNumber = NorsaViaConfigurator.getPartnerNumberForKSN();
        String userAgent = versionName;
        int proxy = proxyPort;
        long n10 = SeedCalculator.deriveSeedValue();
        String licenseKey = settings.getDeviceId();
        long licenseDeadline = settings.getInstallTime();
        boolean trial = this.trialActivated;
        String serialNumber = Helpers.createDefaultProvider().getDataPath();
        long licenseKeyDeadline = LicenseManager.getInstance().getLicenseKeyExpireDate();
        AppPreferences preferences = AppPreferences.getInstance();
        // Every slot is positional. Moving or resizing an entry changes what ServiceLocator.init
        // receives at that index.
        String[] strings = new String[25];
        int[] ints = new int[18];
        long[] longs = new long[6];
        final Architecture.ArchAbi archInfo = Architecture.getArchAbi();
        final KasperskySecurityNetworkSettings ksnSettings = KasperskySecurityNetworkConfiguration.getNetworkSettings();
        ComponentPaths paths = ComponentPaths.getInstance();
        strings[0] = paths.resolveFile(dataPath, ComponentType.Global).getAbsolutePath();
        strings[1] = paths.resolveFile(dataPath, ComponentType.Bases).getAbsolutePath();
        strings[2] = paths.resolveFile(dataPath, ComponentType.Data).getAbsolutePath();
        strings[3] = paths.resolveFile(dataPath, ComponentType.Local).getAbsolutePath();
        strings[4] = UuidProvider.getUuid(appContext);
        strings[5] = licenseKey;
        strings[6] = product;
        strings[7] = version;
        // Ticket header file inside the data directory.
        strings[8] = dataPath + File.separatorChar + "ticket_hdr.dat";
        strings[9] = "5.8.0.110";
        strings[10] = "5.8.0.110";
        strings[11] = userAgent;
        strings[12] = Build.VERSION.RELEASE;
        strings[13] = appContext.getApplicationContext().getApplicationInfo().sourceDir;
        strings[14] = ServiceLocator.getManifestComponents(appContext);
        strings[15] = "KSN_KEY_PLACEHOLDER";
        strings[16] = serialNumber;
        strings[17] = ServiceLocator.getVersionName(appContext);
        strings[18] = Build.VERSION.CODENAME;
        strings[19] = BaseUpdater.xmsFileName;
        strings[20] = BaseUpdater.khXmsFileName;
        strings[21] = BaseUpdater.keysFileName;
        strings[22] = appContext.getApplicationContext().getApplicationInfo().packageName;
        strings[23] = Build.MANUFACTURER + " " + Build.MODEL;
        strings[24] = "ksn_cache";

        ints[0] = partnerNumber;
        ints[1] = archInfo != null ? archInfo.getInt(): 0;
        // Network state at init time only. Later changes arrive through the notifiers started
        // below.
        ints[2] = NetworkStateNotifier.getCurrentNetworkState(appContext).getNativeIndex();
        ints[3] = proxy;
        // With no network settings, the presence flag ints[4] and all timing values are 0.
        // Otherwise ints[4] is 1 and the values follow in the units their names give.
        if (ksnSettings == null) {
            ints[4] = 0;
            ints[5] = 0;
            ints[6] = 0;
            ints[7] = 0;
            ints[8] = 0;
            ints[9] = 0;
            ints[10] = 0;
        } else {
            ints[4] = 1;
            ints[5] = ksnSettings.pingConnectTimeoutMs;
            ints[6] = ksnSettings.pingWaitTimeoutMs;
            ints[7] = ksnSettings.maxFailedPingRetryPeriodSec;
            ints[8] = ksnSettings.connectionWaitTimeoutSec;
            ints[9] = ksnSettings.skipUdpRoutes ? 1 : 0;
            ints[10] = ksnSettings.successPingRetryPeriodSec;
        }
        ints[11] = ServiceLocator.buildFlags(preferences);
        ints[12] = preferences.preferences.getBoolean("uds_local_trusted_base_enabled", false) ? 1 : 0;
        ints[13] = preferences.preferences.getBoolean("uds_certificate_check_enabled", false) ? 1 : 0;
        ints[14] = Build.VERSION.SDK_INT;
        ints[15] = NorsaViaConfigurator.getKashellTest() ? 1 : 0;
        ints[16] = ServiceLocator.hasRootCheckOnlyAv(SdkSettings.getInstance()) ? 1 : 0;
        // Booleans are passed as 1 or 0 throughout the int array.
        ints[17] = trial ? 1 : 0;
        longs[0] = locator.nativeHandle;
        longs[1] = n10;
        longs[2] = licenseDeadline;
        longs[3] = preferences.preferences.getLong("p2p_send_start_period", 0L);
        longs[4] = licenseKeyDeadline;
        // Hours become milliseconds: 24 gives 86,400,000. A missing preference gives 0.
        longs[5] = TimeUnit.HOURS.toMillis(preferences.preferences.getLong("feature_usage_statistics_send_interval_in_hours", 0L));
        NorsaViaBase base = NorsaViaBase.getInstance();
        final List<String> storagePaths = Utils.getStoragePaths(Integer.MAX_VALUE);
        // Storage paths are fetched again here and passed as an array, separate from the lookup
        // used for the core dump directory.
        ServiceLocator.init(ints, longs, strings, storagePaths.toArray(new String[storagePaths.size()]), base.proxyAuth, base.proxyAuth.getProxyAuthData());
        // A proxy recorded on the locator before it was ready is sent once now that the native
        // side is up. It is then cleared so it is not sent again.
        locator.nativeReady = true;
        if (locator.proxyHost != null) {
            locator.notifyProxyAuth(locator.proxyHost, locator.proxyPort);
            locator.proxyHost = null;
        }

        StateHolder stateHolder = StateHolder.getInstance();

        long handle = ServiceLocator.instance.nativeHandle;
        // Records whether the native persistent storage was reset.
        stateHolder.enabled = ServiceLocator.persistentStorageHasBeenReset(ServiceLocator.instance.nativeHandle);
        ServiceDescriptor nativePtr = stateHolder.settings;


        this.startNotifiers(customizationConfig, locator.nativeHandle);
        // Built after startNotifiers, using the inherited networkNotifier field.
        new WifiConnectionListener(new P2PSender(), this.networkNotifier);
        Context accessibilityContext = this.appContext;
        new NoOpBridge();
        this.accessibility = new AccessibilityController(accessibilityContext);
        ManifestVerifier.isManifestComplete(appContext);
        // Set before the NativeInited event and before the statistics, service and update steps
        // that follow.
        initialized = true;
        super.notifyInit(SdkInitEvent.NativeInited);
        this.initStatistics(LicenseSettingsStore.getInstance());
        // The service starts only when the manifest declares it and the stored enabled flag is
        // true.
        if (ManifestVerifier.hasSdkService(appContext) && LicenseSettingsStore.getInstance().enabled) {
            SdkService.start(appContext);
        }
        TargetInfoHelper.applyTargeting();
        // Updates are scheduled only when LicenseChecker reports a license.
        if (LicenseChecker.isLicensed()) {
            UpdateScheduler.scheduleUpdate(this.appContext);
        }
    }

    // Stand-in for the engine's logger handle: there is no engine logger.
    private long getLoggerPointer() {
        return 0L;
    }

    public final void setActive(final boolean enabled) {
        // Asking for the current state does nothing. isActive also runs checkInitialized first.
        if (this.isActive() == enabled) {
            return;
        }
        final SettingsStore settings = LicenseSettingsStore.getInstance();
        // The flag is saved before the service and watchdog are started or stopped.
        settings.setEnabled(enabled);
        settings.save();
        if (enabled) {
            SdkService.start(this.appContext);
            final NativePathInfo storage = this.engineHandle.pathInfo;
            // The watchdog uses pathInfo.paths[0], with the flag name and launch action passed as
            // given.
            WatchDog.start(this.getContext(), storage.paths[0], "watchdog_started", "com.avsdk.LAUNCH");
            if (AppPreferences.getInstance().isAutoRestartAlarmEnabled()) {
                AlarmScheduler.scheduleRestart(this.appContext, settings);
            }
        } else {
            // Disabling always stops the service, the watchdog and all alarms. Enabling starts the
            // alarm only when the preference allows it.
            SdkService.stop(this.appContext);
            WatchDog.stop();
            AlarmReceiver.stopAlarms(this.appContext);
        }
    }

    public final NotificationAccess getNotificationAccess() {
        // Double-checked lazy creation. checkInitialized runs only on the first creation, so later
        // calls return the cached object without checking.
        if (this.notificationAccess == null) {
            synchronized (this) {
                if (this.notificationAccess == null) {
                    this.checkInitialized();
                    this.notificationAccess = new NotificationAccessImpl(this.getContext());
                }
            }
        }
        return this.notificationAccess;
    }
}
