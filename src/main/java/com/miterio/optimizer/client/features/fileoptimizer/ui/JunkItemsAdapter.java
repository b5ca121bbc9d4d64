/*
 * Adapts one flat list, mixing group titles, entries and child entries, to a `RecyclerView`.
 * `getItemViewType` maps each item's class to a view type, and `onCreateViewHolder` inflates the
 * matching layout and holder. `onBindViewHolder` hands the item, its position and the one shared
 * click listener to the holder. The list is kept by reference, so the caller's changes to it are
 * what later binds read.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;

import java.util.List;

public final class JunkItemsAdapter extends RecyclerView.Adapter<AbstractViewHolder<GetMoreSpaceItemBase>> {
    /**
     * These view-type codes only need to be distinct; getItemViewType and onCreateViewHolder must
     * use the same values.
     */
    private static final int TITLE_ITEM_VIEW = 0;
    private static final int FILE_ITEM_VIEW = 1;
    private static final int FILE_CHILD_ITEM_VIEW = 2;


    private List<GetMoreSpaceItemBase> mItemList;
    private ItemClickListener<GetMoreSpaceItemBase> mItemClickListener;

    public JunkItemsAdapter(List<GetMoreSpaceItemBase> itemList, ItemClickListener<GetMoreSpaceItemBase> itemClickListener) {
        this.mItemList = itemList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public AbstractViewHolder<GetMoreSpaceItemBase> onCreateViewHolder(ViewGroup parent, int viewType) {
        // A raw type is used because each holder class has a different type argument; the result
        // is returned as the common base type.
        AbstractViewHolder rv = null;
        View inflatedView;
        if (viewType == TITLE_ITEM_VIEW) {
            inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_get_more_space_title, parent, false);
            rv = new JunkInfoItemTitleViewHolder(inflatedView);
        } else if (viewType == FILE_ITEM_VIEW) {
            inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_get_more_space_file, parent, false);
            rv = new JunkInfoItemViewHolder(inflatedView);
        } else if (viewType == FILE_CHILD_ITEM_VIEW) {
            inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_system_junk_child, parent, false);
            rv = new JunkInfoChildItemViewHolder(inflatedView);
        }

        return rv;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<GetMoreSpaceItemBase> holder, int position) {
        // The holder's class matches the item's class because RecyclerView created it for the view
        // type getItemViewType gave this same position.
        holder.bindData(mItemList.get(position), position, mItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins; an item of none of the three classes
        // gets -1.
        if (mItemList.get(position) instanceof JunkInfoItem) {
            return FILE_ITEM_VIEW;
        } else if (mItemList.get(position) instanceof JunkInfoItemTitle) {
            return TITLE_ITEM_VIEW;
        } else if (mItemList.get(position) instanceof JunkInfoChildItem) {
            return FILE_CHILD_ITEM_VIEW;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == mItemList ? 0 : mItemList.size();
    }
}
