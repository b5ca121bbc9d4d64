/*
 * Antivirus extension that exposes the UDS facade, the scheduler session, the scanner pool, and
 * the scanner source that ScannerPool draws from.
 */
package norsavia.core;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.impl.UdsFacade;

public interface ScanEngine extends Antivirus {
    UdsFacade getUdsFacade();
    WlipsScheduler getSession();
    ScannerPool getScannerPool();
    Scanner getScanner();
}
