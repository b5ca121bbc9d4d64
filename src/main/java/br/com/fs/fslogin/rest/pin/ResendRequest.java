/*
 * Request body for resending a PIN within an existing transaction; Gson sends the id under
 * transaction_id and smshash under its own field name.
 */
package br.com.fs.fslogin.rest.pin;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResendRequest {

    @SerializedName("transaction_id")
    private String transactionId;

    private String smshash;

    public ResendRequest(String transactionId, String smshash) {
        this.transactionId = transactionId;
        this.smshash = smshash;
    }
}
