/*
 * Holds one string per external service, each under its own JSON key. Every field is marked
 * Expose, so a Gson that drops unexposed fields still reads them. Only fsvendor has a getter.
 */
package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseLoginTokenExtRef {

    @Expose
    @SerializedName("anchorfree")
    private String anchorfree;
    @Expose
    @SerializedName("fsvendor")
    private String fsvendor;
    @Expose
    @SerializedName("funambol")
    private String funambol;
    @Expose
    @SerializedName("kaspersky_antiroubo")
    private String kasperskyAntiroubo;
    @Expose
    @SerializedName("kaspersky_security")
    private String kasperskySecurity;
    @Expose
    @SerializedName("qustodio")
    private String qustodio;

    public String getFsvendor() {
        return fsvendor;
    }
}
