/*
 * A list row that carries no data; getType always returns 0, its only marker of kind.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;

public class BatterySaverFooterItem implements BatterySaverRecyclerViewItem {


    @Override
    public int getType() {
        return 0;
    }
}
