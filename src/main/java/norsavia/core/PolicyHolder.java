/*
 * Keeps one lazily created, process-wide PolicyHolder whose volatile config field is read and
 * written directly.
 */
package norsavia.core;

public class PolicyHolder {
    private static volatile PolicyHolder instance;
    public volatile ServiceDescriptor config;


    public static PolicyHolder getInstance() {
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (PolicyHolder.class) {
                if (instance == null) {
                    instance = new PolicyHolder();
                }
            }
        }

        return instance;
    }
}
