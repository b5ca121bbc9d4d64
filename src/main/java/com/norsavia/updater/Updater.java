package com.norsavia.updater;

import android.net.LocalServerSocket;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.SdkSettings;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;

import java.io.IOException;
import java.net.URL;
import java.util.Date;

import norsavia.core.AppPreferences;
import norsavia.core.BaseUpdater;
import norsavia.core.Helpers;
import norsavia.core.LocalServerAcceptor;
import norsavia.core.LongKeyedArray;
import norsavia.core.UpdateEnvironment;
import norsavia.core.UpdateSocketEnvironment;
import norsavia.core.UpdaterTask;

/**
 * Provides updating of anti-virus and other bases.
 */
@PublicAPI
public final class Updater {


    /**
     * Each Updater has its own core, and the update methods synchronize on this instance. Calls on
     * one Updater run one at a time, but separate instances are not held back by this lock.
     */
    private final BaseUpdater updaterCore;
    private final UpdateTransport transport;

    private Updater() {
        this(null);
    }

    private Updater(UpdateTransport transport) {
        updaterCore = new UpdaterTask(UpdateEnvironment.getBasesPathProvider());
        this.transport = transport;
    }

    /**
     * Gets an instance of Updater.
     *
     * @return A new instance of Updater.
     */
    public static Updater getInstance() {
        // Returns a new object on every call, so isUpdateInProgress only sees tasks started
        // through the same instance.
        return new Updater();
    }


    /**
     * Gets an instance of Updater, created with UpdateTransport argument.
     *
     * @return A new instance of Updater with custom UpdateTransport.
     */
    public static Updater getInstance(UpdateTransport updateTransport) {
        return new Updater(updateTransport);
    }

    /**
     * Gets the date of the last update.
     *
     * @return The date of the last update.
     */
    public final Date getLastUpdateDate() {
        // The date is read statically from UpdaterTask, so every instance reports the same value.
        return UpdaterTask.getServerTime();
    }

    /**
     * Gets the update server url.
     *
     * @return The update server url.
     */
    public final URL getUpdateServer() {
        return updaterCore.getServerUrl();
    }

    /**
     * Checks if the update task of this updater is running at this time
     *
     * @return True if update is in progress
     */
    public final boolean isUpdateInProgress() {
        BaseUpdater updater = this.updaterCore;
        // Running when the update lock is held and this updater's task is still registered
        if (BaseUpdater.updateLock.isLocked() && updater.startTime != null) {
            LongKeyedArray tasks = BaseUpdater.updateRegistry;
            long taskId = updater.startTime;
            int index = Helpers.binarySearchLong(tasks.keys, tasks.size, taskId);
            // A removed task can stay in the array as the DELETED marker, so the slot counts only
            // when its key is found and its value is not that marker.
            if ((index >= 0 && tasks.values[index] != LongKeyedArray.DELETED ? tasks.values[index] : null) != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * Updates all databases (anti-virus and others).
     *
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateAllBases(UpdateEventListener updateEventListener)
            throws SdkLicenseViolationException {
        updateAllBases(null, updateEventListener);
    }

    /**
     * Updates all databases (anti-virus and others) from given update server.<br>
     *
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateAllBases(String customServer, UpdateEventListener updateEventListener)
        throws SdkLicenseViolationException {

        // Without a transport the core is called directly. With one, a local socket named by env
        // is opened and served by an acceptor on env.executor for as long as update runs.
        if (transport == null) {
            UpdateComponents components = UpdateComponents.All;
            updaterCore.update(customServer, UpdateType.Manual, SdkSettings.getInstance().getUpdaterComponentsIdAll(),
                updateEventListener, null);
        } else {
            UpdateSocketEnvironment env = new UpdateSocketEnvironment(transport);
            LocalServerSocket serverSocket = null;
            LocalServerAcceptor acceptor = null;
            try {
                // The socket must exist and the acceptor must be submitted before update is
                // called, because update only receives the socket name.
                serverSocket = new LocalServerSocket(env.socketName);
                acceptor = new LocalServerAcceptor(env, serverSocket);
                env.executor.submit(acceptor);
                UpdateComponents components = UpdateComponents.All;
                updaterCore.update(customServer, UpdateType.Manual, SdkSettings.getInstance().getUpdaterComponentsIdAll(),
                        updateEventListener, null, env.socketName);
            } catch (IOException e) {
                // Socket setup failures reach the listener as TASK_FINISHED with DBUPDATE_FAILED
                // instead of being thrown, so the listener must not be null on this path.
                updateEventListener.onUpdateEvent(UpdaterConstants.UPDATE_EVENT_TASK_FINISHED,
                        UpdaterConstants.UPDATE_RESULT_DBUPDATE_FAILED);
            } finally {
                // This runs also when update throws SdkLicenseViolationException. It closes the
                // socket first, then clears the acceptor's running flag, then shuts the executor
                // down.
                IoUtils.closeQuietly(serverSocket);
                if (acceptor != null) {
                    acceptor.running = false;
                }
                env.executor.shutdown();
            }
        }
    }

    /**
     * Updates antivirus databases.
     *
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateAntivirusBases(UpdateEventListener updateEventListener)
            throws SdkLicenseViolationException {
        UpdateComponents components = UpdateComponents.Antivirus;
        // Antivirus and financial updates take their component ids from AppPreferences and pass a
        // null source list, as all-bases updates do (no extra update sources are registered). All-bases updates use SdkSettings.
        updaterCore.update(null, UpdateType.Manual, AppPreferences.getInstance().getUpdaterComponentsIdAv(),
                updateEventListener, null);
    }

    /**
     * Updates antivirus databases. Downloads updates from the given server.
     *
     * @param customServerUrl Url of server to download update from.
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateAntivirusBases(String customServerUrl,
                                                        UpdateEventListener updateEventListener)
            throws SdkLicenseViolationException {
        UpdateComponents components = UpdateComponents.Antivirus;
        updaterCore.update(customServerUrl, UpdateType.Manual, AppPreferences.getInstance().getUpdaterComponentsIdAv(),
                updateEventListener, null);
    }


    /**
     * Updates financial databases.
     *
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateFinancialBases(UpdateEventListener updateEventListener)
            throws SdkLicenseViolationException {
        UpdateComponents components = UpdateComponents.FinancialCategorizer;
        updaterCore.update(null, UpdateType.Manual, AppPreferences.getInstance().getUpdaterComponentsIdFin(),
                updateEventListener, null);
    }

    /**
     * Updates financial databases. Downloads updates from the given server.
     *
     * @param customServerUrl Url of server to download update from.
     * @param updateEventListener listener of update events.
     */
    public final synchronized void updateFinancialBases(String customServerUrl,
                                                        UpdateEventListener updateEventListener)
            throws SdkLicenseViolationException {
        UpdateComponents components = UpdateComponents.FinancialCategorizer;
        updaterCore.update(customServerUrl, UpdateType.Manual, AppPreferences.getInstance().getUpdaterComponentsIdFin(),
                updateEventListener, null);
    }


}
