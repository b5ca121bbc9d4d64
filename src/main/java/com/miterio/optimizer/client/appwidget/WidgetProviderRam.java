/*
 * Runs a home-screen widget that performs a RAM boost and reports the memory it freed. A tap
 * broadcasts CLEAN_RAM_ACTION back to this provider. With usage permission granted and no boost or
 * done view in progress, it starts the booster with an empty application list. onStart records the
 * start time and the available memory. onComplete measures the gain no sooner than five seconds
 * after onStart, and updateWidget shows it for two seconds before the state returns to idle. The
 * state (0 idle, 1 cleaning, 2 done) is kept in preferences, while the memory figures are fields
 * of this instance.
 */
package com.miterio.optimizer.client.appwidget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBoosterResult;
import com.miterio.optimizer.utils.RamUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WidgetProviderRam extends AppWidgetProvider {

	public static final String TAG = WidgetProviderRam.class.getSimpleName();
	/**
	 * Action of the tap broadcast, set on the PendingIntent in updateWidget and matched in
	 * onReceive.
	 */
	private static final String CLEAN_RAM_ACTION = "com.miterio.optimizer.client:CLEAN_RAM";
	/**
	 * Time, in milliseconds, that the done text stays before the reset to idle.
	 */
	private static final long DELAY_FOR_SHOWING_CLEAN_MSG = 2000;
	private static final long MINIMUM_ANIMATION_DELAY = 5000;
	/**
	 * A gain above this, in the units returned by RamUtils.getAvailableMemory, is shown as an
	 * amount; 49 or less shows the plain optimized text.
	 */
	private static final long MIN_CLEANING_SIZE = 49;
	/**
	 * Baseline taken in onStart; mFreeMemory is measured against it.
	 */
	private long mAvailableMemory = 0;
	/**
	 * Gain shown in the done text; it is 0 until onComplete measures it, and the reset sets it
	 * back to 0.
	 */
	private long mFreeMemory = 0;
	private long startTime;
	private Handler mHandler = new Handler();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidgetInfo(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// This check runs before the action test. Without usage permission, only the clean
		// action shows the toast.
		if (Utils.isUsagePermissionGranted(new WeakReference<Context>(context), 24)) {
			if (TextUtils.equals(action, CLEAN_RAM_ACTION)) {
				handleCleanRamClick(context);
			}
		}
		else if (TextUtils.equals(action, CLEAN_RAM_ACTION)) {
			showErrorMessage(context,context.getString(R.string.enable_permission_from_app));
		}
		Logger.d(TAG, "onReceive:" + action);
	}

	/**
	 * Handle cleaning on clicking widget
	 *
	 * @param context Context
	 */
	private void handleCleanRamClick(final Context context) {
		// A boost starts only when the state is neither 1 nor 2, so taps are dropped during a
		// boost or while done is shown; a stored -1 lets the first tap through. The anonymous
		// listener writes this instance's fields, which updateWidget then reads.
		if (2 != getWidgetState(context) && !(1 == getWidgetState(context)))
			OptimizerProvider.getInstance((Application) context.getApplicationContext()).getRamBooster().boost(new ArrayList<ApplicationInformation>(), new OptimizerResultListener<RamBoosterResult>() {
				@Override
				public void onStart() {
					updateWidgetState(context, 1);
					startTime = System.currentTimeMillis();
					mFreeMemory = 0;
					mAvailableMemory = RamUtils.getAvailableMemory(new WeakReference<Context>(context));
					refreshWidgetInfo(context);
				}

				@Override
				public void onComplete(RamBoosterResult result) {
					long endTime = System.currentTimeMillis();
					long elapsedTime = endTime - startTime;
					updateWidgetState(context, 2);
					Logger.d(TAG, "onComplete:" + elapsedTime);
					// Done is written at once, but a fast boost waits out the rest of the 5 s before
					// measuring. For example, a boost finishing in 1 s is measured about 5 s after
					// the click.
					if (elapsedTime < MINIMUM_ANIMATION_DELAY) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The gain can be zero or negative if memory was used meanwhile,
								// and updateWidget then shows the optimized text instead of an
								// amount.
								mFreeMemory = RamUtils.getAvailableMemory(new WeakReference<>(context)) - mAvailableMemory;
								refreshWidgetInfo(context);
							}
						}, MINIMUM_ANIMATION_DELAY - elapsedTime);
					} else {
						mFreeMemory = RamUtils.getAvailableMemory(new WeakReference<>(context)) - mAvailableMemory;
						refreshWidgetInfo(context);
					}


				}

				@Override
				public void onError(Exception e) {
					Logger.d(TAG, "Widget onError:" + e);
					// Error and cancel both go straight back to idle with no done view, so the
					// next tap can start again.
					updateWidgetState(context, 0);
					refreshWidgetInfo(context);
				}

				@Override
				public void onCancelled() {
					Logger.d(TAG, "Widget -Task Canceled:");
					updateWidgetState(context, 0);
					refreshWidgetInfo(context);
				}
			});
	}

	private void refreshWidgetInfo(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName currentWidget = new ComponentName(context, WidgetProviderRam.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(currentWidget);

		for (int widgetId : allWidgetIds) {
			updateWidget(context, widgetId, allWidgetIds, appWidgetManager);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		updateWidgetState(context, 0);
		refreshWidgetInfo(context);
		Logger.d(TAG, "Widget onEnabled");
	}

	@Override
	public void onDisabled(Context context) {
		updateWidgetState(context, 0);
		refreshWidgetInfo(context);
		super.onDisabled(context);
		Logger.d(TAG, "Widget onDisabled");
	}

	/**
	 * updates the widget layout
	 *
	 * @param context        Context
	 * @param widgetId       id of selected widget
	 * @param allWidgetsId   ids of all the widgets
	 * @param appWidgetManager appWidgetManager
	 */
	private void updateWidget(Context context, int widgetId, int[] allWidgetsId, AppWidgetManager appWidgetManager) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_ram);

		// The tap intent carries all instance ids; with request code 0 and FLAG_UPDATE_CURRENT,
		// every instance shares one PendingIntent whose extras are replaced on each redraw.
		Intent intent = new Intent(context, WidgetProviderRam.class);
		intent.setAction(CLEAN_RAM_ACTION);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetsId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// State 1 shows the spinner and text, state 2 the icon and text, and any other value,
		// including -1, only the icon.
		if (1 == getWidgetState(context)) {
			remoteViews.setViewVisibility(R.id.progress_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.GONE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.VISIBLE);
		} else if (2 == getWidgetState(context)) {
			remoteViews.setViewVisibility(R.id.progress_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.progress_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.image_widget_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.text_view_widget_clean, View.GONE);
		}

		// Any non-zero state picks the cleaning text, but the text view is visible only in states
		// 1 and 2, and state 2 replaces the text below.
		String statusText = context.getString(((0 != getWidgetState(context)) ? R.string.text_cleaning_apps : R.string.clean_ram));
		if (2 == getWidgetState(context)) {
			// Example: a gain of 120 is above 49, so the cleaned message is filled with its
			// formatted size; a gain of 30, 0 or less gives the optimized text.
			statusText = ((mFreeMemory > MIN_CLEANING_SIZE) ?
					String.format(context.getString(R.string.msg_cleaned), "" + Utils.getFormattedStringRamUsage(context, mFreeMemory)) : context.getString(R.string.text_optimized));

			// Each redraw in state 2 posts one such reset per placed instance; each writes 0,
			// clears mFreeMemory and redraws, so repeats give the same result.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateWidgetState(context, 0);
					mFreeMemory = 0;
					refreshWidgetInfo(context);
				}
			}, DELAY_FOR_SHOWING_CLEAN_MSG);
		}
		remoteViews.setTextViewText(R.id.text_view_widget_clean, statusText);
		remoteViews.setOnClickPendingIntent(R.id.rl_widget_container, pendingIntent);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	}

	private void updateWidgetState(Context context, int appWidgetState) {
		PreferenceUtils.getInstance(context).writePreference(AppConstants.WIDGET_RAM_STATE, appWidgetState);
	}

	/**
	 * widget state to update the widget internally
	 *
	 * @param context Context
	 * @return id of the state
	 */
	private int getWidgetState(Context context) {
		// Returns -1 when nothing has been stored yet.
		return PreferenceUtils.getInstance(context).getPrefrence().getInt(AppConstants.WIDGET_RAM_STATE, -1);
	}

	private void showErrorMessage(Context context,String errorMessage) {
		Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT).show();
	}
}
