/*
 * Common type for every row item in the battery saver list; the adapter picks layouts by class,
 * while the seekbar holder compares getType against a brightness code.
 */
package com.miterio.optimizer.client.features.batterysaver;

public interface BatterySaverRecyclerViewItem {

    int getType();
}
