/*
 * Holder for the static footer row: its layout needs no data, so bindData ignores the item,
 * position and listener, and the Object type lets any item be passed.
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.view.View;

import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;

final class FooterViewHolder extends AbstractViewHolder<Object> {

    FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object dataModel, int position, ItemClickListener<Object> itemClickListener) {

    }
}
