package norsavia.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ApplicationInfoQuery implements PackageQuery {
    private final String packageName;
    private final int flags;

    public ApplicationInfoQuery(String packageName, int flags) {
        this.packageName = packageName;
        this.flags = flags;
    }

    @Nullable
    private ApplicationInfo fetchApplicationInfo(@NonNull PackageManager packageManager)
            throws PackageManager.NameNotFoundException {
        try {
            return packageManager.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            throw nameNotFoundException;
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object query(@NonNull PackageManager packageManager) throws Exception {
        return fetchApplicationInfo(packageManager);
    }

    @Override
    public final Object getFallback() {
        return null;
    }
}
