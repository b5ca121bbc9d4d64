package com.norsavia.appcontrol;

import android.content.Intent;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

/**
 * Instances come from AppControlFactory, which keeps one until releaseInstance. Both lists are
 * edited through getWhiteList and getBlackList, and saveChanges persists them, reporting failures
 * as IOException. setExtendedListener is the non-deprecated callback. setBlockingIntent gives the
 * Activity to start when an app is blocked.
 */
@PublicAPI
public interface AppControl {
    /**
     * Specifies the AppControl listener callback. This callback will be called when the AppControl needs to make a decision.
     *
     * @param listener the listener callback.
     */
    @Deprecated
    void setListener(AppControlListener listener);

    /**
     * Specifies the extended AppControl listener callback which will be called when the AppControl needs to make a decision.
     *
     * @param listener the listener callback.
     */
    void setExtendedListener(AppControlExtendedListener listener);

    /**
     * Returns the instance of the whitelist.
     *
     * @return instance of the whitelist.
     */
    AppControlList getWhiteList();

    /**
     * Returns the instance of the blacklist.
     *
     * @return instance of the blacklist.
     */
    AppControlList getBlackList();

    /**
     * Set AppControl operation mode.
     *
     * @param mode operation mode
     */
    void setMode(AppControlMode mode);

    /**
     * Return AppControl operation mode.
     */
    AppControlMode getMode();

    /**
     * Saves lists (blacklist and whitelist).
     *
     * @throws java.io.IOException if there was an error while saving.
     */
    void saveChanges() throws IOException;

    /**
     * com.norsavia.appcontrol.AppControl will start an Activity specified by this Intent when it needs to block an application.
     *
     * @param blockingIntent Intent to start on block application
     *
     * @see com.norsavia.appcontrol.AppControlAction#Block
     */
    void setBlockingIntent(Intent blockingIntent);

    /**
     * Start AppControl service
     */
    void start();

    /**
     * Stops AppControl service
     */
    void stop();

    /**
     * Indicates whether the AppControl service is started
     * @return true if the AppControl service started, otherwise false
     */
    boolean isStarted();
}
