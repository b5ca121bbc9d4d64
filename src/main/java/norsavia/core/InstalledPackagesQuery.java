package norsavia.core;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;

public final class InstalledPackagesQuery implements PackageQuery {
    private final int flags;

    public InstalledPackagesQuery(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object query(@NonNull PackageManager packageManager) throws Exception {
        return packageManager.getInstalledPackages(flags);
    }

    @NonNull
    @Override
    public final Object getFallback() {
        return Collections.emptyList();
    }
}
