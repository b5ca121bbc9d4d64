/*
 * Content observer that logs every change notification. If it holds an activity and AndroidUtils
 * reports the named service as enabled, it broadcasts an app widget update to the notification
 * widget provider for all of its widget ids, and then restarts the application.
 */
package com.miterio.optimizer.client.support.permission;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.appwidget.WidgetProviderNotification;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.Utils;

public class FSContentObserver extends ContentObserver {
    public static final String TAG = "FSContentObserver";

    /**
     * A null activity makes every change a no-op after the log line.
     */
    private AbstractActivity mActivity;

    private String mServiceName;

    public FSContentObserver(Handler handler, AbstractActivity activity, String serviceName) {
        super(handler);
        mActivity = activity;
        mServiceName = serviceName;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Logger.d(TAG, "onChange," + "SelfChange:" + selfChange + ",Uri:" + uri.getEncodedPath());
        if (mActivity == null) {
            return;
        }
        // Changes are ignored unless the service named at construction is reported enabled.
        if(!AndroidUtils.isServiceEnabled(mActivity.getApplicationContext(), mServiceName)){
            return;
        }
        // This is an explicit intent to the provider class with the standard update action and
        // every current widget id of that provider, so the provider receives one update covering
        // all of its placed widgets.
        Intent intent = new Intent(mActivity.getApplicationContext(), WidgetProviderNotification.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(mActivity.getApplicationContext());
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(mActivity.getApplicationContext(), WidgetProviderNotification.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        mActivity.getApplicationContext().sendBroadcast(intent);

        // The restart runs only after the update broadcast has been sent.
        Utils.restartApplication(mActivity, 1);
    }

}
