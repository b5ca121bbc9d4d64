package norsavia.core;

import java.util.concurrent.TimeUnit;

/**
 * Sends firmware statistics at most once per 24 hours.
 */
final class FirmwareStatisticsTask extends Thread {

	@Override
	public void run() {
		try {
			// Waits 10 s before the first check. An interrupt just cuts the wait short.
			Thread.sleep(10000);
		} catch (InterruptedException ignored) {
		}

		if (!FirmwareStatisticsCollector.isFirmwareStatisticsEnabled()) {
			return;
		}

		SettingsStore settingsStore = LicenseSettingsStore.getInstance();
		long lastDeviceInfoSendTime = settingsStore.getLastDeviceInfoSendTime();
		long timeFromStart = System.currentTimeMillis() - settingsStore.getStartTime();

		// Sends when nothing has been sent yet (stored time 0) or the last send is over a day old.
		// It also waits until the time since start exceeds "firmware_statistic_start_period"
		// (default 0 ms). The send time is stored only after a successful send, so a failed
		// attempt is retried on a later run.
		if (lastDeviceInfoSendTime == 0 || (System.currentTimeMillis() - lastDeviceInfoSendTime) > TimeUnit.DAYS.toMillis(1)) {
			final long firstFirmwareStatisticSendPeriod = AppPreferences.getInstance().
					preferences.getLong("firmware_statistic_start_period", 0);

			if (timeFromStart > firstFirmwareStatisticSendPeriod) {
				if (FirmwareStatisticsCollector.sendFirmwareStatistics()) {
					settingsStore.setLastDeviceInfoSendTime(System.currentTimeMillis());
					settingsStore.save();
				}
			}
		}
	}
}
