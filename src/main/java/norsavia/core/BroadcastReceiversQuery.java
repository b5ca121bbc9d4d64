package norsavia.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;

public final class BroadcastReceiversQuery implements PackageQuery {
    private final Intent intent;

    public BroadcastReceiversQuery(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final Object query(@NonNull PackageManager packageManager) throws Exception {
        return packageManager.queryBroadcastReceivers(intent, 0);
    }

    @NonNull
    @Override
    public final Object getFallback() {
        return Collections.emptyList();
    }
}
