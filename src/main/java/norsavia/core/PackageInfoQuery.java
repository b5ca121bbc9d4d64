package norsavia.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class PackageInfoQuery implements PackageQuery {
    private final String packageName;
    private final int flags;

    public PackageInfoQuery(String packageName, int flags) {
        this.packageName = packageName;
        this.flags = flags;
    }

    @Nullable
    private PackageInfo fetchPackageInfo(@NonNull PackageManager packageManager) {
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object query(@NonNull PackageManager packageManager) throws Exception {
        return fetchPackageInfo(packageManager);
    }

    @Nullable
    @Override
    public final Object getFallback() {
        return null;
    }
}
