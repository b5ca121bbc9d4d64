/*
 * Holds the five values for a subscription call, all set once in the constructor and only read
 * afterwards, since there are no setters. getBasicAuth and getCarrier override methods declared
 * above FsRequestModel, so code that holds only the base type still gets these two values.
 */
package br.com.oblavo.rest.request;

import br.com.oblavo.mvp.presenter.FsRequestModel;

public class SubscriptionRequest extends FsRequestModel {

    private String basicAuth;

    private String msisdn;

    private String carrier;

    private String laId;

    private String smsCommand;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public SubscriptionRequest(String basicAuth, String msisdn, String carrier, String laId, String smsCommand) {
        this.basicAuth = basicAuth;
        this.msisdn = msisdn;
        this.carrier = carrier;
        this.laId = laId;
        this.smsCommand = smsCommand;
    }

    @Override
    public String getBasicAuth() {
        return basicAuth;
    }

    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    public String getLaId() {
        return laId;
    }

    public String getSmsCommand() {
        return smsCommand;
    }
}
