/*
 * Callback contract with refresh and unregister operations, neither of which takes arguments.
 */
package com.norsavia.license;

public interface LicenseListener {
    void refresh();
    void unregister();
}
