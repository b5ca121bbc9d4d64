package br.com.fs.guard;

import com.norsavia.SdkStateByHand;
import android.content.Context;
import android.content.pm.Signature;

import br.com.fs.guard.handler.WebFilterHandler;
import br.com.fs.guard.model.ScannerSettings;
import br.com.fs.guard.model.WebFilter;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.dorrarex.components.webfilter.ProxySettings;
import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.BaseSdkLicense;
import com.norsavia.license.LicenseManager;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.NativeLibrariesManagerFactory;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Set;

import norsavia.core.AccessibilityController;
import norsavia.core.AppOptions;
import norsavia.core.ComponentStatusListener;
import norsavia.core.DefaultServerFactory;
import norsavia.core.StatisticsReporter;
import norsavia.core.WebFilterEngine;
import norsavia.core.WebFilterControlImpl;
import norsavia.core.AntivirusImpl;
import norsavia.core.BasesInfo;
import norsavia.core.LocalSocketTransportFactory;
import norsavia.core.NativePathInfo;
import norsavia.core.ComponentPaths;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.NorsaViaBase;
import norsavia.core.SdkHost;
import norsavia.core.UpdateEnvironment;

/**
 * Test-only: the SDK's state as its start (NorsaViaImpl.init) leaves it, set by hand, because the start itself stops
 * at the signed customization config here. No licence is made: the licence is one never activated, and the SDK's
 * licence checks refuse. Tests that begin behind the start call {@link #start} first and {@link #stop} after, as the
 * state is static.
 */
@SuppressWarnings("unchecked")
public final class SdkStartedState {

    private SdkStartedState() {
    }

    /** Folders, settings store, engine stand-in and accessibility, then the SDK counts as initialised. */
    public static void start(Context context) throws Exception {
        Context app = context.getApplicationContext();
        File dataDir = app.getDir("bases", Context.MODE_PRIVATE);
        UpdateEnvironment.setBasesPath(dataDir.getPath());
        ComponentPaths.instance = new ComponentPaths(new String[] {"", "local", "bases", "data"});
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        NativeLibrariesManagerFactory.setManager(
                NativeLibrariesManagerFactory.createManager(app.getApplicationInfo().nativeLibraryDir));
        ServiceLocator.createInstance();
        new EngineStarter().start("engine", 0);
        NorsaViaImpl sdk = NorsaViaImpl.getInstance();
        Method environment = NorsaViaBase.class.getDeclaredMethod("setEnvironment", Context.class, int.class, File.class);
        environment.setAccessible(true);
        environment.invoke(sdk, app, 0, dataDir);
        sdk.accessibility = new AccessibilityController(app);
        sdk.initialized = true;
        // the licence as a started SDK holds it here: nothing activated (its own reading needs the SDK settings of the
        // signed config), so the SDK's licence checks refuse
        licence().set(null, new NotActivated());
    }

    /**
     * The antivirus as its init leaves it behind its licence check: engine handles, folders and the bases counted as
     * loaded (loading them reads the SDK settings of the signed config).
     */
    public static void antivirusStarted(Context context) throws Exception {
        Context app = context.getApplicationContext();
        NativePathInfo dataPaths = new NativePathInfo(app);
        dataPaths.paths[1] = "engine";
        BasesStorage.getInstance().basesInfo = new BasesInfo(new Date(), 1, 0, 0, false);
        Object antivirus = AntivirusImpl.getInstance();
        set(antivirus, "appContext", app);
        set(antivirus, "signatures", new Signature[0]);
        set(antivirus, "dataPaths", dataPaths);
        set(antivirus, "basesHandle", new LocalSocketTransportFactory());
        set(antivirus, "scanTmpFolder", app.getDir("scan_tmp", Context.MODE_PRIVATE).getPath());
        Constructor<?> monitor = Class.forName("norsavia.core.FileMonitorController").getDeclaredConstructors()[0];
        monitor.setAccessible(true);
        set(antivirus, "monitor", monitor.newInstance(app, app.getDir("monitor_tmp", Context.MODE_PRIVATE).getPath(),
                dataPaths, antivirus));
        set(antivirus, "initialized", true);
        // the engine handle the SDK's start keeps (the monitor reaches the engine through it)
        SdkHost.init(app);
        NorsaViaImpl.getInstance().engineHandle = SdkHost.getInstance();
    }

    /**
     * The guard as FsGuardImpl.init leaves it once the SDK is started: its steps after the licence activation (the
     * web filter, built behind its own licence check, aside). The guard's scanner is the single-thread one when
     * multiThreadScan is false (the engine stand-in serves no multithreaded scanner).
     */
    public static FsGuardImpl guardStarted(FsGuardImpl guard, boolean multiThreadScan) throws Exception {
        Field settings = FsGuardImpl.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((ScannerSettings) settings.get(guard)).setMultiThreadScan(multiThreadScan);
        for (String step : new String[] {"initAntiVirus", "initRtpMonitor", "initAppInstallMonitor"}) {
            Method init = FsGuardImpl.class.getDeclaredMethod(step);
            init.setAccessible(true);
            init.invoke(guard);
        }
        set(guard, "sdkInitialized", true);
        return guard;
    }

    /**
     * The guard's web filter control as WebFilterControlImpl's constructor sets it up behind its licence check, with
     * the guard's own storages and block-page handler (as FsGuardImpl.initWebFilters hands them in); no power-save
     * receiver.
     */
    public static FsGuardImpl webFilterStarted(FsGuardImpl guard) throws Exception {
        Context context = (Context) get(guard, "context");
        GuardDataStorage categories = new GuardDataStorage(context, 0);
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object control = unsafe.get(null).getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe.get(null), WebFilterControlImpl.class);
        Object loader = make("norsavia.core.CategoryStateLoader", categories);
        Method load = loader.getClass().getMethod("loadState");
        load.setAccessible(true);
        Object state = load.invoke(loader);
        if (!ProxySettings.isInitialized()) {
            ProxySettings.initialize(context);
        }
        WebFilterEngine filter = new WebFilterEngine(context, ServiceLocator.getInstance().nativeHandle,
                StatisticsReporter.getInstance(context), new WebFilterHandler(context, (WebFilter) get(guard, "webFilter")),
                1, ProxySettings.getInstance(), new ComponentStatusListener(), (AppOptions) make("norsavia.core.DefaultViewFactory"),
                new DefaultServerFactory());
        filter.setBlockedCategories((Set<UrlCategoryExt>) get(state, "categories"));
        filter.setCategoryMask((Long) get(state, "timestamp"));
        filter.extendedCheck = (Boolean) get(state, "enabled");
        set(control, "context", context);
        set(control, "stateStorage", loader);
        set(control, "categoriesMask", get(state, "timestamp"));
        set(control, "enabledCategoriesExt", get(state, "categories"));
        set(control, "webFilter", filter);
        set(control, "exclusions", ExclusionList.getInstance(context));
        set(control, "powerSaveStorage", make("norsavia.core.BooleanServiceState", new GuardDataStorage(context, 2)));
        set(control, "ignorePowerSaveMode", true);
        set(guard, "wfCategoryStorage", categories);
        set(guard, "webFilterControl", control);
        set(guard, "sdkInitialized", true);
        return guard;
    }

    private static Object make(String className, Object... args) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Field licence() throws NoSuchFieldException {
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    /** A licence that was never activated: invalid, and activation is refused as the licence server refuses it. */
    static final class NotActivated extends BaseSdkLicense {
        @Override public void activate(String activationCode) throws SdkLicenseException {
            throw new SdkLicenseViolationException();
        }
        @Override public boolean isClientUserIDRequired() { return false; }
        @Override public boolean isValid() { return false; }
        @Override public void sendClientUserID(String id) throws SdkLicenseException {
            throw new SdkLicenseViolationException();
        }
        @Override public long getLicenseKeyExpireDate() { return 0; }
        @Override public boolean requiresClientUserId() { return false; }
        @Override public void resetState() { }
        @Override public String getActivationCode() { return ""; }
    }

    /** The SDK back to not started. */
    public static void stop() {
        NorsaViaImpl sdk = NorsaViaImpl.getInstance();
        sdk.initialized = false;
        sdk.accessibility = null;
        sdk.engineHandle = null;
        try {
            licence().set(null, null);
            Field antivirus = AntivirusImpl.class.getDeclaredField("instance");
            antivirus.setAccessible(true);
            antivirus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
