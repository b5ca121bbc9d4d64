/*
 * Binds one battery-draining app row: the app icon, its name and a check box that mirrors the
 * item's checked flag. A click on either the check box or the icon goes through
 * updateModelAndView, which flips the model flag, copies it to the box and reports the row to the
 * shared ItemClickListener. Check box clicks also send an analytics event through the Context
 * given at construction.
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.model.BatteryDrainingAppsItem;
import com.miterio.optimizer.client.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class BatteryDrainingAppViewHolder extends AbstractViewHolder<BatteryDrainingAppsItem> {
    private ImageView mIconView;
    private TextView mAppName;
    private CheckBox mCheckBox;
    private Context mContext;

    public BatteryDrainingAppViewHolder(View itemView, Context context) {
        super(itemView);
        mIconView = itemView.findViewById(R.id.iv_row_item);
        mAppName = itemView.findViewById(R.id.tv_row_item);
        mCheckBox = itemView.findViewById(R.id.rv_check_box);
        // Start checked; bindData replaces this with the model's state before the row is shown.
        mCheckBox.setChecked(true);
        mContext = context;
    }

    @Override
    public void bindData(final BatteryDrainingAppsItem dataModel, final int position, final ItemClickListener<BatteryDrainingAppsItem> itemClickListener) {
        // Any failure while reading the icon is logged and leaves the icon view as it was, so the
        // name and check box are still bound.
        try {
            mIconView.setImageDrawable(dataModel.getApplicationInformation().getDrawable());
        } catch (Exception e) {
            Logger.e("Cannot Set Drawable", e.getMessage());
        }
        mAppName.setText(dataModel.getAppName());
        // Set check box state according to model
        // I need to do it in this order to get checkchangedlistener not receiving wrong input from recycler view
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(dataModel.isChecked());

        // A CheckBox toggles itself before it calls this click listener; updateModelAndView then
        // flips the model and sets the box to the model value, so box and model end up equal.
        // Example: model false, the click shows true, the model becomes true and the box is set to
        // true.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateModelAndView(dataModel, itemClickListener, position);
                // The event carries one key mapped to true, either the on key or the off key,
                // chosen from the box state after the update; nothing is sent when no Context was
                // given.
                Map<String, Object> map = new HashMap<>();
                if (mContext != null) {
                    if (mCheckBox.isChecked()) {
                        map.put(mContext.getString(R.string.key_optimizer_battery_draining_app_check_box_on), true);
                    } else {
                        map.put(mContext.getString(R.string.key_optimizer_battery_draining_app_check_box_off), true);
                    }
                    AnalyticsManager.getInstance((Application) mContext.getApplicationContext()).sendLogEvent(mContext.getString(R.string.event_name_app_lock), map);
                }
            }
        });

        // An icon click does not toggle the box by itself, so here updateModelAndView alone flips
        // both the model and the box.
        mIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateModelAndView(dataModel, itemClickListener, position);
            }
        });
    }

    /**
     * The model is the source of truth: its flag is flipped first and the box copies it. The
     * listener gets the check box view, the position captured at bind time and no tag.
     */
    private void updateModelAndView(final BatteryDrainingAppsItem dataModel, final ItemClickListener<BatteryDrainingAppsItem> itemClickListener, final int position) {
        dataModel.setChecked(!dataModel.isChecked());
        mCheckBox.setChecked(dataModel.isChecked());
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(mCheckBox, position, dataModel, null);
        }
    }
}
