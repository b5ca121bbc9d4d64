/*
 * Callbacks through which a license request reports either a result or a cancellation.
 */
package com.norsavia.licensing;

public interface LicenseEventListener {
    void onResult(LicenseResult result);

    void onCancelled();
}
