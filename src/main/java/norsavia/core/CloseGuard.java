package norsavia.core;

/**
 * Records the stack where an object that needs explicit termination was opened.
 */
public final class CloseGuard
{
    private static final CloseGuard NO_OP;
    private static volatile boolean enabled;
    private static volatile PrivateToken token;
    public Throwable allocationSite;

    static {
        CloseGuard.class.getSimpleName();
        NO_OP = new CloseGuard();
        enabled = true;
        token = new PrivateToken((byte) 0);
    }

    private CloseGuard() {}

    public static CloseGuard get()
    {
        // While disabled, every caller shares NO_OP, and open never stores a site on it.
        if (!enabled) {
            return NO_OP;
        }
        return new CloseGuard();
    }

    public final void close()
    {
        if ((this.allocationSite != null) && (enabled)) {
            PrivateToken localToken = token;
        }
    }

    public final void open(String closer)
    {
        if ((this != NO_OP) && (enabled))
        {
            String message = "Explicit termination method '" + closer + "' not called";
            // The Throwable captures the stack of this open call and names the method that must be
            // called.
            this.allocationSite = new Throwable(message);
        }
    }
}
