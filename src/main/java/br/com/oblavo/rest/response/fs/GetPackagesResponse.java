/*
 * Carries a PackageInfoData payload next to the inherited status and code.
 */
package br.com.oblavo.rest.response.fs;

import br.com.oblavo.rest.response.FsResponse;

public final class GetPackagesResponse extends FsResponse {

    private PackageInfoData data;

    public PackageInfoData getData() {
        return data;
    }

    public void setData(final PackageInfoData data) {
        this.data = data;
    }
}
