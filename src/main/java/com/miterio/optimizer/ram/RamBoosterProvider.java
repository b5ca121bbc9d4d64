package com.miterio.optimizer.ram;

import android.os.Build;

import com.miterio.optimizer.Config;

/**
 * {@link RamBooster} provider for several android versions.
 */
public final class RamBoosterProvider {

    private RamBooster mRamBooster;
    private static RamBoosterProvider ramBoosterInstance;

    /**
     * The three branches cover API 20 and below, 21 to 23, and 24 and above. Together they span
     * every SDK_INT, so the exception branch is not reached.
     */
    private RamBoosterProvider(Config config) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            mRamBooster = new KitkatRamBoosterImpl(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            mRamBooster = new LollipopRamBoosterImpl(config);
        } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            mRamBooster = new NougatRamBoosterImpl(config);
        }else {
            throw new IllegalStateException("Invalid Android API Version");
        }
    }

    /**
     * The config is used only on the first call. Later calls return the same instance and ignore
     * their argument.
     */
    public static RamBoosterProvider getInstance(Config config) {
        synchronized (RamBoosterProvider.class) {
            if (ramBoosterInstance == null) {
                ramBoosterInstance = new RamBoosterProvider(config);
            }
            return ramBoosterInstance;
        }
    }

    public RamBooster getRamBooster() {
        return mRamBooster;
    }
}
