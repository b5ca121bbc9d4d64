package com.miterio.optimizer.cpu;

import android.os.Build;

import com.miterio.optimizer.Config;

/**
 * CPU Cooler provider, provides the cpu Cooler.
 *
 * @see CpuCooler
 * @see AbstractCpuCooler
 * @see LollipopCpuCoolerImpl
 * @see KitkatCpuCoolerImpl
 * @see NougatCpuCoolerImpl
 */
public final class CpuCoolerProvider {
    private CpuCooler mCpuCooler;
    private static CpuCoolerProvider cpuCoolerInstance;

    /**
     * Instantiates a new Cpu cooler provider.
     *
     * @param config the config passed.
     */
    private CpuCoolerProvider(Config config) {
        // Exactly one implementation is chosen by the running API level: 20 and below get the
        // Kitkat cooler, 21 to 23 the Lollipop cooler, and 24 and above the Nougat cooler.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            //API Level <= 20
            mCpuCooler = new KitkatCpuCoolerImpl(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // API Level >= 21 && API Level <= 23
            mCpuCooler = new LollipopCpuCoolerImpl(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API Level > 23
            mCpuCooler = new NougatCpuCoolerImpl(config);

        } else {
            // Not reached, since every API level matches one branch above.
            throw new IllegalStateException("Invalid Android API Version");
        }
    }

    /**
     * Gets an instance of CpuCoolerProvider and returns the instance of CpuCooler.
     *
     * @param config the configuration passed.
     * @return the instance of CpuCoolerProvider
     */
    public static CpuCoolerProvider getInstance(Config config) {
        // The provider is built once per process. A config passed on later calls is ignored,
        // because the first instance is returned.
        synchronized (CpuCoolerProvider.class) {
            if (cpuCoolerInstance == null) {
                cpuCoolerInstance = new CpuCoolerProvider(config);
            }
            return cpuCoolerInstance;
        }
    }

    /**
     * Gets the instance of the CpuCooler.
     *
     * @return the cpu cooler instance.
     */
    public CpuCooler getCpuCooler() {
        return mCpuCooler;
    }
}
