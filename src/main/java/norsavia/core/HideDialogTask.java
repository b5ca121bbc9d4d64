package norsavia.core;

/**
 * Posted to the owner's mainHandler to hide the unblock dialog of the poll task's handler.
 */
final class HideDialogTask implements Runnable {

    private UnblockPollTask task;

    HideDialogTask(UnblockPollTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.handler.hideUnblockDialog();
    }
}
