/*
 * Binds one junk entry row: its name, its size as a checkbox label, an icon and a chevron. The
 * icon comes from one of three sources: a fixed system-cache drawable, the installed app's icon
 * found by package name, or a drawable picked by the file-name suffix. The chevron is shown only
 * for entries that have a package name. A checkbox tap updates the model, notifies the listener
 * with `ITEM_CHECKED` and sends an analytics event. A tap on the name or the chevron toggles
 * expansion when the size is positive. Each bind resets every view it touches, since holders are
 * recycled between rows.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.utils.CleanUtil;

import java.util.HashMap;
import java.util.Map;

public class JunkInfoItemViewHolder extends AbstractViewHolder<JunkInfoItem> {

    /**
     * Tag passed to Logger when an app icon cannot be loaded.
     */
    private static final String TAG = JunkInfoItemViewHolder.class.getSimpleName();

    private TextView mTxtFileName;
    private CheckBox mCheckboxFileSize;
    private ImageView mIconImage;
    private ImageView mIvChevron;

    /**
     * Suffixes are matched with endsWith, which is case-sensitive, so "debug.LOG" matches none of
     * them and gets the generic icon.
     */
    private static final String TMP_EXTENSION = ".tmp";
    private static final String TEMP_EXTENSION = ".temp";
    private static final String APP_EXTENSION = ".apk";
    private static final String LOG_EXTENSION = ".log";

    public JunkInfoItemViewHolder(View itemView) {
        super(itemView);
        mTxtFileName = itemView.findViewById(R.id.text_view_item_name);
        mCheckboxFileSize = itemView.findViewById(R.id.checkbox_item_size);
        mIconImage = itemView.findViewById(R.id.image_view_item_icon);
        mIvChevron = itemView.findViewById(R.id.iv_chevron);
    }

    @Override
    public void bindData(final JunkInfoItem dataModel, int adItemPosition, final
    ItemClickListener<JunkInfoItem> itemClickListener) {

        mTxtFileName.setText(dataModel.getJunkInfo().getName());
        mTxtFileName.setContentDescription(dataModel.getJunkInfo().getName());
        populateCheckBox(dataModel);
        // The previous row's image is cleared before a new one is chosen, so a recycled holder
        // never shows another entry's icon.
        mIconImage.setImageDrawable(null);

        mIconImage.setContentDescription(dataModel.getJunkInfo().getName() + mIconImage.getClass().getSimpleName());

        // System cache entries get a fixed icon and no chevron. The chevron's visibility is set in
        // every branch because a recycled holder may have left it visible or gone.
        if (dataModel.getJunkInfo().isSystemCache()) {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable
                    .ic_system_cache));
            mIconImage.setBackgroundColor(Color.TRANSPARENT);
            mIvChevron.setVisibility(View.GONE);
        } else {
            populateAppInfo(dataModel);
        }

        mCheckboxFileSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is stored with setGroupChecked, while the content
                // description below reads isSelected from the same model.
                dataModel.setGroupChecked(mCheckboxFileSize.isChecked());

                mCheckboxFileSize.setContentDescription(dataModel.getJunkInfo().getName() + dataModel.isSelected());
                if (null != itemClickListener) {
                    itemClickListener.onItemClicked(mCheckboxFileSize, getAdapterPosition(),
                            dataModel, AppConstants.ITEM_CHECKED);
                }

                if (null != context) {
                    // The event is sent only when a context is present, since sendAmplitudeEvents
                    // reads string resources and the application context from it.
                    sendAmplitudeEvents(dataModel);
                }
            }
        });

        mTxtFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpClick(v, dataModel, itemClickListener);
            }
        });
        mIvChevron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpClick(v, dataModel, itemClickListener);
            }
        });
    }

    /**
     * Builds one analytics event whose key reflects the checkbox's new state. The value is the
     * name of each child when a child list exists, otherwise the entry's own name. All children
     * are put under the same key, so each put replaces the previous one and the map ends with the
     * last child's name. A non-null empty child list sends the event with an empty map.
     */
    private void sendAmplitudeEvents(JunkInfoItem dataModel) {
        Map<String, Object> eventProperties = new HashMap<>();
        // An entry without junk info sends no event at all.
        if (dataModel.getJunkInfo() != null) {
            if (mCheckboxFileSize.isChecked()) {
                if (dataModel.getChildFiles() != null)
                    for (JunkInfoChildItem item : dataModel.getChildFiles()) {
                        eventProperties.put(context.getString(R.string
                                .key_optimizer_eng_junk_files_usage_check_box_on), item.getJunkInfo().getName());
                    }
                else {
                    eventProperties.put(context.getString(R.string
                            .key_optimizer_eng_junk_files_usage_check_box_on), dataModel.getJunkInfo().getName());
                }
            } else {
                if (dataModel.getChildFiles() != null)
                    for (JunkInfoChildItem item : dataModel.getChildFiles()) {
                        eventProperties.put(context.getString(R.string
                                .key_optimizer_eng_junk_files_usage_check_box_off), item.getJunkInfo().getName());
                    }
                else {
                    eventProperties.put(context.getString(R.string
                            .key_optimizer_eng_junk_files_usage_check_box_off), dataModel.getJunkInfo().getName());
                }
            }

            AnalyticsManager analyticsManager = AnalyticsManager.getInstance(
                    (Application) context.getApplicationContext());
            analyticsManager.sendLogEvent(context.getString(R.string
                    .event_name_junk_files), eventProperties);
        }
    }

    /**
     * An empty or null package name marks a plain file: it gets a type icon from its suffix and a
     * hidden chevron. Otherwise the chevron shows the current expanded state and the app's icon is
     * looked up.
     */
    private void populateAppInfo(JunkInfoItem dataModel) {
        if (TextUtils.isEmpty(dataModel.getJunkInfo().getPackageName())) {
            populateAppTypeIcon(dataModel);
            mIconImage.setBackgroundColor(Color.TRANSPARENT);
            mIvChevron.setVisibility(View.GONE);
        } else {
            setChevronImage(dataModel);
            mIvChevron.setVisibility(View.VISIBLE);
            populateAppIcons(dataModel);
        }
    }

    /**
     * The icon is looked up through PackageManager. If the package is not installed,
     * NameNotFoundException is caught and the row shows no image over a primary-dark background
     * instead.
     */
    private void populateAppIcons(JunkInfoItem dataModel) {
        try {
            PackageManager manager = context.getPackageManager();
            Drawable appIcon = manager.getApplicationIcon(dataModel.getJunkInfo().getPackageName());
            //Set the image
            mIconImage.setImageDrawable(appIcon);
            mIconImage.setBackgroundColor(Color.TRANSPARENT);
        } catch (PackageManager.NameNotFoundException notfound) {
            Logger.d(TAG, "Error parsing app icon>>" + notfound.getMessage());
            mIconImage.setImageDrawable(null);
            mIconImage.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }

    /**
     * Suffixes are checked in a fixed order: .apk, then .tmp or .temp, then .log. For example,
     * "cache.tmp" gets icn_temp, while an empty name or any other suffix gets ic_delete.
     */
    private void populateAppTypeIcon(JunkInfoItem dataModel) {
        if (!TextUtils.isEmpty(dataModel.getJunkInfo().getName())) {
            String name = dataModel.getJunkInfo().getName();
            if (name.endsWith(APP_EXTENSION)) {
                mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable
                        .icn_apk));
            } else if (name.endsWith(TMP_EXTENSION) || name.endsWith(TEMP_EXTENSION)) {
                mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable
                        .icn_temp));
            } else if (name.endsWith(LOG_EXTENSION)) {
                mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable
                        .icn_log));
            } else {
                mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R
                        .drawable.ic_delete));
            }
        } else {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R
                    .drawable.ic_delete));
        }
    }

    /**
     * The size label is always set, even when it is zero. Only a positive size enables the box and
     * restores the model's checked state; otherwise the box stays disabled and unchecked.
     */
    private void populateCheckBox(JunkInfoItem dataModel) {
        String formattedSize = CleanUtil.formatShortFileSize(context, dataModel.getJunkInfo()
                .getSize());
        mCheckboxFileSize.setText(formattedSize);
        if (dataModel.getJunkInfo().getSize() > 0) {
            mCheckboxFileSize.setEnabled(true);
            mCheckboxFileSize.setChecked(dataModel.isGroupChecked());
        } else {
            mCheckboxFileSize.setEnabled(false);
            mCheckboxFileSize.setChecked(false);
        }

        mCheckboxFileSize.setContentDescription(dataModel.getJunkInfo().getName() + dataModel
                .isSelected());
    }

    private void handleExpClick(View itemView, JunkInfoItem dataModel,
                                ItemClickListener<JunkInfoItem> itemClickListener) {
        // As with the box, only entries with a positive size can be expanded; other taps are
        // ignored.
        if (dataModel.getJunkInfo().getSize() > 0) {
            dataModel.setExpanded(!dataModel.isExpanded());
            setChevronImage(dataModel);
            if (null != itemClickListener) {
                itemClickListener.onItemClicked(itemView, getAdapterPosition(), dataModel,
                        AppConstants.ITEM_EXPANSION);
            }
        }
    }

    /**
     * There is no no-items drawable here: rows that cannot expand either hide the chevron or
     * ignore the tap.
     */
    private void setChevronImage(JunkInfoItem dataModel) {
        int icon;
        icon = dataModel.isExpanded() ? R.drawable.ic_chevron_up : R.drawable
                .ic_chevron_down;

        mIvChevron.setImageDrawable(ContextCompat.getDrawable(mIvChevron.getContext(), icon));

    }
}
