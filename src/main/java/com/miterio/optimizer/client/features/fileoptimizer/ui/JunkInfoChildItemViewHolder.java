/*
 * Binds one child junk item to a list row that shows its name, its formatted size in a checkbox,
 * and an icon. System-cache entries get an invisible, disabled checkbox and the owning app's icon;
 * other entries get the regular checkbox and a delete icon. Taps on the name are forwarded to the
 * item listener. Checkbox taps also store the new state in the model and log an analytics event.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.utils.CleanUtil;

import java.util.HashMap;
import java.util.Map;

public final class JunkInfoChildItemViewHolder extends AbstractViewHolder<JunkInfoChildItem> {

    private static final String TAG = JunkInfoItemViewHolder.class.getSimpleName();
    private TextView mTvName;
    private CheckBox mCbSize;
    private ImageView mIvIcon;

    /**
     * Looks up the three row views once, so each bind reuses them.
     */
    public JunkInfoChildItemViewHolder(final View itemView) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mCbSize = (CheckBox) itemView.findViewById(R.id.cb_size);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

    }

    @Override
    public void bindData(final JunkInfoChildItem dataModel, int position, final ItemClickListener<JunkInfoChildItem> itemClickListener) {
        mTvName.setText(dataModel.getJunkInfo().getName());

        String size = CleanUtil.formatShortFileSize(context, dataModel.getJunkInfo().getSize());
        mCbSize.setText(size);
        mCbSize.setChecked(dataModel.isSelected());

        // Cleared before branching because rows are recycled; if the package lookup fails, the
        // icon stays empty instead of showing a previous row's icon.
        mIvIcon.setImageDrawable(null);
        if(dataModel.getJunkInfo().isSystemCache()) {
            Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent button hides the check mark while the size text stays visible.
            mCbSize.setButtonDrawable(transparentDrawable);
            mCbSize.setEnabled(false);
            try {
                // Throws NameNotFoundException when the package is not installed; that case is
                // only logged.
                Drawable app_icon = context.getPackageManager().getApplicationIcon(dataModel.getJunkInfo().getPackageName());
                if (app_icon != null) {
                    mIvIcon.setImageDrawable(app_icon);
                    mIvIcon.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mIvIcon.setImageDrawable(null);
                    mIvIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d(TAG, e.getMessage());
            }
        }else{
            // Both the button and the enabled state must be reset here, since a recycled row may
            // last have shown a system-cache entry.
            mCbSize.setButtonDrawable(R.drawable.fs_checkbox);
            mCbSize.setEnabled(true);
            mIvIcon.setImageDrawable(ContextCompat.getDrawable(mIvIcon.getContext(), R.drawable.ic_delete));
        }

        // Listeners are replaced on every bind so that they capture this row's current model.
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time, since the bound position can go stale
                    // after the list changes.
                    itemClickListener.onItemClicked(view, getAdapterPosition(), dataModel, null);
                }
            }
        });

        mCbSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is updated before the listener runs, so the listener sees the new
                // selection.
                dataModel.setSelected(mCbSize.isChecked());
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(mCbSize, getAdapterPosition(), dataModel, "CheckBoxClick");
                }
                if(context != null && dataModel.getJunkInfo() != null) {
                    final Map<String, Object> eventParams = new HashMap<>();
                    // The parameter key tells on from off; the value is the entry name.
                    if (mCbSize.isChecked())
                        eventParams.put(
                                context.getString(R.string.key_optimizer_eng_junk_files_usage_check_box_on), dataModel.getJunkInfo().getName());
                    else
                        eventParams.put(
                                context.getString(R.string.key_optimizer_eng_junk_files_usage_check_box_off), dataModel.getJunkInfo().getName());

                    AnalyticsManager.getInstance((Application) context.getApplicationContext()).sendLogEvent(context.getString(R.string.event_name_junk_files),
                            eventParams);
                }
            }
        });

        mTvName.setContentDescription(dataModel.getJunkInfo().getName());
        // Appends the selection state as of binding, for example a name followed by true; it is
        // not refreshed on later taps.
        mCbSize.setContentDescription(dataModel.getJunkInfo().getName() + dataModel.isSelected());
        mIvIcon.setContentDescription(dataModel.getJunkInfo().getName() + mIvIcon.getClass().getSimpleName());
    }
}
