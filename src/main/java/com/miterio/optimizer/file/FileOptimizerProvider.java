package com.miterio.optimizer.file;

import android.os.Build;

import com.miterio.optimizer.Config;

/**
 * File optimizer provider: Oreo and above read the app folders, older versions ask the package manager.
 *
 * @see FileOptimizerPreOreoImpl
 * @see FileOptimizerPostOreoImpl
 */
public final class FileOptimizerProvider {
    private FileOptimizer mFileOptimizer;
    private static FileOptimizerProvider fileOptimizerInstance;

    private FileOptimizerProvider(Config config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFileOptimizer = new FileOptimizerPostOreoImpl(config);
        } else {
            mFileOptimizer = new FileOptimizerPreOreoImpl(config);
        }
    }

    public static FileOptimizerProvider getInstance(Config config) {
        synchronized (FileOptimizerProvider.class) {
            if (fileOptimizerInstance == null) {
                fileOptimizerInstance = new FileOptimizerProvider(config);
            }
            return fileOptimizerInstance;
        }
    }

    public FileOptimizer getFileOptimizer() {
        return mFileOptimizer;
    }
}
