package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.norsavia.AppInstallationReceiver;
import com.norsavia.internal.AppControlConfigurator;


public final class AppInstallationReceiverHandler implements AppInstallationListener {

    @Override
    public final void onAppInstalled(@NonNull final Context context, @NonNull final Intent intent) {
        // Categorization runs only when the SDK has the categorizer enabled and the preference,
        // which defaults to true, is not turned off.
        if (AppControlConfigurator.isAppCategorizerEnabled() &&
                AppPreferences.getInstance().preferences.getBoolean("cache_app_categories_enabled", true)) {
            String action = intent.getAction();
            Uri uri = intent.getData();

            if (action != null && uri != null) {
                // For a "package:" URI the scheme-specific part is the package name, so
                // "package:com.example.app" gives "com.example.app".
                String pkg = uri.getEncodedSchemeSpecificPart();
                SchedulerPool.getExecutor().submit(new AppCategorizeTask(pkg));
            }
        }
    }
}
