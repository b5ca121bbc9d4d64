/*
 * Schedules, checks and cancels the SDK's alarms, and dispatches them when they fire. Auto-restart
 * and auto-update go through JobSchedulerService on newer platform levels and through AlarmManager
 * repeating broadcasts otherwise, and both paths first require isEnabled. Every PendingIntent uses
 * request code 0, and the intents built by getIntent differ only in their action, so the action
 * alone tells alarms apart and FLAG_NO_CREATE lookups find them. onReceive routes the restart and
 * update actions to their schedulers, ignores the service-restart action and passes every other
 * action to the handler list built in the constructor.
 */
package com.norsavia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.internal.NorsaViaConfigurator;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.AlarmActionHandler;
import norsavia.core.AlarmLicenseHandler;
import norsavia.core.AlarmReceiverInit;
import norsavia.core.AlarmScheduler;
import norsavia.core.FingerprintAlarmHandler;
import norsavia.core.AlarmIntentHandler;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.UpdateScheduler;

/**
 * This BroadcastReceiver handles
 * all SDK related alarms.
 */
@NotObfuscated
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    /**
     * Receives, in list order, every intent whose action is none of the three that onReceive
     * checks directly.
     */
    private final List<AlarmIntentHandler> receivers;

    // This list isn't used for checking alarms.
    // It's used only when all alarms should be cancelled.
    private static final String RESTART_ALARM_ACTION = "com.norsavia.ACTION_ALARM_AUTORESTART";
    private static final String UPDATE_ALARM_ACTION = "com.norsavia.ACTION_ALARM_AUTOUPDATE";
    private static final String[] alarmActions = {RESTART_ALARM_ACTION, UPDATE_ALARM_ACTION};

    public AlarmReceiver() {
        new AlarmReceiverInit();

        // The handler order is fixed here: license, then action, then fingerprint.
        List<AlarmIntentHandler> localReceivers = new ArrayList<>();
        localReceivers.add(new AlarmLicenseHandler());
        localReceivers.add(new AlarmActionHandler());
        localReceivers.add(new FingerprintAlarmHandler());

        receivers = localReceivers;
    }

    /**
     * On Lollipop and later the restart action exists only as job 1, so it is cancelled there. Any
     * other intent, or any intent on older levels, is matched against an existing PendingIntent.
     */
    public static void cancelSpecificAlarm(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && RESTART_ALARM_ACTION.equals(intent.getAction())) {
            JobSchedulerService.cancelAutoRestartJob(context);
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is
            // cancelled for an intent that was never scheduled. Matching compares action, data,
            // type, class and categories, but not extras.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                // The PendingIntent itself is cancelled after the alarm, so later isAlarmSet calls
                // for this intent return false.
                pendingIntent.cancel();
            }
        }
    }

    public static Intent getIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        return intent;
    }

    @SuppressWarnings("unused")
    public static Intent getIntentAlarmAgreementManager(Context context) {
        return getIntent(context, "com.norsavia.ACTION_ALARM_AGREEMENT_MANAGER");
    }

    public static Intent getIntentAlarmRestart(Context context) {
        return getIntent(context, RESTART_ALARM_ACTION);
    }

    public static Intent getIntentAutoUpdate(Context context) {
        return getIntent(context, UPDATE_ALARM_ACTION);
    }

    public static Intent getRestartServiceIntent(Context context) {
        return getIntent(context, "com.norsavia.ACTION_ALARM_SERVICE_RESTART");
    }

    // Returns true if alarm is already set for that intent.
    public static boolean isAlarmSet(Context context, Intent intent) {
        // The answer rests on whether a matching PendingIntent with request code 0 exists. One
        // made by scheduleBroadcast also counts, and one cancelled by cancelSpecificAlarm or
        // stopAlarms does not.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static boolean isEnabled() {
        return LicenseSettingsStore.getInstance().isAlarmEnabled();
    }

    public static boolean scheduleAutoRestartAlarm(Context context,
                                                   long firstTimeOffset,
                                                   long timeout,
                                                   Intent intent) {
        if (!isEnabled()) {
            return false;
        }

        // JobService
        if (RESTART_ALARM_ACTION.equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the restart action on Lollipop or later becomes a periodic job, with timeout as
            // its period; firstTimeOffset is not used on this path.
            return JobSchedulerService.scheduleAutoRestartJob(context, timeout);
        }

        return scheduleRepeatingBroadcast(context, firstTimeOffset, timeout, intent);
    }

    public static boolean scheduleAutoUpdate(Context context, long firstTimeOffset, long timeout) {
        // Both test modes, and a disabled alarm setting, return false before anything is
        // scheduled.
        if (NorsaViaConfigurator.getKashellTest()) {
            return false;
        }

        if (NorsaViaConfigurator.getIntegrationTest()) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        // JobService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Auto-update moves to a job only from Nougat, while auto-restart does so from
            // Lollipop, so between those levels auto-update still uses AlarmManager.
            return JobSchedulerService.scheduleAutoupdateJob(context, timeout);
        }

        // AlarmManager
        return scheduleRepeatingBroadcast(context, firstTimeOffset, timeout,
                getIntentAutoUpdate(context));
    }

    /**
     * Sets a one-shot alarm, where when is an absolute wall-clock time in milliseconds since the
     * epoch because of RTC_WAKEUP. Unlike the repeating path, it checks neither isEnabled nor an
     * existing alarm. FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so a second call for
     * the same intent moves the alarm.
     */
    public static void scheduleBroadcast(Context context, long when, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        when,
                        pendingIntent);
            } else {
                // From KitKat on, set may be delayed by the system, so setExact keeps the
                // requested time.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        when,
                        pendingIntent);
            }
        }
    }

    public static boolean scheduleRepeatingBroadcast(Context context,
                                                     long firstTimeOffset,
                                                     long timeout,
                                                     Intent intent) {
        if (!isEnabled()) {
            return false;
        }

        // A second call for an intent that already has a PendingIntent returns false and leaves
        // the earlier interval in place.
        if (isAlarmSet(context, intent)) {
            return false;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // firstTimeOffset is the first trigger time, which RTC_WAKEUP reads as milliseconds
            // since the epoch. timeout is the repeat interval in milliseconds.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    firstTimeOffset,
                    timeout, pendingIntent);
        }
        return true;
    }

    public static void stopAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the restart and update broadcasts are cancelled, each looked up without creating a
        // new PendingIntent. After that, the auto-restart job is cancelled on Lollipop and later.
        for (String action : alarmActions) {
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 0, getIntent(context, action),
                            PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                pendingIntent.cancel();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerService.cancelAutoRestartJob(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (RESTART_ALARM_ACTION.equals(action)) {
            AlarmScheduler.isEnabled();
        }
        // Updater
        else if (UPDATE_ALARM_ACTION.equals(action)) {
            // The alarm path passes null where the job path in JobSchedulerService passes a
            // JobFinisher.
            UpdateScheduler.requestUpdate(null);
        }
        // other AlarmReceiver's functions, except service restart
        else if (!"com.norsavia.ACTION_ALARM_SERVICE_RESTART".equals(action)) {
            for (AlarmIntentHandler receiver : receivers) {
                receiver.handleIntent(context, intent);
            }
        }
    }
}
