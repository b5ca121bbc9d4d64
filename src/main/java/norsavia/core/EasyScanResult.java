/*
 * Holds the counters and threat lists of one easy scan. Scanner callbacks and worker threads fill
 * it in, and it is read through EasyResult. Counters are atomic and each list is guarded by
 * synchronizing on itself, so updates from several threads can be read while a scan runs.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.easyscanner.EasyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class EasyScanResult implements EasyResult {

    /**
     * Holds the result of the root check; isRooted returns it.
     */
    volatile boolean paused;

    /**
     * Set once by FilesCountThread; it stays zero if the scan is stopped before counting.
     */
    final AtomicInteger filesCount = new AtomicInteger();

    final AtomicInteger filesScanned = new AtomicInteger();

    final AtomicInteger objectsScanned = new AtomicInteger();

    final AtomicInteger objectsSkipped = new AtomicInteger();

    final ArrayList<ThreatInfo> malwareList = new ArrayList<>();

    final ArrayList<ThreatInfo> riskwareList = new ArrayList<>();

    @Override
    public int getFilesCount() {
        return filesCount.get();
    }

    @Override
    public int getFilesScanned() {
        return filesScanned.get();
    }

    @Override
    public List<ThreatInfo> getMalwareList() {
        synchronized (malwareList) {
            // The returned view wraps the live list, so threats added later show through it.
            return Collections.unmodifiableList(malwareList);
        }
    }

    @Override
    public int getObjectsScanned() {
        return objectsScanned.get();
    }

    @Override
    public int getObjectsSkipped() {
        return objectsSkipped.get();
    }

    @Override
    public List<ThreatInfo> getRiskwareList() {
        synchronized (riskwareList) {
            return Collections.unmodifiableList(riskwareList);
        }
    }

    @Override
    public boolean isRooted() {
        return paused;
    }

}
