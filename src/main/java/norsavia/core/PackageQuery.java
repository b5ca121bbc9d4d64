/*
 * Query against PackageManager, plus the value to use when it fails.
 */
package norsavia.core;

import android.content.pm.PackageManager;

public interface PackageQuery<V> {
    V getFallback();

    V query(PackageManager packageManager) throws Exception;
}
