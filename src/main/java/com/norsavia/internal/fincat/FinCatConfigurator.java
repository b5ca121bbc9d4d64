/*
 * Loads the shared financial categorizer's database while holding its native update lock. The
 * singleton is fetched, the lock is taken on its native pointer, the database is loaded from its
 * data source and the file's absolute path, and then the lock is released.
 */
package com.norsavia.internal.fincat;

import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.IOException;

/**
 * This class provides additional settings for financial categorizer modules
 *
 */
@NotObfuscated
public final class FinCatConfigurator {

    private FinCatConfigurator() {
    }

    /**
     * Loads and initialize the financial categorizer database.
     * @throws IOException
     */
    public static void initFinancialCategorizer() throws IOException {
        FinancialCategorizer financialCategorizer = FinancialCategorizer.getInstance();

        financialCategorizer.lockUpdateNative(financialCategorizer.nativePtr);
        try {
            boolean inputOnly = financialCategorizer.inputOnly;
            financialCategorizer.loadDatabase(financialCategorizer.dataSource, financialCategorizer.databaseFile.getAbsolutePath());
        } finally {
            // Runs in finally, so the native lock is released even when loadDatabase throws
            // IOException.
            financialCategorizer.unlockUpdateNative(financialCategorizer.nativePtr);
        }
    }
}
