/*
 * Shows a mixed list of title rows and app rows in a RecyclerView and narrows it by a
 * case-insensitive match on the app name. The constructor keeps the given list both as the
 * unfiltered source and as the list shown. The Filter builds a new list from the source, and
 * publishResults swaps that list in and redraws. getItemViewType reads each item's type,
 * onCreateViewHolder uses it to pick an app-row or title-row holder, and onBindViewHolder passes
 * the item, its position and the click listener to that holder.
 */
package com.miterio.optimizer.client.features.applock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.model.BaseAppInfo;
import com.miterio.optimizer.client.features.applock.model.FSAppLockUnlockInfo;
import com.miterio.optimizer.client.features.applock.ui.AppLockUnLockTitleViewHolder;
import com.miterio.optimizer.client.features.applock.ui.AppLockUnlockInfoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AppLockUnlockAdapter extends RecyclerView.Adapter<AbstractViewHolder<BaseAppInfo>> implements Filterable {

    private final ItemClickListener<BaseAppInfo> mItemClickListener;
    /**
     * Same list object as the one passed to the constructor and never reassigned; every filter
     * pass reads from it, so a shorter search text can widen the results again.
     */
    private final List<BaseAppInfo> mOriginalList;
    /**
     * List currently shown, replaced on each publishResults; getItemCount treats null as an empty
     * list.
     */
    private List<BaseAppInfo> mAppInfoList;

    public AppLockUnlockAdapter(List<BaseAppInfo> appInfoList,
                                ItemClickListener<BaseAppInfo> itemClickListener) {
        this.mAppInfoList = appInfoList;
        this.mOriginalList = appInfoList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public AbstractViewHolder<BaseAppInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 2 is an app row, anything else a title row
        if (2 == viewType) {
            // Casting through the raw AbstractViewHolder type skips generic checking so the holder
            // can be returned as the adapter's BaseAppInfo holder type; the cast is unchecked.
            return (AbstractViewHolder<BaseAppInfo>) (AbstractViewHolder) new AppLockUnlockInfoViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_layout_app_lock, parent, false));
        } else {
            return (AbstractViewHolder<BaseAppInfo>) (AbstractViewHolder) new AppLockUnLockTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout_app_info_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<BaseAppInfo> holder, int position) {
        holder.bindData(mAppInfoList.get(position), position, mItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // FSAppLockUnlockInfo items report type 2 and get the app-row layout; any other type value
        // gets the title-row layout.
        return mAppInfoList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mAppInfoList == null ? 0 : mAppInfoList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<BaseAppInfo> filteredList = null;

                // A null or empty search restores the source list itself, not a copy, including
                // its title rows.
                if (constraint == null || constraint.length() == 0) {
                    filteredList = mOriginalList;
                } else {
                    // Lowercasing here and lowercasing the app name in getFilteredResults make the
                    // match case-insensitive: "Cam" becomes "cam", which is found in "camera".
                    String filterText = constraint.toString().toLowerCase();
                    filteredList = getFilteredResults(filterText);
                }

                FilterResults results = new FilterResults();
                results.count = filteredList != null ? filteredList.size() : 0;
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs publishResults on the main thread; the whole list is replaced, so
                // every row is redrawn.
                mAppInfoList = (List<BaseAppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private List<BaseAppInfo> getFilteredResults(String constraint) {
        List<BaseAppInfo> results = new ArrayList<>();
        // Only FSAppLockUnlockInfo items are tested, so title rows never appear in a non-empty
        // search result.
        for (BaseAppInfo item : mOriginalList) {
            if (item instanceof FSAppLockUnlockInfo) {
                FSAppLockUnlockInfo baseAppInfo = (FSAppLockUnlockInfo) item;
                if (baseAppInfo.getAppInfo().getAppName().toLowerCase().contains(constraint)) {
                    results.add(item);
                }
            }
        }
        return results;
    }
}
