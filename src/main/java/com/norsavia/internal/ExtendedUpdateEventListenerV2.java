package com.norsavia.internal;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.updater.UpdateEventListener;

/**
 * Extends UpdateEventListener with per-file, per-component, connection and progress callbacks. No
 * method has a default, so implementations must provide all of them.
 */
@NotObfuscated
public interface ExtendedUpdateEventListenerV2 extends UpdateEventListener {

    /**
     * Signature verification of the file failed
     *
     * @param file file name
     * */
    void onInvalidSignatire(String file);

    /**
     * Invoked when a file has been downloaded
     *
     * @param file file name
     * */
    void onFileDownloaded(String file);

    /**
     * Invoked when a file has been updated
     *
     * @param file file name
     * */
    void onFileUpdated(String file);

    /**
     * Invoked when the source from which the files are downloaded is selected.
     *
     * @param source the selected source
     * */
    void onSourceSelected(String source);

    /**
     * Component has not been updated.
     *
     * @param component  the name of the component
     */
    void onComponentIsNotUpdated(String component);

    /**
     * Component has been rejected by the product.
     *
     * @param component the name of the component
     */
    void onComponentRejectedByProduct(String component);

    /**
     * Connection to a host has been established.
     *
     * @param host host to which the connection has been established.
     */
    void onConnectionToHost(String host);

    /**
     * Progress of the current task.
     */
    void onProgress(int bytesReceived, int bytesTotal, int filesReceived);

    /**
     * Task has been started.
     */
    void onTaskStarted();

    /**
     * A file has been rolled back.
     *
     * @param file file name
     */
    void onFileRolledBack(String file);

    /**
     * Update publication result.
     *
     * @param result publish result
     */
    void onPublishResult(int result);

    /**
     * Invoked while the list of files to download is being generated.
     */
    void onGeneratingFileListToDownload();

    /**
     * Invoked when installation of the downloaded update files begins.
     */
    void onStartInstallFilesForUpdate();
}
