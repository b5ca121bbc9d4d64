/*
 * Keeps up to two engine scanners behind weak references and hands out an idle one. A scanner is
 * created when a slot is empty or its scanner was collected. acquireScanner tries both slots, and
 * when neither is free it resets and reuses the scanner in slot 0. scanFile pairs each acquisition
 * with release.
 */
package norsavia.core;

import com.norsavia.antivirus.ScannerEventListener;

import java.lang.ref.WeakReference;

public class ScannerPool {
    /**
     * Weak references let an unused scanner be collected; an empty slot is refilled on its next
     * use.
     */
    private final WeakReference<ScannerControl>[] cachedScanners = (WeakReference<ScannerControl>[]) new WeakReference[2];
    private final ScanEngine engine;

    public ScannerPool(ScanEngine engine) {
        this.engine = engine;
    }

    private ScannerControl getCachedScanner(int scannerId, boolean isPreferred) {
        WeakReference<ScannerControl> reference = cachedScanners[scannerId];
        ScannerControl scanner = null;
        
        if (reference != null) {
            scanner = reference.get();
        }
        
        // The slot is rechecked inside the lock, so two threads cannot both create a scanner for
        // the same empty slot; a new scanner is reset and returned whatever isPreferred is.
        if (scanner == null) {
            synchronized (this) {
                reference = cachedScanners[scannerId];
                
                if (reference != null) {
                    scanner = reference.get();
                }
                
                if (scanner == null) {
                    scanner = (ScannerControl) this.engine.getScanner();
                    cachedScanners[scannerId] = new WeakReference<>(scanner);
                    scanner.reset();
                    return scanner;
                }
            }
        }
        
        // With isPreferred the scanner is reset and returned even if busy; otherwise it is
        // returned only when isFinished, else null.
        if (isPreferred) {
            scanner.reset();
            return scanner;
        } else if (scanner.isFinished()) {
            return scanner;
        }
        
        return null;
    }

    public final ScannerControl acquireScanner() {
        // Example: slot 0 busy and slot 1 empty gives a new scanner in slot 1; both busy falls
        // through to resetting slot 0.
        for (int i = 0; i < 2; i++) {
            ScannerControl scanner = this.getCachedScanner(i, false);
            if (scanner != null) {
                return scanner;
            }
        }
        return this.getCachedScanner(0, true);
    }

    public final void scanFile(String filePath, int scanFlags, ScannerEventListener listener) {
        ScannerControl scanner = this.acquireScanner();
        try {
            scanner.scanFile(filePath, scanFlags, 2, listener, true);
        } finally {
            // Runs even when scanFile throws.
            scanner.release();
        }
    }
}
