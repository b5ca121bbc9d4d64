package norsavia.core;

import com.norsavia.SdkStateByHand;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.NativeLibrariesManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The antivirus as AntivirusImpl.initAntivirus sets it up behind its licence check (which cannot pass here): the
 * SDK's folders, the engine stand-in, loaded bases, the quarantine and the monitor controller, set by hand.
 */
public final class AntivirusState {
    public static final String TEST_FILE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private AntivirusState() {
    }

    public static AntivirusImpl setUp(Context context) throws Exception {
        UpdateEnvironment.setBasesPath(context.getFilesDir().getPath());
        ComponentPaths.instance = new ComponentPaths(new String[] {"", "local", "bases", "data"});
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        ServiceLocator.createInstance();
        new EngineStarter().start("engine", 0);
        File bases = new File(context.getFilesDir(), "bases");
        bases.mkdirs();
        BasesStorage.getInstance().basesInfo = new BasesInfo(new Date(), 1, 0, 0, false);

        AntivirusImpl antivirus = (AntivirusImpl) AntivirusImpl.getInstance();
        TransportFactory transports = new LocalSocketTransportFactory();
        NativeLibrariesManagerFactory.setManager(NativeLibrariesManagerFactory.createManager(null));
        NativePathInfo paths = new NativePathInfo(context);
        antivirus.appContext = context;
        set(antivirus, "basesHandle", transports);
        set(antivirus, "dataPaths", paths);
        set(antivirus, "scanTmpFolder", bases.getPath());
        set(antivirus, "quarantine",
                Quarantine.create(transports, context.getDir("quarantine", Context.MODE_PRIVATE).getPath(), paths));
        set(antivirus, "monitor", new FileMonitorController(context, bases.getPath(), paths, antivirus));
        set(antivirus, "initialized", true);
        return antivirus;
    }

    public static void tearDown() throws Exception {
        AntivirusImpl antivirus = (AntivirusImpl) AntivirusImpl.getInstance();
        set(antivirus, "initialized", false);
        set(antivirus, "quarantine", null);
        set(antivirus, "monitor", null);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Installs an app whose APK, a file of the given name in the app's files folder, holds the given bytes. */
    public static PackageInfo installApp(Context context, String packageName, String apkName, byte[] apk)
            throws IOException {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.sourceDir = new File(context.getFilesDir(), apkName).getPath();
        app.applicationInfo.publicSourceDir = app.applicationInfo.sourceDir;
        try (FileOutputStream out = new FileOutputStream(app.applicationInfo.sourceDir)) {
            out.write(apk);
        }
        shadowOf(context.getPackageManager()).installPackage(app);
        return app;
    }

    private static void set(AntivirusImpl antivirus, String name, Object value) throws Exception {
        Field field = AntivirusImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(antivirus, value);
    }
}
