/*
 * Adds storage-query success and failure callbacks to the base callbacks; only success carries
 * data.
 */
package br.com.oblavo.mvp.views;

import br.com.oblavo.rest.response.fs.StorageData;

public interface CloudStorageView extends AbstractView {

    void onCloudStorageSuccess(StorageData response);

    void onCloudStorageFailure();
}
