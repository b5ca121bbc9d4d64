package com.norsavia.antivirus;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.easyscanner.EasyScanner;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.util.List;

/**
 * The interface provides methods for viruses scanning and monitoring.
 */
@PublicAPI
public interface Antivirus {

    /**
     * Value for {@link #setMonitorMaxFileSize(long)} method that means that size restriction is disabled.
     */
    long MONITOR_MAX_FILE_SIZE_NOT_SET = 0L;

    /**
     * @return {@code true} if Antivirus is initialized.
     */
    boolean isInitialized();

    /**
     * Initializes the Antivirus.
     *
     * @param context            Android Context
     * @param pathToDb           path to the folder where Antivirus should store and decode antivirus signature database during initialization
     * @param pathToMonitorTmpFolder temp folder for Antivirus monitor component
     *
     * @throws SdkLicenseViolationException   if there is no valid license for the SDK
     */
    void initAntivirus(Context context, String pathToDb, String pathToMonitorTmpFolder)
            throws SdkLicenseViolationException, IOException;

    /**
     * Initializes the Antivirus.
     *
     * @param context               Android {@link Context}
     * @param pathToDb              path to the folder where Antivirus should store and decode antivirus signature database during initialization
     *                              db folder path should have the same path as app's data dir. For example:
     *                              {@code /sdcard/u0/data/existedApp/norsavia} or
     *                              {@code /sdcard/existedApp/norsavia}
     * @param pathToQuarantineFolder   folder for storing quarantined files
     *                              myFiles folder path should have the same path as app's storage dir. For example:
     *                              {@code /sdcard/u0/data/existedApp/quarantine} or
     *                              {@code /sdcard/existedApp/quarantine}
     * @param pathToMonitorTmpFolder         temp folder for Antivirus monitor component
     *                              tmp folder path should have the same path as app's data dir. For example:
     *                              {@code /sdcard/u0/data/existedApp/monitorTmpFolder} or
     *                              {@code /sdcard/existedApp/tmpFolder}
     *
     * @throws SdkLicenseViolationException - if there is no valid license for the SDK
     */
    void initAntivirus(final Context context, String pathToDb, String pathToQuarantineFolder, String pathToMonitorTmpFolder)
            throws SdkLicenseViolationException, IOException;

    /**
     * Initializes the Antivirus.
     *
     * @param context         Android {@link Context}
     * @param antivirusSettings Antivirus global settings
     *
     * @throws SdkLicenseViolationException - if there is no valid license for the SDK
     */
    void initAntivirus(final Context context, AntivirusSettings antivirusSettings) throws SdkLicenseViolationException, IOException;

    /**
     * @return Antivirus scanner instance
     */
    Scanner createScanner();

    /**
     * @return multiple threads antivirus  files scanner instance with standart threads count
     */
    MultithreadedScanner createMultithreadedScanner();

    /**
     * @param threadCount -- amount of scanning threads
     * @param maxQueueSize -- maximum size of queue waiting for scaning, if value <= 0, then without restriction
     *
     * @return multiple threads antivirus  files scanner instance
     */
    MultithreadedScanner createMultithreadedScanner(int threadCount, int maxQueueSize);

    /**
     * @return antivirus simplified classification scanner instance
     */
    EasyScanner createEasyScanner();

    /**
     * File/directory path ending without "/" that will be monitored. File at the
     * given path can be opened in any mode for writing, and it should finalize work with it as soon as possible.
     * <table border style="width:100%">
     * <b><caption>Monitoring options:</caption></b>
     * <tr>
     * <th>{@link MonitorConstants#ALL_FILES}</th>
     * <th>Check all files, also UDS for which isOpenForRead() returns true. Mutually exclusive with {@link MonitorConstants#ONLY_UDS} flag</th>
     * </tr>
     * <tr>
     * <th>{@link MonitorConstants#ALLOW_UDS}</th>
     * <th>Check UDS files provided by isOpenForRead() and non UDS files. Mutually exclusive with {@link MonitorConstants#ONLY_UDS} flag</th>
     * </tr>
     * <tr>
     * <th>{@link MonitorConstants#ONLY_UDS}</th>
     * <th>Check only UDS files provided by isOpenForRead(). Mutually exclusive with {@link MonitorConstants#ALLOW_UDS} flag</th>
     * </tr>
     * </table>
     *
     * @param path  File/directory path ending without "/" that will be monitored. Folders are monitored recursively.
     * @param flags Combination of {@link MonitorConstants} flags.
     */
    void addDirectoryToMonitor(String path, int flags);

    /**
     * Stops monitoring for specified file/folder. If at least files inside given folder
     * were already found in antivirus base, after the removeDirectoryFromMonitor() with the same path they
     * will be deleted.
     *
     * @param directoryPath File/directory path ending without "/" that will be stopped to monitor.
     */
    void removeDirectoryFromMonitor(String directoryPath);

    /**
     * Add file/folder path ending without "/" to exclusions list. All files in the given folder
     * will not be monitored or quarantined.
     *
     * @param path File/directory path ending without "/".
     */
    void addExclusionToMonitor(String path);

    /**
     * Removes the specified path from monitoring exclude files list.
     *
     * @param path File/directory path ending without "/".
     */
    void removeExclusionFromMonitor(String path);

    /**
     * @return {@link MonitorItem}s of all the monitored directories.
     */
    @NonNull
    List<MonitorItem> getMonitoredDirectories();

    /**
     * @return all the exclusion paths.
     */
    @NonNull
    List<String> getMonitorExclusions();

    /**
     * @return maximum size of a file that will be judged whether it is infected or not during real-time monitoring.
     * @see #setMonitorMaxFileSize(long)
     */
    long getMonitorMaxFileSize();

    /**
     * Sets the limit on a file's size that will be judged whether it is infected or not during real-time monitoring.
     * The excess will be omitted.
     *
     * @param size Size in bytes. To disabled restriction see {@link #MONITOR_MAX_FILE_SIZE_NOT_SET}
     *
     * @return previous limit
     */
    long setMonitorMaxFileSize(long size);

    /**
     * @return current Monitor's scan mode.
     * @see #setMonitorScanMode(int mode)
     */
    int getMonitorScanMode();

    /**
     * Sets Monitor's scan mode. See {@link MonitorConstants#DELETE_AND_LOG},
     * {@link MonitorConstants#LOG_ONLY}
     *
     * @param mode mode of the Monitor's work on infected file discovering
     *
     * @return previous mode
     */
    int setMonitorScanMode(int mode);

    /**
     * @return Monitor's mode selected during process of cleaning infected objects see {@link ScannerConstants} - Monitor's mode
     */
    int getMonitorCleanMode();

    /**
     * Sets Monitor's clean mode. See {@link ScannerConstants#CLEAN_MODE_DONOTCLEAN}, {@link
     * ScannerConstants#CLEAN_MODE_CLEAN}
     *
     * @param mode selected mode
     *
     * @return previous mode
     */
    int setMonitorCleanMode(int mode);

    /**
     * Gets current state of the monitoring service. If this method returns {@code true} it means that monitoring is enabled for at least one folder
     * otherwise there are no monitoring.
     *
     * @return {@code true} if Antivirus Monitor is not stopped and monitors at least one folder
     */
    boolean isMonitorActive();

    /**
     * Stops or starts Antivirus Monitor. When you start Monitor it reads the stored settings
     * and using them launches Monitor component. Monitor is launched in a separate thread and
     * does not block execution of program after being called.
     *
     * @param enable {@code true} to enable monitoring or {@code false} to disable
     *
     * @throws SdkLicenseViolationException if there is no valid license for Antivirus
     */
    void setMonitorState(boolean enable) throws SdkLicenseViolationException;

    /**
     * Stops or starts Antivirus Monitor. When you start Monitor it reads the stored settings
     * and using them launches Monitor component. Monitor is launched synchronously - a thread, that called this method stops until the service starts.
     * Use this option if both good performance and non-blocking operation are not important for you.
     *
     * @param enable {@code true} to enable monitoring or {@code false} to disable
     *
     * @throws SdkLicenseViolationException if there is no valid license for Antivirus
     */
    void setMonitorStateSync(boolean enable) throws SdkLicenseViolationException;

    /**
     * Sets {@link MonitorEventListener} to receive information about currently monitored threats. If such threat is found antivirus clean operation gets
     * blocked until the suspicious file access method returns.
     * A deadlock between multiple scanning and monitoring methods is possible. Use {@link #setMonitorSuspiciousListener(MonitorSuspiciousEventListener)}
     *
     * @param listener {@link MonitorEventListener} instance
     *
     * @return previously set {@link MonitorEventListener} instance
     */
    MonitorEventListener setMonitorListener(MonitorEventListener listener);

    /**
     * @return current {@link MonitorEventListener} instance
     */
    MonitorEventListener getMonitorListener();

    /**
     * @return current {@link MonitorSuspiciousEventListener} instance
     */
    MonitorSuspiciousEventListener getMonitorSuspiciousListener();

    /**
     * Sets {@link MonitorSuspiciousEventListener} to receive information about currently monitored threats.
     * To use this listener you should set {@link MonitorConstants#ALL_FILES} or {@link MonitorConstants#ALLOW_UDS}
     * flags as an access to the file won't be locked. For small clean file logic for listener can be empty
     * and for large infected files you should use it in the following way:
     * <pre>
     *  {@code
     *  onFound() {
     *   monitoringListener.onFound() {
     *      long elapseRealtime = CommonFunctions.elapsedRealtime();
     *      mActivity.runOnUiThread(new Runnable() {
     *          @Override
     *          public void run() {
     *              AlertDialog alertDialog =
     *              new AlertDialog.Builder(mActivity).
     *          setMessage("Infected file detected").
     *          setIcon(R.drawable.warn).
     *          create();
     *          alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
     *          alertDialog.show();
     *        }
     *      });
     *      while (true) {
     *      if (elapseRealtime + 2 * 1000 >
     *              CommonFunctions.elapsedRealtime()) {
     *              continue;
     *      } else {
     *              break;
     *      }
     *    }
     *  }
     * }
     * </pre>
     *
     * In this case, you will be able to respond to detection of suspicious file in time windows (2 sec in the example above) without locking the file.
     * Next {@code threatInfo.clearResources(); threatInfo.resume(); analyze opening of the file } should be used to return the operations back.
     *
     * @param listener {@link MonitorSuspiciousEventListener} instance
     *
     * @return previously set {@link MonitorSuspiciousEventListener}
     */
    MonitorSuspiciousEventListener setMonitorSuspiciousListener(MonitorSuspiciousEventListener listener);

    /**
     * Sets {@link MonitoringListener} to receive information about monitoring service actions.
     *
     * @param listener {@link MonitoringListener} instance
     *
     * @return previously set {@link MonitoringListener} instance
     */
    MonitoringListener setMonitoringListener(MonitoringListener listener);

    /**
     * Gets current listener of monitoring service events.
     *
     * @return {@link MonitoringListener} instance that currently set
     */
    MonitoringListener getMonitoringListener();

    /**
     * @return information about the current antivirus base version as well as some scanner internal stats.
     *
     * @see VirusDbInfo
     */
    VirusDbInfo getVirusDbInfo();

    /**
     * Removes the infected object. In case of Uninstall object data is removed and infected
     * package data cleared.
     *
     * @param threatInfo {@link ThreatInfo} which points to the infected item that will be removed
     *
     * @return {@code true} if file was removed
     */
    boolean removeThreat(ThreatInfo threatInfo);

    /**
     * Non-persistent threats cannot be removed by {@link #removeThreat(ThreatInfo)}. Such threats can be removed by the system. Calling this method results
     * in such cause.
     *
     * @param threatInfo object with non-persistent threatInfo that should be processed
     *
     * @return {@code false} the non-persistent threatInfo object is not known.
     */
    boolean removeNonpersistentThreat(ThreatInfo threatInfo, Activity activity);

    /**
     * Remove device admin threatInfo.
     *
     * @param threatInfo object with device admin threat
     *
     * @return {@code false} the non-persistent threatInfo object is not known: no this threatInfo in threat database.
     */
    boolean removeDeviceAdminThreat(@NonNull ThreatInfo threatInfo, Activity activity);

    /**
     * Set uninstall protection interval. When threat is found and threatInfo uninstall object is set the dialog window with close button is shown in
     * specified interval to prevent threatInfo application uninstallation.
     *
     * @param millisecondsUntilFinished interval for showing uninstall protection dialog
     */
    void setUninstallAppProtectionTime(long millisecondsUntilFinished);

    /**
     * @return Uninstall protection interval in milliseconds. {@link #setUninstallAppProtectionTime(long)}
     */
    long getUninstallAppProtectionTime();

    /**
     * Set uninstall events listener.
     */
    void setAppUninstallingHandler(AppUninstallingHandler appUninstallingHandler);

    /**
     * Getter paired with setAppUninstallingHandler.
     */
    AppUninstallingHandler getAppUninstallingHandler();

    /**
     * @return Amount of quarantined objects.
     *
     * @throws QuarantineException if the quarantine folder does not exist.
     */
    long getQuarantineObjectsCount() throws QuarantineException;

    /**
     * Gets quarantined objects from storage starting from {@code start} and according to limit {@code count}.
     *
     * @param start first object to select. Starts from 0.
     * @param count amount of selectable quartined objects.
     *
     * @return QuarantineItem list of appropriate objects, or {@code null} if error (no quarantine storage mounted, removed or damaged)
     *
     * @throws QuarantineException if the quarantine folder does not exist.
     */
    List<QuarantineItemInfo> getQuarantineItems(int start, int count) throws QuarantineException;

    /**
     * Separate object restoring from quarantine.
     *
     * @param quarantineName name of the selected quarantine object
     *
     * @throws QuarantineException in the case quarantine folder does not exist or path to folder to be restored is wrong.
     */
    void restoreFromQuarantine(String quarantineName) throws QuarantineException;

    /**
     * Separate object restoring from quarantine to the given folder.
     *
     * @param quarantineName  name of the selected quarantine object
     * @param qRestoredPath path to folder to be restored
     *
     * @throws QuarantineException in the case quarantine folder does not exist or path to folder to be restored is wrong.
     */
    void restoreFromQuarantine(String quarantineName, String qRestoredPath) throws QuarantineException;

    /**
     * Restore all the objects from quarantine.
     *
     * @return {@code true} if any objects were processed.
     */
    boolean restoreAllFromQuarantine();

    /**
     * Restore all the objects from quarantine.
     *
     * @param qRestoredPath path to folder to be restored which is common for all the objects
     *
     * @return {@code true} if any objects were processed.
     */
    boolean restoreAllFromQuarantine(final String qRestoredPath);

    /**
     * Separate object removal from quarantine.
     *
     * @param quarantineName name of the selected quarantine object
     *
     * @throws QuarantineException in the case quarantine folder does not exist.
     */
    void removeFromQuarantine(String quarantineName) throws QuarantineException;

    /**
     * Clears quarantine folder including all the files.
     */
    void clearQuarantine();

    /**
     * Sets the object to quarantine.
     *
     * @param threatInfo {@link ThreatInfo} that points to the object which should be quarantined
     */
    void addToQuarantine(ThreatInfo threatInfo) throws QuarantineException;

    /**
     * Returns current base store mode. See {@link BasesCacheMode}.
     *
     * @return one of the BasesCacheMode on disable/on cache mode setting.
     */
    int getAvBasesCacheMode();

    /**
     * Sets values to turn on/off saving of unique objects' hashes during scanning to decrease
     * recurrent scanning time. See {@link BasesCacheMode}
     *
     * @param basesCacheMode on disable/on cache mode setting.
     */
    void setAvBasesCacheMode(int basesCacheMode);

    /**
     * @return true if cloud check services are available now
     */
    boolean isCloudCheckAvailable();
}
