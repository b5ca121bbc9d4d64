/*
 * Carries one License payload next to the inherited status and code.
 */
package br.com.oblavo.rest.response.fs;

import br.com.oblavo.rest.response.FsResponse;

public final class CreateLicenseResponse extends FsResponse {

    private License data;

    public License getData() {
        return data;
    }

    public void setData(final License data) {
        this.data = data;
    }
}
