package norsavia.core;

// Handles a single SMS or call event
public interface EventListener {
    /**
     * Returning true stops the event from reaching lower-priority listeners.
     */
    boolean handleEvent(CellEvent event);

    /**
     * Listeners with higher values are asked first.
     */
    int getPriority();
}
