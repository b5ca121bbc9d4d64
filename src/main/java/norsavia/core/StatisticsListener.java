/*
 * Callback given the new enabled flag after StatisticsController.setEnabled changes a statistics
 * type.
 */
package norsavia.core;

public interface StatisticsListener {
    void onStatisticsChanged(boolean enabled);
}
