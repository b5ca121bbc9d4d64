/*
 * ApplicationExceptionHandler reports this for DOWNLOAD_ERROR; having no cause constructor, it
 * drops the handler's cause.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the file downloading.
 */
public class FileDownloadException extends VpnClientException {

    public FileDownloadException(int messageId) {
        super(messageId);
    }
}
