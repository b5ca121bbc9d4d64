/*
 * Runnable base for I/O jobs, which report an IOException through error instead of throwing it.
 */
package norsavia.core;

import java.io.IOException;

public abstract class AsyncIoTask implements Runnable {
    public IOException error;

    AsyncIoTask() {
        super();
    }
}
