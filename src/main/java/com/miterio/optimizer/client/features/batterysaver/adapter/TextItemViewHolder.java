/*
 * Binds a plain text row of the battery saver list: the title is shown, tagged with its item and
 * made clickable. A click reports the item to the list's click listener with the tag "TitleClick".
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverTextViewItem;

public class TextItemViewHolder extends AbstractViewHolder<BatterySaverTextViewItem> {

    private TextView mItemTitle;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        mItemTitle = itemView.findViewById(R.id.tv_battery_saver_text_item_title);
    }

    @Override
    public void bindData(final BatterySaverTextViewItem batterySaverTextViewItem, final int position, final ItemClickListener<BatterySaverTextViewItem> itemClickListener) {

        // The model is stored as the view's tag, so code that holds only the view can get the item
        // back.
        mItemTitle.setTag(batterySaverTextViewItem);
        mItemTitle.setText(batterySaverTextViewItem.getTitle());
        mItemTitle.setGravity(Gravity.CENTER_VERTICAL);
        mItemTitle.setContentDescription(mItemTitle.getId() + ":" + batterySaverTextViewItem.getTitle());
        mItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time rather than taken from the bind argument,
                    // so it reflects moves since binding; the title view is passed as the clicked
                    // view.
                    itemClickListener.onItemClicked(v, getAdapterPosition(), batterySaverTextViewItem, "TitleClick");
                }
            }
        });
    }
}
