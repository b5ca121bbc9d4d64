/*
 * Callback that handles a received Intent on the UI thread, with a non-null context and intent.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public interface AlarmIntentHandler {
    @UiThread
    void handleIntent(@NonNull Context context, @NonNull Intent intent);
}
