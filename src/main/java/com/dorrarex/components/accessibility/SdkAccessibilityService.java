package com.dorrarex.components.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

import norsavia.core.AccessibilityActionReceiver;
import norsavia.core.AccessibilityDispatcher;
import norsavia.core.AccessibilityServiceInfoReader;
import norsavia.core.LocalBroadcaster;
import norsavia.core.ReceiverRecord;

public class SdkAccessibilityService extends AccessibilityService {

	private static final String TAG = SdkAccessibilityService.class.getSimpleName();

	private final BroadcastReceiver actionReceiver = new AccessibilityActionReceiver(this);

	@SuppressLint("NewApi")
	private void refreshServiceInfo() {
		AccessibilityServiceInfo savedInfo = AccessibilityDispatcher.getInstance(this).getServiceInfo();
		AccessibilityServiceInfo runningInfo;
		// AccessibilityService.getServiceInfo exists only from API 16, so older devices read the
		// info through the helper.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			runningInfo = AccessibilityServiceInfoReader.getServiceInfo(this);
		} else {
			runningInfo = getServiceInfo();
		}
		// Only package names and event types come from the saved info, and the other running
		// settings are kept. Nothing is applied if either side is null.
		if ((runningInfo != null) && (savedInfo != null)) {
			runningInfo.packageNames = savedInfo.packageNames;
			runningInfo.eventTypes = savedInfo.eventTypes;
			setServiceInfo(runningInfo);
		}
	}

	public static void requestServiceInfoRefresh(SdkAccessibilityService accessibility) {
		accessibility.refreshServiceInfo();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		AccessibilityDispatcher.getInstance(this).onAccessibilityEvent(this, event);
	}

	@Override
	public void onInterrupt() {}

	
	@Override
	protected void onServiceConnected() {
		
		AccessibilityDispatcher dispsatcher = AccessibilityDispatcher.getInstance(this);
		// Clears the timeout that onCreate scheduled, then records a successful connection.
		dispsatcher.setPendingTimeout(null);
		dispsatcher.setAccessibilityState(AccessibilityState.ServiceConnectionSucceeded);
		super.onServiceConnected();

		// The saved filters are applied only once the service is connected.
		refreshServiceInfo();
	}

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		// These are plain strings matched by LocalBroadcaster, not framework constants, so senders
		// must use exactly the same text.
		filter.addAction("AccessibilityManager.ACTION_SERVICE_INFO_CHANGED");
		filter.addAction("AccessibilityManager.ACTION_DISABLE_SERVICE");
		filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK");
		filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME");
		filter.addAction("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE");

		// onDestroy undoes this registration by editing the broadcaster's maps directly.
		LocalBroadcaster.getInstance(this).registerReceiver(actionReceiver, filter);

		AccessibilityDispatcher.getInstance(this).scheduleConnectionTimeout();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Removes the action receiver and all its action records from the local broadcaster
		LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this);
		BroadcastReceiver receiver = actionReceiver;
		// Holding the receivers lock keeps the receivers and actions maps changing together.
		synchronized (broadcaster.receiverFilters) {
			ArrayList<IntentFilter> filters = broadcaster.receiverFilters.remove(receiver);
			if (filters != null) {
				for (int i = 0; i < filters.size(); i++) {
					IntentFilter filter = filters.get(i);
					for (int j = 0; j < filter.countActions(); j++) {
						String action = filter.getAction(j);
						ArrayList<ReceiverRecord> records = broadcaster.actionReceivers.get(action);
						if (records != null) {
							for (int k = 0; k < records.size(); k++) {
								if (records.get(k).receiver == receiver) {
									records.remove(k);
									// Steps back after a removal so the record that moved into
									// slot k is still checked.
									k--;
								}
							}
							// Drops any action that has no receivers left.
							if (records.size() <= 0) {
								broadcaster.actionReceivers.remove(action);
							}
						}
					}
				}
			}
		}
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent is passed straight to super without any check.
        if (intent != null) {
            if ("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE".equals(intent.getAction())) {
                AccessibilityDispatcher.getInstance(this).notifyServiceConnected(this);
            }
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public static void sendAction(SdkAccessibilityService accessibility, String action) {
		Intent intent = new Intent(action);
		LocalBroadcaster.getInstance(accessibility.getApplicationContext()).sendBroadcast(intent);
	}

}
