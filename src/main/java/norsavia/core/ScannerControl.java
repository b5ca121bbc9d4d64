package norsavia.core;

import com.norsavia.antivirus.Scanner;

/**
 * Scanner with additional lifecycle operations.
 */
public interface ScannerControl extends Scanner {
    void reset();

    boolean isFinished();

    void release();
}
