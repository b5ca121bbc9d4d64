/*
 * RecyclerView adapter that shows a list of RamEaterApplication rows. Each new holder gets an
 * inflated item_list_ram_eater view, and each bind passes the entry at that position to the
 * holder's bindData. The same click listener goes both into each holder's constructor and into
 * every bind. The list is kept by reference, not copied, so any change to it shows only after the
 * caller notifies the adapter.
 */
package com.miterio.optimizer.client.features.ram.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;

import java.util.List;

public final class RamBoosterAdapter extends RecyclerView.Adapter<RamEaterAppViewHolder> {
    private List<RamEaterApplication> mApplicationList;
    private ItemClickListener<RamEaterApplication> mListener;

    public RamBoosterAdapter(List<RamEaterApplication> applicationList, ItemClickListener<RamEaterApplication> listener) {
        mApplicationList = applicationList;
        mListener = listener;
    }

    @Override
    public RamEaterAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new RamEaterAppViewHolder(inflater.inflate(R.layout.item_list_ram_eater, parent,
                false), parent.getContext(), mListener);
    }

    @Override
    public void onBindViewHolder(RamEaterAppViewHolder holder, int position) {
        holder.bindData(mApplicationList.get(position), position, mListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks onBindViewHolder to read
        // from it.
        return mApplicationList != null ? mApplicationList.size() : 0;
    }
}
