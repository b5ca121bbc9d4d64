/*
 * Process-wide static holder for update paths, the local status object and the path provider.
 * setBasesPath fills customPath, which getComponentDir needs before it resolves a component
 * directory through ComponentPaths. setCustomPath and getCustomPath work on the separate basesPath
 * field.
 */
package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norsavia.updater.impl.ComponentType;

import java.io.File;

public final class UpdateEnvironment {

    @Nullable
    private static String customPath;
    private static String basesPath;

    private static final String TAG = "aag";
    private static final LocalStatus sdkContext = new LocalStatus();
    private static BasesPathProvider basesPathProvider = new GlobalBasesPathProvider();

    private UpdateEnvironment() {
    }

    public static LocalStatus getSdkContext() {
        return sdkContext;
    }

    public static File getComponentDir(ComponentType type) {
        // A call before setBasesPath, for example through GlobalBasesPathProvider.getPath, throws
        // IllegalStateException.
        if (customPath == null) {
            throw new IllegalStateException(
                    "The " + TAG + " not initialized yet! Call \" + TAG + \"Init(context) before call getInstance().");
        }
        return ComponentPaths.getInstance().resolveFile(customPath, type);
    }

    public static UpdateStatusNotifier getStatusNotifier() {
        return UpdateStatusNotifierImpl.getInstance();
    }

    public static void setCustomPath(String path) {
        basesPath = path;
    }

    public static void setBasesPath(@NonNull String path) {
        customPath = path;
    }

    public static String getCustomPath() {
        return basesPath;
    }

    public static BasesPathProvider getBasesPathProvider() {
        return basesPathProvider;
    }
}
