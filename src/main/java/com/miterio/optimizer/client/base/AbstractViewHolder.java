/*
 * RecyclerView holder base that keeps the item view and its context for subclasses, which fill the
 * row in bindData from the item, its position and a click listener.
 */
package com.miterio.optimizer.client.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractViewHolder<T> extends RecyclerView.ViewHolder {

    protected View rootVew;
    protected Context context;

    public AbstractViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.rootVew = itemView;
    }

    public abstract void bindData(final T data, final int position, final ItemClickListener<T> itemClickListener);

}
