/*
 * Receives foreground state changes, 1 for foreground and 0 for background.
 */
package norsavia.core;

public interface ForegroundListener {
    void onForegroundChanged(int state);
}
