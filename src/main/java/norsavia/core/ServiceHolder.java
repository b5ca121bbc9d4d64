/*
 * Process-wide singleton, created on the first getInstance call, that carries a ServiceDescriptor
 * and a WifiPolicy in volatile fields.
 */
package norsavia.core;

public final class ServiceHolder {
    private static volatile ServiceHolder instance;
    public volatile ServiceDescriptor config;
    public volatile WifiPolicy policy;

    public static ServiceHolder getInstance() {
        if (instance == null) {
            synchronized (ServiceHolder.class) {
                if (instance == null) {
                    instance = new ServiceHolder();
                }
            }
        }

        return instance;
    }
    /**
     * Private, so getInstance is the only way to obtain the holder.
     */
    private ServiceHolder() {
    }
}
