package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Event codes and result codes are separate number spaces that both start at 0. For example, 0 is
 * both TASK_STARTED and DBUPDATE_SUCCESS, so a result is read only together with its event.
 */
@PublicAPI
public final class UpdaterConstants {

    // Updater events
    /**
     * Update task is started.
     */
    public static final int UPDATE_EVENT_TASK_STARTED = 0;

    /**
     * Server is selected.
     */
    public static final int UPDATE_EVENT_SERVER_SELECTED = 1;

    /**
     * Bases are downloaded (downloading finished, but updated bases are not yet applied).
     */
    public static final int UPDATE_EVENT_BASES_DOWNLOADED = 2;

    /**
     * Bases are applied.
     */
    public static final int UPDATE_EVENT_BASES_APPLIED = 3;

    /**
     * Update task is finished.
     */
    public static final int UPDATE_EVENT_TASK_FINISHED = 4;

    /**
     * Update is in progress.
     */
    public static final int UPDATE_EVENT_IN_PROGRESS = -1;

    /**
     * The dispatcher sends this before SERVER_SELECTED and skips SERVER_SELECTED when the listener
     * cancels here.
     */
    public static final int UPDATE_EVENT_SERVER_CHANGED = 5;

    public static final int UPDATE_EVENT_WAITING_FOR_ANOTHER_UPDATE_FINISHED = 6;


    // Updater event results
    /**
     * The update was successful.
     */
    public static final int UPDATE_RESULT_DBUPDATE_SUCCESS = 0;

    /**
     * There are no new bases.
     */
    public static final int UPDATE_RESULT_DBUPDATE_NO_NEW_BASES = 1;

    /**
     * Update failed.
     */
    public static final int UPDATE_RESULT_DBUPDATE_FAILED = 2;

    /**
     * Update was canceled.
     */
    public static final int UPDATE_RESULT_DBUPDATE_CANCELED = 3;

    /**
     * The update was canceled because of an incorrect date.
     */
    public static final int UPDATE_RESULT_DBUPDATE_CANCELED_DATE_INCORRECT = 4;

    /**
     * Update failed. <br>
     * Unable to connect to the server.
     */
    public static final int UPDATE_RESULT_DBUPDATE_FAILED_NO_CONNECTION = 5;

    /**
     * Update failed. Bases have been corrupted.
     */
    public static final int UPDATE_RESULT_DBUPDATE_BASES_CORRUPTED = 6;

    /**
     * Update failed. Not enough disk space.
     */
    public static final int UPDATE_RESULT_DBUPDATE_FAILED_NO_DISK_SPACE = 7;

    /**
     * Throws so that even reflective construction fails; the class holds only constants.
     */
    private UpdaterConstants() {
        throw new AssertionError();
    }
}
