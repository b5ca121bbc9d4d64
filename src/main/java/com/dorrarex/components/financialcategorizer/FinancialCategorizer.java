package com.dorrarex.components.financialcategorizer;

import com.dorrarex.components.urlchecker.UrlChecker;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;

import norsavia.core.StorageEntry;

/**
 * Categorizes bank pages. The financial database of the bases is read by the native engine, which
 * answers a page's category from the reputation cloud; init hands over the bases source, whose
 * length is the engine handle.
 */
public final class FinancialCategorizer {
    private static volatile FinancialCategorizer instance;

    public final StorageEntry dataSource;
    public final File databaseFile;
    public final long nativePtr;
    public final boolean inputOnly;

    private FinancialCategorizer(StorageEntry dataSource) {
        this.dataSource = dataSource;
        this.databaseFile = dataSource == null ? new File("") : dataSource.getFile();
        this.nativePtr = dataSource == null ? 0 : dataSource.length();
        this.inputOnly = false;
    }

    public static synchronized void init(StorageEntry dataSource) {
        instance = new FinancialCategorizer(dataSource);
    }

    /**
     * Before init, the categorizer has no bases and knows no page.
     */
    public static FinancialCategorizer getInstance() {
        if (instance == null) {
            synchronized (FinancialCategorizer.class) {
                if (instance == null) {
                    instance = new FinancialCategorizer(null);
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure the bases holding the database are unpacked; the engine reads the database.
     */
    public synchronized void loadDatabase(StorageEntry dataSource, String databasePath) throws IOException {
        if (dataSource != null && !dataSource.exists()) {
            dataSource.create();
            dataSource.setCompleted(true);
        }
    }

    // Stand-in for the engine's update lock: loads run under this object's lock.
    public void lockUpdateNative(long nativePtr) {
    }

    public void unlockUpdateNative(long nativePtr) {
    }

    /**
     * The engine's lookup of the page's financial category, answered by the reputation cloud; a page
     * the cloud can't be asked about has none.
     */
    public FinanceCategory categorize(String url) {
        try {
            return FinanceCategory.valueOf(UrlChecker.askCloud(url, null, 5000).getString("finance"));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return FinanceCategory.Unknown;
        }
    }
}
