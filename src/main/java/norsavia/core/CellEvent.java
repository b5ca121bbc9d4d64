package norsavia.core;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * One SMS or call seen by CellMonitor. resultCode 1 means a filter let it pass; execute() blocks it.
 */
public abstract class CellEvent {
    public String address;
    public final CallFilterEventOrigin origin;
    public int resultCode;

    protected CellEvent(CallFilterEventOrigin origin) {
        this.origin = origin;
    }

    public abstract void execute();
}
