package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;


public interface SdkStartHandler {
    /**
     * Receives a non-null context. The annotation names InitializerRegistry as the injection
     * target.
     */
    void onContextReady(@NonNull Context context);
}
