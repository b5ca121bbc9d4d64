/*
 * Calls LibConfig.initialize once per process with a library folder and a bases folder. init
 * supplies both paths, while ensureInitialized supplies neither and depends on an earlier
 * successful init. updateVersion stores a library path in CacheFileStore under a key made of the
 * SDK version and the architecture name. initBases falls back to that stored path when it is given
 * a null library folder.
 */
package norsavia.core;

import android.content.Context;
import android.text.TextUtils;

import com.norsavia.shared.Architecture;
import com.norsavia.shared.LibConfig;

/**
 * Initialize the SDK.
 */
public final class SdkInitializer {

    /**
     * Volatile so the unlocked fast-path checks see the value. It is set only inside the class
     * lock.
     */
    private static volatile boolean initialized = false;

    private SdkInitializer() {
    }

    /**
     * Double-checked: the outer check returns early without locking, and the inner check stops two
     * threads from both calling LibConfig.initialize.
     */
    private static boolean initBases(Context context, String libFolder, String basesFolder) {
        if (initialized) {
            return true;
        }

        // This check comes after the initialized shortcut, so a null bases path throws
        // IllegalArgumentException only while nothing is initialized yet.
        if (basesFolder == null) {
            throw new IllegalArgumentException("The Path to bases is null");
        }
        if (libFolder == null) {
            // Falls back to the value stored under the version key. Returns false without
            // initializing when there is none.
            libFolder = CacheFileStore.readVerified(context, getVersionKey());
            if (libFolder == null)
                return false;
        }
        synchronized (SdkInitializer.class) {
            if (initialized) {
                return true;
            }
            LibConfig.initialize(libFolder, basesFolder);
            initialized = true;
        }
        return true;
    }

    private static String getVersionKey() {
        return "5.8.0.110;" + Architecture.getName();
    }

    /**
     * Сохраняет путь к библиотекам под ключом {@link #getVersionKey()},
     * если он отличается от уже сохранённого.
     * @param context context
     * @param libPath путь к библиотекам
     */
    public static void updateVersion(Context context, String libPath) {
        String savedPath = CacheFileStore.readVerified(context, getVersionKey());
        // Writes only when no path is stored or the stored one differs.
        if (savedPath == null || !TextUtils.equals(savedPath, libPath)) {
            CacheFileStore.writeVerified(context, libPath, getVersionKey());
        }
    }

    public static void init(Context mContext, String mLibPath, String mBasesPath) {
        // A null library path becomes an empty string, so init never falls back to the stored
        // path.
        initBases(mContext, mLibPath == null ? "" : mLibPath, mBasesPath);
    }

    public static boolean ensureInitialized(Context context) {
        // Returns true only once initialization has happened. Before that, the null bases path
        // makes initBases throw.
        return initBases(context, null, null);
    }
}
