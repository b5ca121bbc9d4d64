/*
 * A bases archive handler. Its unpack returns the requested entry type unchanged. Its init records
 * the SDK version string and the device's Android API level in the license settings store, then
 * saves the store.
 */
package norsavia.core;

import android.os.Build;
import android.support.annotation.NonNull;

import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;


public final class BasesUpdateHandler implements BasesArchiveHandler {
    @Override
    public final UnpackEntriesType unpack(@NonNull File bases, @NonNull UnpackEntriesType type, boolean silent) {
       return type;
    }

    @Override
    public void init() {
        SettingsStore instance = LicenseSettingsStore.getInstance();
        instance.setSdkVersion("5.8.0.110");
        instance.setAndroidApiLevel(Build.VERSION.SDK_INT);
        instance.save();
    }
}
