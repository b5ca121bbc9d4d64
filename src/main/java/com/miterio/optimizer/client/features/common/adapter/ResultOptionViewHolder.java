/*
 * Binds one ResultOption into a result-list row and forwards clicks to an ItemClickListener. The
 * constructor picks the click target from the inflated layout. bindData must store the item as the
 * tag on that same view, because the click handler reads the item back from the tag rather than
 * from the adapter list.
 */
package com.miterio.optimizer.client.features.common.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.common.ResultOption;

public class ResultOptionViewHolder extends AbstractViewHolder<ResultOption> {

    private ItemClickListener<ResultOption> mItemClickListener;
    private ImageView mIvOption;
    private TextView mTvOptionTitle;
    private TextView mTvOptionDesc;
    private TextView mTvOptionAction;

    public ResultOptionViewHolder(View itemView, ItemClickListener<ResultOption> itemClickListener) {
        super(itemView);

        mItemClickListener = itemClickListener;
        mIvOption = (ImageView) itemView.findViewById(R.id.iv_option);
        mTvOptionTitle = (TextView) itemView.findViewById(R.id.tv_title_options);
        mTvOptionDesc = (TextView) itemView.findViewById(R.id.tv_desc_options);
        mTvOptionAction = (TextView) itemView.findViewById(R.id.tv_action_options);

        // Layouts with an action text view make only that view clickable. Layouts without it make
        // the whole row clickable and read the item from the image view's tag.
        if (mTvOptionAction != null) {
            mTvOptionAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClicked(view, getAdapterPosition(), (ResultOption) view.getTag(), null);
                }
            });
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClicked(v, getAdapterPosition(), (ResultOption) mIvOption.getTag(), null);
                }
            });
        }

    }

    @Override
    public void bindData(ResultOption data, int position, ItemClickListener<ResultOption> clickListener) {
        // getOptionImage must be a valid drawable resource id, because ContextCompat.getDrawable
        // resolves it here.
        mIvOption.setImageDrawable(ContextCompat.getDrawable(mIvOption.getContext(), data.getOptionImage()));
        mIvOption.setContentDescription(data.getOptionTitle());
        mTvOptionTitle.setText(data.getOptionTitle());
        mTvOptionDesc.setText(data.getOptionDesc());

        // Ad items tag the action view and other types tag the image view, matching the two click
        // branches set up in the constructor.
        if (data.getOptionType() == ResultOptionsAdapter.RESULT_TYPE_AD) {
            mTvOptionAction.setText(data.getOptionAction());
            mTvOptionAction.setTag(data);
        } else {
            mIvOption.setTag(data);
        }
    }
}
