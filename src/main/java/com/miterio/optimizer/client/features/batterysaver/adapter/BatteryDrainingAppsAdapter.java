/*
 * Adapter for the list of battery-draining apps, backed by the list given at construction. Every
 * row uses one layout and a BatteryDrainingAppViewHolder, which receives the adapter's Context for
 * analytics. The click listener field is read at bind time, so rows bound before
 * setOnItemClickListener keep a null listener until they are bound again.
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.model.BatteryDrainingAppsItem;

import java.util.List;

public class BatteryDrainingAppsAdapter extends RecyclerView.Adapter<AbstractViewHolder<BatteryDrainingAppsItem>> {
    private final List<BatteryDrainingAppsItem> mList;
    private ItemClickListener<BatteryDrainingAppsItem> mListenerBatteryClickListener;
    private Context mContext;

    public BatteryDrainingAppsAdapter(List<BatteryDrainingAppsItem> list, Context context) {
        // The list is kept by reference, not copied, so the caller's later changes show once
        // RecyclerView is notified of them.
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public AbstractViewHolder<BatteryDrainingAppsItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated from the parent's context, while the holder gets the
        // constructor's Context for its analytics calls.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_draining_apps_rv_row_layout, parent, false);
        return new BatteryDrainingAppViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<BatteryDrainingAppsItem> viewHolder, int position) {
        viewHolder.bindData(mList.get(position), position, mListenerBatteryClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(ItemClickListener<BatteryDrainingAppsItem> masterClickListener) {
        this.mListenerBatteryClickListener = masterClickListener;
    }
}
