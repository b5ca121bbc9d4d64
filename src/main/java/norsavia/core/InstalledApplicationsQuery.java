package norsavia.core;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;

public final class InstalledApplicationsQuery implements PackageQuery {
    private final int flags;

    public InstalledApplicationsQuery(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object query(@NonNull PackageManager packageManager) throws Exception {
        return packageManager.getInstalledApplications(flags);
    }

    @NonNull
    @Override
    public final Object getFallback() {
        return Collections.emptyList();
    }
}
