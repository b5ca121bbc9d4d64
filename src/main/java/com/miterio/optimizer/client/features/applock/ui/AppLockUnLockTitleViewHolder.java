package com.miterio.optimizer.client.features.applock.ui;

import android.view.View;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.model.AppInfoTitle;

/**
 * Title row of the app-lock list (system apps, installed apps).
 */
public final class AppLockUnLockTitleViewHolder extends AbstractViewHolder<AppInfoTitle> {

    private final TextView mTitle;

    public AppLockUnLockTitleViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.tv_app_info_title);
    }

    @Override
    public void bindData(AppInfoTitle data, int position, ItemClickListener<AppInfoTitle> itemClickListener) {
        mTitle.setText(data.getName());
    }
}
