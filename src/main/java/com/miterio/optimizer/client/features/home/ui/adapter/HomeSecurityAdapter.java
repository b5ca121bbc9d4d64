/*
 * Adapter that shows a list of HomeScreenItem rows in a RecyclerView. Each row is inflated from
 * list_view_items and bound by HomeSecurityViewHolder, which receives the click listener set on
 * the adapter.
 */
package com.miterio.optimizer.client.features.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.home.ui.model.HomeScreenItem;

import java.util.List;

public final class HomeSecurityAdapter extends RecyclerView.Adapter<AbstractViewHolder<HomeScreenItem>> {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<HomeScreenItem> mList;
    private ItemClickListener<HomeScreenItem> mHomeSecurityClickListener;

    public HomeSecurityAdapter(List<HomeScreenItem> itemList) {
        mList = itemList;
    }

    @Override
    public AbstractViewHolder<HomeScreenItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_items, parent, false);
        return new HomeSecurityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<HomeScreenItem> holder, int position) {
        // The listener is read at bind time, so setting it later affects only rows bound after
        // that.
        holder.bindData(mList.get(position), position, mHomeSecurityClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return (null != mList ? mList.size() : 0);
    }

    public void setOnItemClickListener(ItemClickListener<HomeScreenItem> itemClickListener) {
        mHomeSecurityClickListener = itemClickListener;
    }
}
