/*
 * Click callback for list rows. actionType lets one listener tell apart several actions on the
 * same row.
 */
package com.miterio.optimizer.client.base;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClicked(final View view, final int position, final T data, final String actionType);
}
