/*
 * Feeds a RecyclerView from a mixed list of GetMoreSpaceItemBase entries and maps each entry's
 * runtime class to one of two row layouts. getItemViewType picks the type from the item at a
 * position, and onCreateViewHolder inflates the matching layout and holder for that type.
 * onBindViewHolder then hands the item, its position and the shared click listener to the holder's
 * bindData. The list is kept by reference, so callers that change it must notify the adapter
 * themselves.
 */
package com.miterio.optimizer.client.features.gameboost.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoChildItem;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoChildItemViewHolder;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItem;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItemViewHolder;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;

import java.util.List;

public final class GameBoostAdapter extends RecyclerView.Adapter<AbstractViewHolder<GetMoreSpaceItemBase>> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder, so the
     * two methods must stay in step.
     */
    private final static int FILE_ITEM_VIEW = 1;
    private final static int FILE_CHILD_ITEM_VIEW = 2;
    private List<GetMoreSpaceItemBase> mItemList;
    private ItemClickListener<GetMoreSpaceItemBase> mItemClickListener;

    public GameBoostAdapter(List<GetMoreSpaceItemBase> itemList, ItemClickListener<GetMoreSpaceItemBase> itemClickListener) {
        mItemList = itemList;
        mItemClickListener = itemClickListener;
    }

    @Override
    public AbstractViewHolder<GetMoreSpaceItemBase> onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractViewHolder<GetMoreSpaceItemBase> viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == FILE_ITEM_VIEW) {
            view = layoutInflater.inflate(R.layout.item_game_boost_app, parent, false);
            // The raw-type double cast lets a holder typed for a narrower item class fill this
            // adapter's generic holder slot; the same cast is used for the child holder below.
            viewHolder = (AbstractViewHolder<GetMoreSpaceItemBase>) (AbstractViewHolder) new JunkInfoItemViewHolder(view);
        } else if (viewType == FILE_CHILD_ITEM_VIEW) {
            view = layoutInflater.inflate(R.layout.item_system_junk_child, parent, false);
            viewHolder = (AbstractViewHolder<GetMoreSpaceItemBase>) (AbstractViewHolder) new JunkInfoChildItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<GetMoreSpaceItemBase> holder, int position) {
        holder.bindData(mItemList.get(position), position, mItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        GetMoreSpaceItemBase getMoreSpaceItemBase = mItemList.get(position);
        if (getMoreSpaceItemBase instanceof JunkInfoItem) {
            return FILE_ITEM_VIEW;
        }

        if (getMoreSpaceItemBase instanceof JunkInfoChildItem) {
            return FILE_CHILD_ITEM_VIEW;
        }

        // Only JunkInfoItem and JunkInfoChildItem entries have a layout; an item of any other
        // class gets -1, which neither branch of onCreateViewHolder matches.
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list is counted as empty, so the adapter can be built before any data arrives.
        return mItemList == null ? 0 : mItemList.size();
    }
}
