/*
 * Receives either a result for one package or a cancellation for a waiting single scan.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatInfo;

interface ScanResultCallback {
  void onCancelled();

  void onThreatResult(ThreatInfo threatInfo, int result);
}
