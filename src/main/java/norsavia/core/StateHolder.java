/*
 * Lazily created process-wide holder of a ServiceDescriptor and an enabled flag, both volatile so
 * other threads see the latest write.
 */
package norsavia.core;

public class StateHolder {
    private static volatile StateHolder instance;
    public volatile ServiceDescriptor settings;
    /**
     * Stays false until some caller sets it.
     */
    public volatile boolean enabled;

    public static StateHolder getInstance() {
        if (instance == null) {
            synchronized (StateHolder.class) {
                if (instance == null) {
                    instance = new StateHolder();
                }
            }
        }

        return instance;
    }
}
