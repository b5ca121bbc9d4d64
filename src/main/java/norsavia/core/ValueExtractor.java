/*
 * Reads one value from an AppInstallMonitor, so AppInstallScanner can fetch settings through its
 * weak reference.
 */
package norsavia.core;

interface ValueExtractor<T> {
  T extract(AppInstallMonitor monitor);
}
