/*
 * Implements StorageEntry for financial bases, but maps its methods onto shared
 * LicenseSettingsStore state, a ServiceLocator handle and archive unpacking rather than onto a
 * file. exists and setCompleted read and write the store's changed flag, delete saves the store,
 * and create unpacks the bases archive into the folder given to the constructor.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.updater.impl.UnpackEntriesType;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;

public final class FinancialBasesSource implements StorageEntry {
    private final File basesDir;
    private final Context context;
    private final int flags;
    private final LicenseSettingsStore settings = LicenseSettingsStore.getInstance();

    public FinancialBasesSource(Context context, int licenseFlags, File basesFolder) {
        this.context = context;
        this.basesDir = basesFolder;
        this.flags = licenseFlags;
    }

    @Override
    public final void delete() {
        // Only persists the shared license settings; nothing is removed from disk here.
        this.settings.save();
    }

    @Override
    public final boolean exists() {
        // Reports the store's changed flag, the same flag that setCompleted writes.
        return this.settings.changedFlag;
    }

    @Override
    public final long length() {
        // Returns the native handle held by the ServiceLocator singleton, not a size in bytes.
        return ServiceLocator.getInstance().nativeHandle;
    }

    @Override
    public final File getFile() {
        ComponentPaths pathMap = ComponentPaths.getInstance();
        // Resolves the Bases component file under the absolute path of the folder given to the
        // constructor.
        return pathMap.resolveFile(this.basesDir.getAbsolutePath(), ComponentType.Bases);
    }

    @Override
    public final void setCompleted(boolean state) {
        LicenseSettingsStore store = this.settings;
        // Only a real change marks the store dirty, so repeated calls with the same value do not
        // force a save.
        if (store.changedFlag != state) {
            store.changedFlag = state;
            store.needsSave = true;
        }
    }

    @Override
    public final void create() throws IOException {
        // Forced financial unpack into basesDir, with sourceText read from the store singleton at
        // call time; any IOException from unpacking reaches the caller.
        BasesArchive.unpack(this.context, this.flags, this.basesDir, UnpackEntriesType.FinancialForced, LicenseSettingsStore.getInstance().sourceText, false);
    }
}
