package com.miterio.optimizer.ram;

import com.miterio.optimizer.OptimizerResultListener;

import java.util.List;

/**
 * RamBoosterProvider chooses the implementation per API level. In boost, a null or empty list
 * means fetch the recent applications first.
 */
public interface RamBooster {

    /**
     * Data of all currently running applications
     */
    void getRunningApplications(final OptimizerResultListener<RamBoosterResult> listener);

    /**
     * Boosts the Ram of device
     */
    void boost(List<ApplicationInformation> list, final OptimizerResultListener<RamBoosterResult> listener);

    /**
     * Call when this ram booster is no longer going to be in use. This will cleanup all the processes/tasks that
     * may be running in background.
     */
    void onDestroy();
}
