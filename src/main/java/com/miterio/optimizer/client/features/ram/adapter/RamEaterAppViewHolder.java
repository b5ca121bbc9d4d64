/*
 * Binds one RamEaterApplication row: the app name, the app icon looked up through PackageManager,
 * and a checkbox showing formatted RAM usage and the row's selection. bindData stores the bound
 * item in the checkbox tag. The click handler, set once in the constructor, reads that tag, flips
 * the item's selected flag, tells the listener and logs an analytics event. A click before the
 * first bind finds no tag and does nothing. Above API level M the checkbox is hidden, so this row
 * cannot change the selection there.
 */
package com.miterio.optimizer.client.features.ram.adapter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public final class RamEaterAppViewHolder extends AbstractViewHolder<RamEaterApplication> {

    private static final String TAG = RamEaterAppViewHolder.class.getSimpleName();
    private Context mContext;
    private TextView mAppNameTv;
    private AppCompatCheckBox mRamUsageChkBox;
    private ImageView mAppIconIv;

    public RamEaterAppViewHolder(View itemView, final Context context, final ItemClickListener<RamEaterApplication> itemClickListener) {
        super(itemView);
        mContext = context;
        mAppNameTv = (TextView) itemView.findViewById(R.id.tv_app_name_ram_eater);
        mRamUsageChkBox = (AppCompatCheckBox) itemView.findViewById(R.id.chk_box_ram_eater);
        mAppIconIv = (ImageView) itemView.findViewById(R.id.iv_app_icon_ram_eater);
        // Selection is kept on the data object rather than in the view, so a recycled holder shows
        // the right state once it is rebound.
        mRamUsageChkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    RamEaterApplication application = (RamEaterApplication) view.getTag();
                    application.setSelected(!application.isSelected());
                    mRamUsageChkBox.setChecked(application.isSelected());
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out. The last argument is always null from this
                    // holder.
                    itemClickListener.onItemClicked(mRamUsageChkBox, getAdapterPosition(), application, null);
                    // Analytics runs only when both a context and application information exist.
                    // The key follows the new state: checking sends the "on" key with the app
                    // name, and unchecking sends the "off" key.
                    if(context != null && application.getApplicationInformation() != null) {
                        Map<String, Object> eventValues = new HashMap<>();
                        if(application.isSelected()) {
                            eventValues.put(context.getString(R.string.key_optimizer_eng_ram_optimizer_usage_check_box_on), application.getApplicationInformation().getName());
                        } else {
                            eventValues.put(context.getString(R.string.key_optimizer_eng_ram_optimizer_usage_check_box_off), application.getApplicationInformation().getName());
                        }
                        AnalyticsManager.getInstance((Application)context.getApplicationContext()).sendLogEvent(
                                context.getString(R.string.event_name_ram_optimizer), eventValues);
                    }
                }
            }
        });
        // The custom checkbox drawable is applied only on Lollipop and later; older versions keep
        // the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRamUsageChkBox.setButtonDrawable(ContextCompat.getDrawable(context,R.drawable.fs_checkbox));
        }
    }

    @Override
    public void bindData(RamEaterApplication data, int position, ItemClickListener<RamEaterApplication> clickListener) {
        // Application information must be present on every bound item here, because it is read
        // without a null check.
        mAppNameTv.setText(data.getApplicationInformation().getName());
        mAppNameTv.setContentDescription(data.getApplicationInformation().getName());
        // If the package is not found, the error is logged and the default application icon is
        // shown.
        try {
            mAppIconIv.setContentDescription(data.getApplicationInformation().getPkg());
            mAppIconIv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(data.getApplicationInformation().getPkg()));
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.e(TAG, "Exception " + exception.getMessage());
            mAppIconIv.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
        }
        // The tag ties the checkbox to whichever item is bound now, because the click handler is
        // created once per holder and outlives each bind.
        mRamUsageChkBox.setTag(data);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // A usage of zero or less shows empty text instead of a formatted value. The content
            // description joins the name with the flag, so "Notes" with selected true becomes
            // "Notestrue".
            mRamUsageChkBox.setText(data.getApplicationInformation().getUsage() > 0 ? Utils.getFormattedStringForRamAdapter(mContext, data.getApplicationInformation().getUsage()) : "");
            mRamUsageChkBox.setContentDescription( data.getApplicationInformation().getName() + data.isSelected());
            mRamUsageChkBox.setChecked(data.isSelected());
        } else {
            mRamUsageChkBox.setVisibility(View.GONE);
        }
    }
}
