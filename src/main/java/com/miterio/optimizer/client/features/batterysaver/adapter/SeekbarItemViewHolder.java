/*
 * Binds a seekbar row of the battery saver list, taking the title, icon, range, enabled state and
 * current value from a BatterySaverSeekbarItem. Each bind attaches a new change listener that goes
 * through handleProgressChange. That method writes user-driven progress into the model, refreshes
 * the accessibility text and reports the row to the click listener with the tag "Seekbar Click".
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSeekbarItem;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

final class SeekbarItemViewHolder extends AbstractViewHolder<BatterySaverSeekbarItem> {

    private TextView mItemTitle;
    private ImageView mIcon;
    private SeekBar mSeekbar;

    SeekbarItemViewHolder(View itemView) {
        super(itemView);
        mItemTitle = itemView.findViewById(R.id.tv_battery_saver_list_title);
        mIcon = itemView.findViewById(R.id.iv_icon);
        mSeekbar = itemView.findViewById(R.id.seekbar_battery_saver);
    }

    @Override
    public void bindData(final BatterySaverSeekbarItem dataModel, final int position, final ItemClickListener<BatterySaverSeekbarItem> itemClickListener) {

        mItemTitle.setText(dataModel.getTitle());
        mItemTitle.setContentDescription(mItemTitle.getId() + ":" + dataModel.getTitle());
        mIcon.setImageDrawable(ContextCompat.getDrawable(mIcon.getContext(), dataModel.getIconId()));
        mIcon.setContentDescription(dataModel.getTitle() + dataModel.getIconId());
        // Max is set before progress so the value is not clamped by the previous row's range; with
        // an old max of 100, a value of 200 would be cut to 100 before a new max of 255 took
        // effect.
        mSeekbar.setMax(dataModel.getMaxValue());
        mSeekbar.setEnabled(dataModel.isEnabled());
        // The listener from the previous bind is still attached at this point, but the change
        // arrives with fromUser false, so handleProgressChange ignores it and the old model is
        // left untouched.
        mSeekbar.setProgress(dataModel.getSeekbarValue());
        // The accessibility text is the title followed directly by the value, with no separator
        // between them.
        mSeekbar.setContentDescription(dataModel.getTitle() + dataModel.getSeekbarValue());
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness items are ignored while writing system settings is not allowed
                if (AndroidUtils.canWriteToSetting(seekBar.getContext()) || dataModel.getType() != AppConstants.BRIGHTNESS) {
                    Logger.d("SeekBar", "onProgressChanged");
                    handleProgressChange(seekBar, dataModel, fromUser, position, itemClickListener);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A finished drag is reported with fromUser forced to true and without the
                // brightness check above. One drag can therefore reach the listener several times:
                // once per user change, plus once at the end.
                handleProgressChange(seekBar, dataModel, true, position, itemClickListener);
            }
        });
    }

    private void handleProgressChange(SeekBar seekBar, BatterySaverSeekbarItem dataModel, boolean fromUser, final int position, ItemClickListener<BatterySaverSeekbarItem> itemClickListener) {
        // Only user-driven changes update the model and reach the listener; programmatic
        // setProgress calls pass through with no effect.
        if (fromUser) {
            dataModel.setSeekbarValue(seekBar.getProgress());
            mSeekbar.setContentDescription(dataModel.getTitle() + dataModel.getSeekbarValue());
            if (itemClickListener != null)
                itemClickListener.onItemClicked(seekBar, position, dataModel, "Seekbar Click");
        }
    }
}
