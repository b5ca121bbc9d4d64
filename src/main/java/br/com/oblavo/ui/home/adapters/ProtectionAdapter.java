/*
 * Shows a list of Protection entries in a RecyclerView, where each row is either a section header
 * or a protection item built from the same layout. onBindViewHolder picks which part of the row to
 * show from isHeader. A click on the holder's card reports the row's position and protection
 * percent to the listener, but rows whose task is completed are skipped. The list is held by
 * reference, not copied.
 */
package br.com.oblavo.ui.home.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.Protection;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class ProtectionAdapter extends RecyclerView.Adapter<ProtectionAdapter.ProtectionViewHolder> {

private List<Protection> mProtectionList;
private LayoutInflater mInflater;
private OnItemClickListener<Object> mListener;

public ProtectionAdapter(Context context, List<Protection> protections, OnItemClickListener<Object> listener) {
    mInflater = LayoutInflater.from(context);
    mProtectionList = protections;
    mListener = listener;
}

@Override
public ProtectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_protection_adapter, parent, false);
    return new ProtectionViewHolder(view);
}

@Override
public void onBindViewHolder(ProtectionViewHolder holder, int position) {
    Protection protection = mProtectionList.get(position);
    // For example, a holder first bound to a header and then to an item would keep the header text
    // showing without the GONE call below.
    if(!protection.isHeader()) {
        // a recycled header holder may have these hidden/shown
        holder.mFrameLayout.setVisibility(View.VISIBLE);
        holder.mTxtHeader.setVisibility(View.GONE);
        holder.mTxtTitle.setText(protection.getProtectionTitle());

        holder.mIcon.setImageResource(protection.getProtectionResource());

        ImageView mIvPlus = holder.mIvPlus;
        // Completed tasks get the done mark and all others the plus mark. The same flag later
        // blocks clicks on completed rows.
        if (protection.isTaskCompleted()) {
            mIvPlus.setImageResource(R.drawable.ic_vivo_item_done);
        } else {
            mIvPlus.setImageResource(R.drawable.ic_vivo_item_plus);
        }
    }else{
        holder.mFrameLayout.setVisibility(View.GONE);
        holder.mTxtHeader.setVisibility(View.VISIBLE);
        holder.mTxtHeader.setText(protection.getHeaderTxt());
    }
}

@Override
public int getItemCount() {
    // A null list counts as empty, so no rows are requested.
    return mProtectionList != null ? mProtectionList.size() : 0;
}


/**
 * Inner rather than static, so onClick can read the adapter's listener and list directly.
 */
final class ProtectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.lyt_item)
    FrameLayout mFrameLayout;

    @BindView(R.id.iv_protection)
    ImageView mIcon;

    @BindView(R.id.txt_protection_title)
    GothamTextView mTxtTitle;

    @BindView(R.id.txt_protection_desc)
    GothamTextView mTxtDesc;

    @BindView(R.id.card_view)
    CardView mCardView;

    @BindView(R.id.txt_header)
    GothamTextView mTxtHeader;

    @BindView(R.id.iv_protection_plus)
    ImageView mIvPlus;

    ProtectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION comes back when the row is no longer bound to a position, for instance after
        // removal before the next layout pass. Indexing the list with it would fail.
        if (mListener != null && position != RecyclerView.NO_POSITION && !mProtectionList.get(position).isTaskCompleted()) {
            mListener.onItemClicked(position, mProtectionList.get(position).getProtectionPercent(), v);
        }
    }
}

}
