package com.miterio.optimizer.client.features.applock.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.model.FSAppLockUnlockInfo;

/**
 * App row of the app-lock list: icon, name and a lock check box. A click toggles the lock and is
 * reported to the listener.
 */
public final class AppLockUnlockInfoViewHolder extends AbstractViewHolder<FSAppLockUnlockInfo> {

    private final ImageView mIcon;
    private final TextView mName;
    private final CheckBox mLock;

    public AppLockUnlockInfoViewHolder(View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.iv_app_lock_icon);
        mName = itemView.findViewById(R.id.tv_app_lock_name);
        mLock = itemView.findViewById(R.id.cb_app_lock);
    }

    @Override
    public void bindData(final FSAppLockUnlockInfo data, final int position, final ItemClickListener<FSAppLockUnlockInfo> itemClickListener) {
        mIcon.setImageDrawable(data.getAppInfo().getAppIcon());
        mName.setText(data.getAppInfo().getAppName());
        mLock.setChecked(data.isLocked());
        rootVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setLocked(!data.isLocked());
                mLock.setChecked(data.isLocked());
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, position, data, null);
                }
            }
        });
    }
}
