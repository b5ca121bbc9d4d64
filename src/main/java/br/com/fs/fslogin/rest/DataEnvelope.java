/*
 * Gson model carrying one string payload read from the JSON key "data".
 */
package br.com.fs.fslogin.rest;

import com.google.gson.annotations.SerializedName;

public class DataEnvelope {
    @SerializedName("data")
    public String data;
}
