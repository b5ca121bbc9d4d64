/*
 * Binds a switch row of the battery saver list, showing a title, an on/off switch and an on/off
 * status label, all taken from a BatterySaverSwitchItem. Each bind first clears the previous
 * checked-change listener and sets the switch from the model. It then attaches a new listener that
 * writes the switch state back to the model, refreshes the label and accessibility text, and
 * reports the row with the tag "Switch Click".
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSwitchItem;
import com.miterio.optimizer.client.utils.Logger;

final class SwitchItemViewHolder extends AbstractViewHolder<BatterySaverSwitchItem> {

    private static final String TAG = SwitchItemViewHolder.class.getSimpleName();

    private TextView mItemTitle;
    private TextView mItemStatus;
    private SwitchCompat mStatus;

    SwitchItemViewHolder(View itemView) {
        super(itemView);
        mItemTitle = itemView.findViewById(R.id.text_battery_saver_list_view_items);
        mItemStatus = itemView.findViewById(R.id.text_battery_saver_list_view_items_status);
        mStatus = itemView.findViewById(R.id.switch_battery_saver_items);
    }

    @Override
    public void bindData(final BatterySaverSwitchItem dataModel, final int position, final ItemClickListener<BatterySaverSwitchItem> itemClickListener) {
        mItemTitle.setText(dataModel.getTitle());
        mItemTitle.setContentDescription(mItemTitle.getId() + ":" + dataModel.getTitle());
        mStatus.setContentDescription(dataModel.getTitle() + dataModel.getStatus());
        // Clearing the listener first matters on a recycled holder: otherwise setChecked would
        // fire the previous item's listener and write this row's state into that other model.
        mStatus.setOnCheckedChangeListener(null);
        mStatus.setChecked(dataModel.getStatus());
        setOnOffText(dataModel);
        mStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSwitchChecked) {
                Logger.d(TAG, "setOnCheckedChangeListener : " + isSwitchChecked);
                dataModel.setStatus(isSwitchChecked);
                mStatus.setContentDescription(dataModel.getTitle() + dataModel.getStatus());
                setOnOffText(dataModel);
                if (itemClickListener != null) {
                    // The position is read when the switch changes, so it reflects moves made
                    // after binding; the view argument passed is null.
                    itemClickListener.onItemClicked(null, getAdapterPosition(), dataModel, "Switch Click");
                }
            }
        });
        // Both views are made visible on every bind, whatever state a recycled holder was left in.
        mStatus.setVisibility(View.VISIBLE);
        mItemStatus.setVisibility(View.VISIBLE);
    }

    private void setOnOffText(BatterySaverSwitchItem model) {
        // The label follows the model's status; for example, status true picks switch_status_on,
        // and the same string is appended to the title for the accessibility text.
        int strId = model.getStatus() ? R.string.switch_status_on : R.string.switch_status_off;
        mItemStatus.setText(strId);
        mItemStatus.setContentDescription(model.getTitle() + context.getString(strId));
    }
}
