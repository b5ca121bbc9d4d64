/*
 * Adds paired success and failure callbacks for license update, create, delete, user read,
 * read-all and share. Create success receives a single License, and the other data-bearing
 * successes receive a LicenseResponseData; update, create, delete and read-all failures receive an
 * int code.
 */
package br.com.oblavo.mvp.views;

import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;

public interface LicenseManagerView extends AbstractView {

    void onUpdateSuccess(LicenseResponseData response);

    void onUpdateFailure(int code);

    void onCreateSuccess(License response);

    void onCreateFailure(int code);

    void onDeleteSuccess(LicenseResponseData response);

    void onDeleteFailure(int code);

    void onReadUserSuccess(LicenseResponseData response);

    void onReadUserFailure();

    void onReadAllFailure(int code);

    void onReadAllSuccess(LicenseResponseData response);

    void onShareSuccess();

    void onShareFailure();
}
