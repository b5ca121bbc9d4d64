package com.miterio.optimizer;

import java.util.List;

/**
 * This class holds value of {@link ScanDetail}.
 */
final class ScanConfig {

    private final List<ScanDetail> scanDetails;

    /**
     * Keeps the given list itself, so later changes to it show through.
     */
    ScanConfig(List<ScanDetail> scanDetails) {
        this.scanDetails = scanDetails;
    }

}
