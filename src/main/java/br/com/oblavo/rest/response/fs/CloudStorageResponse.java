/*
 * Carries a StorageData payload next to the status and code inherited from FsResponse.
 */
package br.com.oblavo.rest.response.fs;

import br.com.oblavo.rest.response.FsResponse;

public final class CloudStorageResponse extends FsResponse {

    private StorageData data;

    public StorageData getData() {
        return data;
    }

    public void setData(final StorageData data) {
        this.data = data;
    }
}
