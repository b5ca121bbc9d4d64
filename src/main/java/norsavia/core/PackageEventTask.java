/*
 * Applies one package event to the engine and to listeners. The task first updates the engine's
 * installed applications list over the UDS channel. It then notifies listeners and, for installs,
 * works out a trust verdict for popularity statistics. Nothing happens unless the license settings
 * are enabled and the antivirus is initialized. Each channel request writes a command number and
 * its argument, then reads a presence flag followed by an int status or verdict. A failure status
 * from a list update throws RuntimeException before any listener is notified.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.popularity.WlipTrustScenario;
import com.dorrarex.components.statistics.popularity.WlipVerdict;
import com.norsavia.antivirus.impl.UdsFacade;
import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;
import com.norsavia.internal.AppInstallationListner;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.concurrent.CopyOnWriteArraySet;

class PackageEventTask implements Runnable {
    private final Context context;
    private final PackageListTracker tracker;
    private final boolean updateList;
    private final CopyOnWriteArraySet<AppInstallationListner> listeners;
    private final String packageName;
    private final PackageState state;
    /**
     * Set when the install monitor scanned the package here. It selects the antivirus scenario for
     * statistics and skips the later AppInstallMonitor.onAppInstalled call.
     */
    private boolean heuristicFlagged;

    PackageEventTask(Context context, String packageName, PackageState packageEvent, boolean updateList, PackageListTracker tracker, CopyOnWriteArraySet<AppInstallationListner> listeners) {
        // Keeps the application context, so the task holds no reference to a shorter-lived
        // component context.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.state = packageEvent;
        this.updateList = updateList;
        this.tracker = tracker;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        int status;
        if (LicenseSettingsStore.getInstance().enabled && AntivirusImpl.getInstance().isInitialized()) {
            // Tasks replayed from the pending list drop their entry before processing, so a later
            // scan does not replay them even if this run throws.
            if (this.updateList) {
                this.tracker.removePackageEntry(this.packageName, this.state);
            }
            UdsFacade udsFacade = AntivirusImpl.getInstance().getUdsFacade();
            if (PackageState.PackageRemoved.equals(this.state)) {
                String removedPackage = this.packageName;
                // Command 8 removes the name from the engine's list; a STATUS_NOT_NEEDED reply
                // (-1) is accepted as well as STATUS_SUCCESS (0).
                ValueStream stream = udsFacade.service.getChannel();
                stream.write(8);
                stream.write(removedPackage);
                ValueReader reader = stream.getReader();
                // A reply without a value becomes ERROR_FAILED (-2), which then throws.
                status = reader.readBoolean() ? reader.readInt() : StatusCodes.ERROR_FAILED;
                if (status != StatusCodes.STATUS_SUCCESS && status != StatusCodes.STATUS_NOT_NEEDED) {
                    throw new RuntimeException("Failed to update installed applications list: " + status);
                }
            } else if (PackageState.PackageInstalled.equals(this.state) || PackageState.PackageReplaced.equals(this.state)) {
                // Command 7 sends the details built by UdsFacade.buildArgs, and only
                // STATUS_SUCCESS passes. A package whose info cannot be read is skipped silently,
                // and the task still continues to the listener stage.
                try {
                    AppPackageInfo appPackageInfo = AppPackageInfo.forPackage(this.context, this.packageName);
                    ValueStream stream = udsFacade.service.getChannel();
                    stream.write(7);
                    stream.write(UdsFacade.buildArgs(appPackageInfo));
                    ValueReader reader = stream.getReader();
                    status = reader.readBoolean() ? reader.readInt() : StatusCodes.ERROR_FAILED;
                    if (status != StatusCodes.STATUS_SUCCESS) {
                        throw new RuntimeException("Failed to update installed applications list: " + status);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            PackageInfo packageInfo = null;
            try {
                // A package that is not installed throws NameNotFoundException here, which leaves
                // packageInfo null.
                packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Installs and replacements need packageInfo for listeners, so without it the task
            // ends; removals continue with only the name.
            if (packageInfo == null && this.state != PackageState.PackageRemoved) {
                return;
            }
            switch (state) {
                case PackageInstalled:
                    for (AppInstallationListner appInstallationListner : listeners) {
                        appInstallationListner.onAppInstalled(context, packageInfo);
                    }
                    long handle = ServiceLocator.getInstance().nativeHandle;
                    // Statistics run only when both the app preference and the WLIP statistics
                    // type for the native service handle are enabled.
                    if (AppPreferences.getInstance().isFilePopularityStatisticEnabled() && StatisticsManager.getInstance().isStatisticsEnabled(handle, StatisticsType.WLIP)) {
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        String sourceDir = applicationInfo.sourceDir;
                        // Starting at UdsError means a reply without a value is handled like an
                        // unknown verdict below.
                        UdsFacade.UdsVerdict udsVerdict = UdsFacade.UdsVerdict.UdsError;
                        ValueStream stream = udsFacade.service.getChannel();
                        // Command 2 asks the engine for a verdict on the installed APK path.
                        stream.write(2);
                        stream.write(sourceDir);
                        ValueReader reader = stream.getReader();
                        if (reader.readBoolean()) {
                            udsVerdict = UdsFacade.UdsVerdict.fromInt(reader.readInt());
                        }
                        // Only an Unknown, Neutral or UdsError verdict falls back to a local scan.
                        if (udsVerdict == UdsFacade.UdsVerdict.Unknown || udsVerdict == UdsFacade.UdsVerdict.Neutral || udsVerdict == UdsFacade.UdsVerdict.UdsError) {
                            boolean flag = false;
                            AppInstallMonitor installMonitor;

                            // The local scan runs only while the install monitor is running and
                            // bit 1024 of its scan flags is clear; for example, flags 1025 have
                            // the bit set, so the scan is skipped.
                            if (AppInstallMonitor.isRunning() && (installMonitor = AppInstallMonitor.getInstance(context)).running && ((installMonitor.scanFlags & 1024) == 0)) {
                                flag = true;
                            }

                            if (flag) {
                                this.heuristicFlagged = true;
                                // A scan result of 1 turns the verdict into UnTrusted; any other
                                // result keeps the earlier verdict.
                                if (AppInstallMonitor.getInstance(this.context).scanPackage(applicationInfo) == 1) {
                                    udsVerdict = UdsFacade.UdsVerdict.UnTrusted;
                                }
                            }
                        }
                        WlipVerdict verdict = WlipVerdict.Unknown;
                        WlipTrustScenario scenario = WlipTrustScenario.Undefined;
                        // After a local scan the scenario is always AntivirusUnknownOrUntrusted,
                        // and the verdict is Untrusted only for UnTrusted or Yellow. Otherwise the
                        // engine verdict selects the pair, and verdicts matching no branch, such
                        // as Neutral, stay Unknown with scenario Undefined.
                        if (this.heuristicFlagged) {
                            verdict = (udsVerdict == UdsFacade.UdsVerdict.UnTrusted || udsVerdict == UdsFacade.UdsVerdict.Yellow) ? WlipVerdict.Untrusted : WlipVerdict.Unknown;
                            scenario = WlipTrustScenario.AntivirusUnknownOrUntrusted;
                        } else if (udsVerdict == UdsFacade.UdsVerdict.Trusted) {
                            verdict = WlipVerdict.Trusted;
                            scenario = WlipTrustScenario.CloudTrustedOrUntrusted;
                        } else if (udsVerdict == UdsFacade.UdsVerdict.UnTrusted || udsVerdict == UdsFacade.UdsVerdict.Yellow) {
                            verdict = WlipVerdict.Untrusted;
                            scenario = WlipTrustScenario.CloudTrustedOrUntrusted;
                        } else if (udsVerdict == UdsFacade.UdsVerdict.LocalTrustedInherited) {
                            verdict = WlipVerdict.Trusted;
                            scenario = WlipTrustScenario.LocalTrustedInherited;
                        } else if (udsVerdict == UdsFacade.UdsVerdict.TrustedByCertificate) {
                            verdict = WlipVerdict.Trusted;
                            scenario = WlipTrustScenario.CertificateTrustedOrUnknown;
                        }
                        AppPackageInfo loadPackage = null;

                        try {
                            // Reloads the package with its permissions for the statistics record;
                            // if loading fails, checkAndSend receives null.
                            loadPackage = AppPackageInfo.loadPackage(context, packageName, PackageManager.GET_PERMISSIONS);
                        } catch (Exception ignored) {
                        }

                        WlipsScheduler.checkAndSend(this.context, this.packageName, verdict, scenario, loadPackage);
                    }
                    // A package already scanned locally above is not passed to the install monitor
                    // a second time.
                    if (!this.heuristicFlagged) {
                        AppInstallMonitor.onAppInstalled(packageInfo.applicationInfo);
                    }
                    break;
                // Replacements only notify listeners; no statistics are sent.
                case PackageReplaced:
                    for (AppInstallationListner appInstallationListner : listeners) {
                        appInstallationListner.onAppReplaced(context, packageInfo);
                    }
                    break;
                case PackageRemoved:
                    // Removal listeners get the package name, because packageInfo may be null for
                    // a removed package.
                    for (AppInstallationListner appInstallationListner : listeners) {
                        appInstallationListner.onAppRemoved(context, packageName);
                    }
                    break;

            }
        }
    }
}
