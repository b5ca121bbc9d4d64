/*
 * The application class. It sets the default font through Calligraphy and, when the LOCK_ENABLED
 * preference is true, starts the app locker: directly on Oreo, and through AppLockStarterService
 * otherwise. onCreate stores the running instance for static access.
 */
package com.miterio.optimizer.client;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FsOptimizer extends MultiDexApplication {

    static {
        // The static initializer runs when the class loads, before onCreate, so vector drawables
        // from resources are enabled before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static FsOptimizer instance = null;

    /**
     * Returns the object stored by onCreate; before that point it constructs a plain FsOptimizer
     * that has no base context attached.
     */
    public static FsOptimizer getInstance() {
        if (instance == null) {
            instance = new FsOptimizer();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the font setup and the lock start, so code they trigger can already reach
        // this object through getInstance.
        instance = this;
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.font_default))
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );

        // start locker services
        startLockServices();
    }

    public Optimizer getOptimizer() {
        return OptimizerProvider.getInstance(this);
    }

    /**
     * Starts the app locker services when the lock is enabled
     */
    public final void startLockServices() {
        boolean isEnabled = PreferenceUtils.getInstance(FsOptimizer.this)
                .readPreference(PreferenceUtils.Keys.LOCK_ENABLED, false);
        if (isEnabled) {
            // On the older path AppLockStarterService reads the preference again before starting
            // the locker, then stops itself.
            if (AndroidUtils.isOreo()) {
                AndroidUtils.startAppLockerServer(getApplicationContext());
            } else {
                Intent intent = new Intent(this, AppLockStarterService.class);
                startService(intent);
            }
        }
    }
}
