package com.norsavia.antivirus;

import android.content.pm.ApplicationInfo;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.InputStream;

/**
 * The mode arguments take ScannerConstants scan-mode bits. cleanMode takes a single
 * ScannerConstants clean value.
 */
@PublicAPI
public interface Scanner {

    /**
     * Stops file/directory scanning.
     * <p/>
     * It will not start scanning of other files; however, the file that is being scanned when the stopScan() method was called will be scanned up to the end
     */
    void stopScan();

    /**
     * Tells whether a scan from this scanner is currently running.
     */
    boolean isScanInProgress();

    /**
     * Send a pause signal to the antivirus scanner to halt file scan until a resumeScan() method is called.
     *
     * @see #resumeScan()
     */
    void pauseScan();

    /**
     * Resumes a scan after it has been paused by calling the pauseScan() method.
     *
     * @see #pauseScan()
     */
    void resumeScan();

    /**
     * Checks if a pauseScan() was successfully called to pause a scan.
     *
     * @return {@code true} if a scan is in paused state and the pauseScan() was successfully invoked; otherwise, {@code false}. Returned real result will differ from
     * {@code true} only in case when you call the pauseScan() method and resumeScan() right after it.
     */
    boolean isPaused();

    /**
     * @param objectPath full path to an object, e.g. {@code "/sdcard/test/somefile"}, where {@code "/sdcard/test"} is a folder path,
     *                   {@code "somefile"} is a file name and the most outer {@code "/"} is a folder path separator.
     *
     * @return {@code true} if object at path {@code objectPath} is a folder or is not a folder, e.g. a file.
     */
    boolean isDirectory(String objectPath);

    /**
     *获得文件夹目录下符合特定后缀名的文件数，特别适合于用来计算出某一类文件的总数。其中folderPath为绝对目录。fileNameFilters代表文件名后缀，不阻塞调用。
     *
     * @param folderPath
     * @param fileNameFilters
     *
     * @return
     */
    int getFilesCount(String folderPath, String[] fileNameFilters);

    /**
     * Scans files with the specified extensions in a {@code folderPath}.
     *
     * @param folderPath     path to a folder that will be scanned
     * @param mode           combination of {@link ScannerConstants} scanning mode flags
     * @param cleanMode      one of {@link ScannerConstants} clean modes
     * @param listener       file scan events listener see {@link ScannerEventListener}
     * @param fileExtensions file extensions, e.g. {@code "apk"}, {@code "ogg"}, {@code "xml"}.
     * @param extOnlyFiles   set to {@code true} if only the files with extensions listed in {@code fileExtensions} will be scanned
     */
    void scanFolder(String folderPath, int mode, int cleanMode, ScannerEventListener listener, String[] fileExtensions, boolean extOnlyFiles);

    /**
     * Scans files with specific extensions in a {@code folderPath}.
     *
     * @see #scanFolder(String, int, int, ScannerEventListener, String[], boolean)
     * @param handler        provides interface for callback functions for suspicious objects.
     * @param fileExtensions file extensions, e.g. {@code "apk"}, {@code "ogg"}, {@code "xml"}.
     */
    void scanFolder(
            String folderPath, int mode, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener handler, String[] fileExtensions,
            boolean extOnlyFiles);

    /**
     * Send a file scan request to the module.
     *
     * @param filePath  path to the file which is requested to be scanned.
     * @param mode      flags that define the file scanning mode
     * @param cleanMode
     * @param listener
     */
    void scanFile(String filePath, int mode, int cleanMode, ScannerEventListener listener, boolean clearScanResources);

    /**
     * Send a file scan request to the module.
     *
     * @see <i>Enhanced</i> version of {@link #scanFile(String, int, int, ScannerEventListener, boolean)} supporting
     */
    void scanFile(
            String filePath, int mode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener handler, boolean clearScanResources);

    /**
     * Scans inputStream from Url or file resource
     * <p>
     * If input stream is opened from file on SD card, then real-time monitoring will be activated partially
     * e.g.  {@code context.getResources().openRawResource(R.raw.memtest)}
     *
     * @param unpackType type of the data to unpack
     */
    void scanMemory(
            InputStream input, int unpackType, ScannerEventListener listener, ScannerSuspiciousEventListener handler,
            boolean clearScanResources);

    /**
     * Scans inputStream from Url or File resource
     * <p>
     * If input strem is opened from file on SD card, then real-time monitoring will be activated partially
     * e.g.  {@code context.getResources().openRawResource(R.raw.memtest)}
     *
     * @param unpackType type of the data to unpack
     */
    void scanMemory(InputStream input, int unpackType, ScannerEventListener listener, boolean clearScanResources);

    /**
     * 扫描已安装的app
     *
     * @param appInfo
     * @param mode
     * @param listener
     * @param handler
     * @param sendInstallBroadcast
     */
    void scanInstalledApplication(
            ApplicationInfo appInfo, int mode, ScannerEventListener listener, ScannerSuspiciousEventListener handler,
            boolean sendInstallBroadcast);

    /**
     * 扫描已安装的app，并且可指定运行app的过程中访问异常资源阈值。<br>
     * 由于：<br>
     * 1.反病毒引擎在扫描一定数量的no apk文件之后可能会运行异常，从而影响整个扫描过程的持续进行<br>
     * 2.反病毒引擎在等待某些IO时可能会一直等待下去，此时可能会引起ANR<br>
     * 因此，此接口提供一个估算上述情况的方案，由外部接口的调用者控制扫描过程的进行<br>
     * 例如：<br>
     * 终端想扫描一个app，完成此扫描过程前提是反病毒引擎只能允许访问50个异常文件，因为允许访问超过50个以上的异常资源可能会引起ANR，
     * 那终端就可以指定thresholdOfAbnormalResourceAccessed为50即可，此时在扫描完成之后可以通过
     * {@link ScannerEventListener#scanFinished(int, Object)}接口的result参数获取<br>
     *
     * @param appInfo
     * @param mode
     * @param listener
     * @param handler
     * @param sendInstallBroadcast
     * @param thresholdOfAbnormalResourceAccessed
     */
    void scanInstalledApplication(
            ApplicationInfo appInfo, int mode, ScannerEventListener listener, ScannerSuspiciousEventListener handler,
            boolean sendInstallBroadcast, int thresholdOfAbnormalResourceAccessed);

    /**
     * 请使用{@link #scanInstalledApplication(ApplicationInfo, int, ScannerEventListener,
     * ScannerSuspiciousEventListener, boolean, int)}
     */
    @Deprecated
    void scanInstalledApplication(
            ApplicationInfo appInfo, int mode, ScannerEventListener listener, ScannerSuspiciousEventListener handler,
            boolean enableLocales, boolean sendInstallBroadcast);

    /**
     * 扫描已安装的app
     *
     * @param appInfo
     * @param mode
     * @param listener
     * @param sendInstallBroadcast
     */
    void scanInstalledApplication(
            ApplicationInfo appInfo, int mode, ScannerEventListener listener, boolean sendInstallBroadcast);

    /**
     * Scans running application signature. This method scans for different exploits and a block until completion.
     *
     * @return CompromisedResult with check results.
     */
    CompromisedResult scanSelf(ScanSettings settings);
}
