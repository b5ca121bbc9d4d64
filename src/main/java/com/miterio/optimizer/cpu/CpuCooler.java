package com.miterio.optimizer.cpu;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.List;

/**
 * Cpu Cooler contract.
 */

public interface CpuCooler {

    /**
     * Starts the cpu cooling process.
     *
     * @param runningApplications the running applications
     * @param listener            the cpu cooling listener.
     */
    void refresh(List<ApplicationInformation> runningApplications,
                 OptimizerResultListener<CpuCoolerResult> listener);


    /**
     * Fetch the applications currently running in device.
     *
     * @param listener the cpu cooling listener
     */
    void getRunningApplications(OptimizerResultListener<CpuCoolerResult> listener);

    /**
     * On destroy.
     */
    void onDestroy();
}
