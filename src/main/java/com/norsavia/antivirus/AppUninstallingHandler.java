package com.norsavia.antivirus;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Interface that must be implemented and passed to {@link Antivirus#setAppUninstallingHandler(AppUninstallingHandler)} to control
 * white Antivirus UI execution.
 */
@PublicAPI
public interface AppUninstallingHandler {
    /**
     * Called when uninstallation of infected package started. Internally Antivirus calls this method in a loop while {@link #isBlockDisabled} returns
     * {@code true}. You should show some white UI with ability to hide it by calling {@link #hideUnblockDialog()}
     */
    void showUnblockDialog();

    /**
     * @return {@code true} it means that white UI should be turned off.
     */
    boolean isBlockDisabled();

    /**
     * Called when uninstallation of infected package was finished. When this method is called {@link #isBlockDisabled()} returns {@code true}.
     *
     * @param threatInfo  information about infected object
     * @param userDeclare {@code true} if user is uninstalls manually
     */
    void onUninstallFinished(@NonNull ThreatInfo threatInfo, boolean userDeclare);

    /**
     * Called after {@link Antivirus#removeDeviceAdminThreat(ThreatInfo, Activity)} to hide uninstall dialog. if dialog was shown
     */
    void hideUnblockDialog();

}
