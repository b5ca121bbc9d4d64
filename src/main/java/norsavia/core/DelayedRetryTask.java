package norsavia.core;

final class DelayedRetryTask implements Runnable {
    private BackNavigationAction action;

    DelayedRetryTask(BackNavigationAction backNavigationAction) {
        action = backNavigationAction;
    }

    @Override
    public final void run() {
        // Bypasses ProgressBarWatcher.launchUrl, so the FallbackPageInfo does not start another
        // back navigation.
        action.owner.openUrlViaSuper(action.url, action.info);
    }
}
