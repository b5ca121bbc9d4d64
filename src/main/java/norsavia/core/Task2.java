/*
 * Declares a task that takes name/value settings, reports readiness and executes with a boolean
 * result.
 */
package norsavia.core;

public interface Task2 {
    void configure(String name, String value);

    boolean isReady();

    boolean execute();
}
