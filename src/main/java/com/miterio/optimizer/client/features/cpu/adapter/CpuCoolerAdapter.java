/*
 * Lists applications for the CPU cooler screen by reusing the RAM eater row layout and
 * RamEaterAppViewHolder, so CPU rows look and bind the same as RAM eater rows. All holders share
 * the single listener passed in, which is also handed to bindData on every bind.
 */
package com.miterio.optimizer.client.features.cpu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.features.ram.adapter.RamEaterAppViewHolder;

import java.util.Collections;
import java.util.List;

public final class CpuCoolerAdapter extends RecyclerView.Adapter<RamEaterAppViewHolder> {

    private List<RamEaterApplication> mApplicationList;
    private ItemClickListener<RamEaterApplication> mListener;

    public CpuCoolerAdapter(List<RamEaterApplication> applicationList, ItemClickListener<RamEaterApplication> listener) {
        this.mApplicationList = applicationList;
        this.mListener = listener;
    }

    @Override
    public RamEaterAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row gets the same layout, since this adapter does not override getItemViewType.
        return new RamEaterAppViewHolder(inflater.inflate(R.layout.item_list_ram_eater, parent, false), parent.getContext(), mListener);
    }

    @Override
    public void onBindViewHolder(RamEaterAppViewHolder holder, int position) {
        holder.bindData(mApplicationList.get(position), position, mListener);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder, which reads the list without a null
        // check, is not reached.
        return (mApplicationList != null ? mApplicationList : Collections.emptyList()).size();
    }
}
