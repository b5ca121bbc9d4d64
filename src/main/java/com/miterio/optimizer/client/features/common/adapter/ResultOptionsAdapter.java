/*
 * Feeds a list of ResultOption items to a RecyclerView, choosing each row's layout from the item's
 * type code. One click listener is shared by all view holders. The list is stored by reference,
 * not copied.
 */
package com.miterio.optimizer.client.features.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.common.ResultOption;

import java.util.Collections;
import java.util.List;

public class ResultOptionsAdapter extends RecyclerView.Adapter<ResultOptionViewHolder> {

    /**
     * Type codes stored in ResultOption and used directly as RecyclerView view types.
     */
    public static final int RESULT_TYPE_OPTION = 100;
    public static final int RESULT_TYPE_AD = 102;

    private final List<ResultOption> mOptionList;
    private ItemClickListener<ResultOption> mClickListener;

    public ResultOptionsAdapter(List<ResultOption> mOptionList, ItemClickListener<ResultOption> mClickListener) {
        this.mOptionList = mOptionList;
        this.mClickListener = mClickListener;
    }

    @Override
    public ResultOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For example, type 102 inflates item_list_result_ad, while 100 or any unlisted code such
        // as 101 falls through to item_list_result_options.
        switch (viewType) {

            case RESULT_TYPE_AD:
                return new ResultOptionViewHolder(inflater.inflate(R.layout.item_list_result_ad, parent, false), mClickListener);
            case RESULT_TYPE_OPTION:
                return new ResultOptionViewHolder(inflater.inflate(R.layout.item_list_result_options, parent, false), mClickListener);
        }
        return new ResultOptionViewHolder(inflater.inflate(R.layout.item_list_result_options, parent, false), mClickListener);
    }

    @Override
    public void onBindViewHolder(ResultOptionViewHolder holder, int position) {
        // Reads the item at the position argument. The same value is passed on to the holder.
        holder.bindData(mOptionList.get(position), position, mClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. With a null list, RecyclerView never calls getItemViewType
        // or onBindViewHolder, which index the list without a null check.
        return (mOptionList != null ? mOptionList : Collections.emptyList()).size();
    }

    @Override
    public int getItemViewType(int position) {
        ResultOption resultOption = mOptionList.get(position);
        return resultOption.getOptionType();
    }
}
