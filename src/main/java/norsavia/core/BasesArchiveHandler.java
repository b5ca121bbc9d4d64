/*
 * Declares an init call and an unpack call; unpack takes the active bases folder, the entry kinds
 * to update and a validate flag, and returns an UnpackEntriesType.
 */
package norsavia.core;

import android.support.annotation.NonNull;

import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;


/** SdkHandler interface for {@link com.norsavia.updater.impl.BasesArchive} class. */
public interface BasesArchiveHandler {
    void init();
    UnpackEntriesType unpack(@NonNull final File activeBases, @NonNull final UnpackEntriesType whatToUpdate, final boolean validate);
}
