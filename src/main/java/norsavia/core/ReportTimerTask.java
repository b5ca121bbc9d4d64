package norsavia.core;

import com.norsavia.impl.OverlapStatisticsController;

import java.util.TimerTask;

/**
 * Fires after the short delay. It submits the reporter holding the slot at that time, which may
 * not be its owner, or nothing if the slot was cleared.
 */
final class ReportTimerTask extends TimerTask {
	private OverlapReporter owner;

	ReportTimerTask(OverlapReporter overlapReporter) {
		this.owner = overlapReporter;
	}

	@Override
	public final void run() {
		OverlapReporter eventTask = OverlapStatisticsController.getEventTask(this.owner.controller);
		if (eventTask != null) {
			SdkFactory.getExecutor().submit(eventTask);
		}
	}
}
