package norsavia.core;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * One SMS or call seen by CellMonitor. resultCode 1 means a filter let it pass; execute() blocks it.
 */
public abstract class CallFilterEvent2 {
    public String address;
    public final CallFilterEventOrigin origin;
    public int resultCode;

    protected CallFilterEvent2(CallFilterEventOrigin origin) {
        this.origin = origin;
    }

    public abstract void execute();
}
