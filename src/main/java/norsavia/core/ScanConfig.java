/*
 * Mutable count plus a synchronized Vector of strings, which starts empty.
 */
package norsavia.core;

import java.util.Vector;

public final class ScanConfig {
    public int count;
    public Vector<String> entries;

    public ScanConfig() {
        super();
        this.entries = new Vector<String>();
    }
}
