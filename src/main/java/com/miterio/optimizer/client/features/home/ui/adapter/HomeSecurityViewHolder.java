/*
 * Binds a HomeScreenItem's icon, title and description into a row and makes the whole row
 * clickable. A click reports the item to the listener with a null view and this class's simple
 * name as the action string.
 */
package com.miterio.optimizer.client.features.home.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.home.ui.model.HomeScreenItem;

public final class HomeSecurityViewHolder
        extends AbstractViewHolder<HomeScreenItem> {

    /**
     * Besides logging use, serves as the action string passed with each click.
     */
    private static final String TAG = HomeSecurityViewHolder.class.getSimpleName();
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    private View mItemView;

    HomeSecurityViewHolder(final View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.image_view);
        mTitle = (TextView) itemView.findViewById(R.id.text_view);
        mDescription = (TextView) itemView.findViewById(R.id.text_description);
        mItemView = itemView;
    }

    @Override
    public void bindData(final HomeScreenItem dataModel, final int position,
                         final ItemClickListener<HomeScreenItem> itemClickListener) {
        // The row description is its adapter position as text, e.g. "2".
        mItemView.setContentDescription(String.valueOf(getAdapterPosition()));

        // getImageId is used as a drawable resource id.
        mIcon.setImageDrawable(ContextCompat.getDrawable(mIcon.getContext(), dataModel.getImageId()));
        // Description is the title followed by the numeric image id.
        mIcon.setContentDescription(dataModel.getTitle() + dataModel.getImageId());

        mTitle.setText(dataModel.getTitle());
        mTitle.setContentDescription(dataModel.getTitle());

        mDescription.setText(dataModel.getDescription());
        mDescription.setContentDescription(dataModel.getDescription());

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != itemClickListener) {
                    // getAdapterPosition is read at click time, so moves since binding are
                    // reflected; it is NO_POSITION (-1) if the row was removed.
                    itemClickListener.onItemClicked(null, getAdapterPosition(), dataModel, TAG);
                }

            }
        });
    }

}
