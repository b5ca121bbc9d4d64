package br.com.oblavo.rest.request;

import br.com.oblavo.mvp.presenter.FsRequestModel;

/**
 * Shares a licence with someone, by "sms" (a phone number) or "email" (an address), with the
 * profile the new user gets.
 */
public class LicenseShareRequest extends FsRequestModel {

    private final String option;
    private final String value;
    private String profile;

    public LicenseShareRequest(String option, String value) {
        this.option = option;
        this.value = value;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
