package norsavia.core;

public interface ProxyListener {
    /**
     * Callback for proxy changes; the result arrives as an ErrorDescriptor.
     */
    void onProxyChanged(ErrorDescriptor errorDescriptor);
}
