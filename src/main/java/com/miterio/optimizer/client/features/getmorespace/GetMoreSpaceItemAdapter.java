/*
 * Renders a single mixed list of section titles and file rows in a RecyclerView. getItemViewType
 * chooses a type from the item's runtime class, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder then passes the item, its position and the shared click
 * listener to the holder's bindData.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;

import java.util.List;

public class GetMoreSpaceItemAdapter extends RecyclerView.Adapter<AbstractViewHolder<GetMoreSpaceItemBase>> {


    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TITLE_ITEM_VIEW = 0;
    private static final int FILE_ITEM_VIEW = 1;


    /**
     * Held by reference rather than copied, so changes made elsewhere show up only after the
     * adapter is notified.
     */
    private List<GetMoreSpaceItemBase> mItemList;


    private ItemClickListener<GetMoreSpaceItemBase> mItemClickListener;

    public GetMoreSpaceItemAdapter(List<GetMoreSpaceItemBase> itemList, ItemClickListener<GetMoreSpaceItemBase> itemClickListener) {
        mItemList = itemList;
        mItemClickListener = itemClickListener;
    }

    @Override
    public AbstractViewHolder<GetMoreSpaceItemBase> onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractViewHolder<GetMoreSpaceItemBase> viewHolder = null;

        if (viewType == TITLE_ITEM_VIEW) {
            // inflate your layout and pass it to view holder
            View viewTitle = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_get_more_space_title, parent, false);
            // The double cast through the raw type lets a holder typed for a subclass sit in the
            // base-typed variable. The cast is unchecked, and bindData later receives the list
            // item as it is.
            viewHolder = (AbstractViewHolder<GetMoreSpaceItemBase>) (AbstractViewHolder) new GetMoreSpaceItemTitleViewHolder(viewTitle);

        } else if (viewType == FILE_ITEM_VIEW) {
            // inflate your layout and pass it to view holder
            View viewRecommendation = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_get_more_space_file, parent, false);
            viewHolder = (AbstractViewHolder<GetMoreSpaceItemBase>) (AbstractViewHolder) new GetMoreSpaceItemFileViewHolder(viewRecommendation);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<GetMoreSpaceItemBase> holder, int position) {
        final GetMoreSpaceItemBase dataModel = mItemList.get(position);
        // Each bind passes the current position, which the file holder captures in its click
        // handlers.
        holder.bindData(dataModel, position, mItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        GetMoreSpaceItemBase dataModel = mItemList.get(position);

        // File items are tested before titles, and each matches only its own class or a subclass.
        if (dataModel instanceof GetMoreSpaceItemFile) {
            return FILE_ITEM_VIEW;
        }

        if (dataModel instanceof GetMoreSpaceItemTitle) {
            return TITLE_ITEM_VIEW;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return null == mItemList ? 0 : mItemList.size();
    }

}
