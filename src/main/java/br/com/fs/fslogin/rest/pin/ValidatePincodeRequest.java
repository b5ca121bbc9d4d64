/*
 * Request body pairing a transaction id with the PIN the user typed, with the id serialized under
 * the key transaction_id. The no-argument constructor and the setters let it be filled in step by
 * step as well as built in one call.
 */
package br.com.fs.fslogin.rest.pin;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ValidatePincodeRequest {

    @SerializedName("transaction_id")
    private String transactionId;

    private String pincode;

    public ValidatePincodeRequest() {
    }

    public ValidatePincodeRequest(String transactionId, String pincode) {
        this.transactionId = transactionId;
        this.pincode = pincode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
