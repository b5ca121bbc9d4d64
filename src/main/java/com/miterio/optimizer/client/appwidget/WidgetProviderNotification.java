/*
 * Runs a home-screen widget that starts a notification clean and shows its progress. A tap on any
 * instance broadcasts CLEAN_NOTIFICATION_ACTION back to this provider. When notification-listener
 * access is on, the provider sets the state to cleaning, listens locally for the completed reply
 * and forwards the request as a local broadcast. The state is an int in preferences (0 idle, 1
 * cleaning, 2 done), and every instance's views are rebuilt from it. On the reply, the redraw to
 * done waits until five seconds after the tap, and one second after done is drawn the state
 * returns to idle.
 */
package com.miterio.optimizer.client.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.utils.SDKConstants;

public class WidgetProviderNotification extends AppWidgetProvider {

	public static final String TAG = WidgetProviderNotification.class.getSimpleName();
	/**
	 * Shortest time, in milliseconds, that the cleaning view stays up; the completion receiver
	 * delays its redraw by whatever part of it has not yet passed.
	 */
	private static final long MINIMUM_ANIMATION_DELAY = 5000;
	/**
	 * Tap time, set in handleCleanNotificationClick and read by mBroadcastReceiver; it is kept in
	 * this instance, not in preferences.
	 */
	private long mStartTime;
	private Handler mHandler = new Handler();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidgetInfo(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (TextUtils.equals(intent.getAction(), SDKConstants.CLEAN_NOTIFICATION_ACTION)) {
			handleCleanNotificationClick(context);
		}
	}

	/**
	 * The completion receiver is registered before the request goes out, so the reply already has
	 * a listener waiting.
	 */
	private void handleCleanNotificationClick(Context context) {
		if(AndroidUtils.isServiceEnabled(context,AppConstants.ENABLED_NOTIFICATION_LISTENERS)) {
			Logger.d("WidgetState", "WidgetState:" + getWidgetState(context));
			// Passes for idle 0 and for -1, the value read before any state is stored, so the
			// first tap after install also starts a clean.
			if (2 != getWidgetState(context) && !(1 == getWidgetState(context))) {
				Intent broadcastIntent = new Intent(SDKConstants.CLEAN_NOTIFICATION_ACTION);
				mStartTime = System.currentTimeMillis();
				updateWidgetState(context, 1);
				IntentFilter intentFilter = new IntentFilter(SDKConstants.CLEAN_NOTIFICATION_ACTION_COMPLETED);
				LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastReceiver, intentFilter);
				if (!LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)) {
					// No listener service is running to clean and reply, so the widget goes back to idle.
					LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
					updateWidgetState(context, 0);
				}
				// Shows the spinner if the state is still 1, or the idle view if the send found no
				// listener.
				refreshWidgetInfo(context);
			}
		}
		else {
			// Without listener access nothing is sent and the stored state stays as it was.
			showErrorMessage(context,context.getString(R.string.enable_permission_from_app));
		}
	}

	/**
	 * Rebuilds every placed instance of this provider, not just the tapped one, so all copies show
	 * the same state.
	 */
	private void refreshWidgetInfo(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, WidgetProviderNotification.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		for (int widgetId : allWidgetIds) {
			updateWidget(context, widgetId, allWidgetIds, appWidgetManager);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		refreshWidgetInfo(context);
		updateWidgetState(context, 0);
		Logger.d(TAG, "Widget onEnabled");
	}

	@Override
	public void onDisabled(Context context) {
		updateWidgetState(context, 0);
		refreshWidgetInfo(context);
		super.onDisabled(context);
		Logger.d(TAG, "Widget onDisabled");
	}


	private void updateWidget(Context context, int widgetId, int[] allWidgetIds, AppWidgetManager appWidgetManager) {

		// Views are built from scratch on each call, so every branch sets all three visibilities.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_notification);
		PendingIntent pendingIntent = getPendingIntent(context, allWidgetIds);
		Logger.d(TAG, "Widget State:" + getWidgetState(context)+",Time:"+ System.currentTimeMillis());
		String statusText = "";

		if (1 == getWidgetState(context)) {
			remoteViews.setViewVisibility(R.id.progress_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.GONE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.VISIBLE);
			statusText = context.getString(R.string.text_cleaning_apps);
			remoteViews.setTextViewText(R.id.text_view_widget_clean, statusText);
		}
		else if (2 == getWidgetState(context)) {
			remoteViews.setViewVisibility(R.id.progress_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.VISIBLE);
			statusText = context.getString(R.string.widget_done);
			remoteViews.setTextViewText(R.id.text_view_widget_clean, statusText);

		} else {
			remoteViews.setViewVisibility(R.id.progress_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.INVISIBLE);
		}

		// Each redraw in state 2 posts its own one-second reset, so several placed instances post
		// several resets; each writes 0 and redraws, with the same result.
		if (2 == getWidgetState(context)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateWidgetState(context, 0);
					refreshWidgetInfo(context);
					mHandler.removeCallbacks(this);
				}
			}, 1000);
		}

		remoteViews.setOnClickPendingIntent(R.id.rl_widget_container, pendingIntent);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	}

	/**
	 * Creates a pending intent that broadcasts to this receiver.
	 *
	 * @param context    Context
	 * @param widgetIds  Id list
	 * @return           Pending intent.
	 */
	public PendingIntent getPendingIntent(Context context, int[] widgetIds) {
		Intent intent = new Intent(context, WidgetProviderNotification.class);
		intent.setAction(SDKConstants.CLEAN_NOTIFICATION_ACTION);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all instances share one PendingIntent,
		// whose extras are replaced by the newest id list.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void updateWidgetState(Context context, int appWidgetState) {
		PreferenceUtils.getInstance(context).writePreference(AppConstants.WIDGET_NOTIFICATION_STATE, appWidgetState);
	}

	/**
	 * Handles one completed reply per clean: it marks the state done and unregisters itself, so
	 * the next tap must register it again. Example: a reply 2000 ms after the tap delays the
	 * redraw by 5000 - 2000 = 3000 ms, while a reply after 6000 ms redraws at once.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			long elapsedTime = System.currentTimeMillis() - mStartTime;
			Logger.d(TAG, "Cleaning Task Completed:" + action + ",StartTime:" + mStartTime + ",EndTime:" + System.currentTimeMillis() + ",State:" + getWidgetState(context));
			updateWidgetState(context, 2);
			if (elapsedTime >= MINIMUM_ANIMATION_DELAY) {
				refreshWidgetInfo(context);
			} else {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshWidgetInfo(context);
					}
				}, MINIMUM_ANIMATION_DELAY - elapsedTime);
			}
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
		}
	};

	private int getWidgetState(Context context) {
		// Returns -1 when no state is stored; updateWidget draws that like idle.
		return PreferenceUtils.getInstance(context).getPrefrence().getInt(AppConstants.WIDGET_NOTIFICATION_STATE, -1);
	}

	private void showErrorMessage(Context context, String errorMessage) {
		Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT).show();
	}
}
