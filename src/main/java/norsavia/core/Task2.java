package norsavia.core;

/**
 * Two-string configuration, a readiness query and a boolean-result execute step.
 */
public interface Task2 {
    void configure(String param1, String param2);

    boolean isReady();

    boolean execute();
}
