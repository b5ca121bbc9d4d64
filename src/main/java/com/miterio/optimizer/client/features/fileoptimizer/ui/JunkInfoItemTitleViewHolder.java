/*
 * Binds a group header row in the junk list: the group name, the group's total size shown as a
 * checkbox label, and an expand/collapse chevron. A checkbox tap writes the new checked state into
 * the model, reports `ITEM_CHECKED` to the listener and logs an analytics event. A tap on the name
 * or the chevron flips the model's expanded flag and reports `ITEM_EXPANSION`. The model object
 * itself is changed, so whoever holds it sees the new flags. A group whose size is not positive
 * shows a disabled, unchecked box and a separate chevron, and ignores expand taps.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.utils.CleanUtil;

import java.util.HashMap;
import java.util.Map;

final class JunkInfoItemTitleViewHolder extends AbstractViewHolder<JunkInfoItemTitle> {

    private TextView mTxtName;
    private CheckBox mCheckBoxSize;
    private ImageView mImageExpandOrCollapse;

    JunkInfoItemTitleViewHolder(View itemView) {
        super(itemView);
        mTxtName = itemView.findViewById(R.id.text_view_item_name);
        mCheckBoxSize = itemView.findViewById(R.id.checkbox_item_size);
        mImageExpandOrCollapse = itemView.findViewById(R.id.image_view_item_icon);
    }

    @Override
    public void bindData(final JunkInfoItemTitle dataModel, int adGroupPosition,
                         final ItemClickListener<JunkInfoItemTitle> itemClickListener) {

        // The chevron is refreshed first on every bind, because a recycled holder still shows the
        // icon of the group it last displayed.
        setExpandCollapseImage(dataModel);
        mTxtName.setText(dataModel.getTitleName());
        mTxtName.setContentDescription(dataModel.getTitleName());
        // A size of zero or less forces the box unchecked whatever the model stores, e.g. size 0
        // with isGroupChecked true still shows unchecked.
        if (dataModel.getGroupSize() > 0) {
            mCheckBoxSize.setEnabled(true);
            mCheckBoxSize.setChecked(dataModel.isGroupChecked());
        } else {
            mCheckBoxSize.setEnabled(false);
            mCheckBoxSize.setChecked(false);
        }
        mCheckBoxSize.setContentDescription(dataModel.getTitleName() + dataModel.isGroupChecked());
        String formattedSize = CleanUtil.formatShortFileSize(context, dataModel.getGroupSize());
        mCheckBoxSize.setText(formattedSize);

        // Listeners are replaced on each bind, so each one captures this bind's dataModel rather
        // than a group the recycled holder showed earlier.
        mCheckBoxSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClick runs the CheckBox has already toggled itself, so isChecked gives
                // the new state that is copied into the model.
                dataModel.setGroupChecked(mCheckBoxSize.isChecked());
                mCheckBoxSize.setContentDescription(dataModel.getTitleName() + dataModel
                        .isGroupChecked());

                // The listener is optional; with none, only the model and the analytics event
                // record the tap.
                if (null != itemClickListener) {
                    itemClickListener.onItemClicked(mCheckBoxSize, getAdapterPosition(), dataModel,
                            AppConstants.ITEM_CHECKED);
                }

                // With no context the analytics event is skipped, because both the string lookups
                // and the AnalyticsManager instance need it.
                if (null != context) {
                    Map<String, Object> eventProperties = new HashMap<>();
                    // The property key depends on the new state (on or off), and the value is
                    // always the group title.
                    if (mCheckBoxSize.isChecked()) {
                        eventProperties.put(context.getString(R.string
                                .key_optimizer_eng_junk_files_usage_check_box_on), dataModel
                                .getTitleName());
                    } else {
                        eventProperties.put(context.getString(R.string
                                .key_optimizer_eng_junk_files_usage_check_box_off), dataModel
                                .getTitleName());
                    }

                    AnalyticsManager analyticsManager = AnalyticsManager.getInstance(
                            (Application) context.getApplicationContext());
                    analyticsManager.sendLogEvent(context.getString(R.string
                            .event_name_junk_files), eventProperties);
                }
            }
        });

        mImageExpandOrCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpClick(v, dataModel, itemClickListener);
            }
        });
        mTxtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpClick(v, dataModel, itemClickListener);
            }
        });
    }

    /**
     * Shared by the chevron and the name. The tapped view is passed on to the listener, so the
     * receiver can tell which of the two was used.
     */
    private void handleExpClick(View itemView, JunkInfoItemTitle dataModel,
                                ItemClickListener<JunkInfoItemTitle> itemClickListener) {
        // Empty groups swallow the tap: the flag, icon and listener are all left untouched.
        if (dataModel.getGroupSize() > 0) {
            // The flag is flipped before the icon is redrawn, so the chevron and the listener both
            // see the new state.
            dataModel.setExpanded(!dataModel.isExpanded());
            setExpandCollapseImage(dataModel);
            if (null != itemClickListener) {
                itemClickListener.onItemClicked(itemView, getAdapterPosition(), dataModel,
                        AppConstants.ITEM_EXPANSION);
            }
        }
    }

    /**
     * The icon is up when expanded and down when collapsed; groups with no size always get the
     * no-items drawable, whatever their expanded flag.
     */
    private void setExpandCollapseImage(JunkInfoItemTitle dataModel) {
        int icon;
        if (dataModel.getGroupSize() > 0) {
            icon = dataModel.isExpanded() ? R.drawable.ic_chevron_up : R.drawable
                    .ic_chevron_down;
        } else {
            icon = R.drawable.ic_chevron_down_no_items;
        }
        mImageExpandOrCollapse.setImageDrawable(ContextCompat.getDrawable(mImageExpandOrCollapse
                .getContext(), icon));
        mImageExpandOrCollapse.setContentDescription(dataModel.getTitleName()
                + icon);
    }
}
