/*
 * Lazily creates one process-wide holder for a Context and a File that init stores; both getters
 * return null until init runs. resetInstance drops the singleton under the same lock, so the next
 * getInstance builds an empty one.
 */
package norsavia.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class SecureInputEnvironment {

    private volatile Context context;
    private File pathToBases;
    private static volatile SecureInputEnvironment instance;

    public static SecureInputEnvironment getInstance() {
        if (instance == null) {
            synchronized (SecureInputEnvironment.class) {
                if (instance == null) {
                    instance = new SecureInputEnvironment();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        synchronized (SecureInputEnvironment.class) {
            instance = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public File getPathToBases() {
        return pathToBases;
    }

    /**
     * Only stores both arguments, overwriting any earlier values.
     */
    public void init(Context context, File pathToBases) throws IOException {
        this.pathToBases = pathToBases;
        this.context = context;
    }
}
