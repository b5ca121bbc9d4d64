package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Claims of the signed-in user's Firebase id token that the app reads: the phone number and the
 * ext refs.
 */
public class FirebaseLoginToken {

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("extref")
    private FirebaseLoginTokenExtRef extref;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public FirebaseLoginTokenExtRef getExtref() {
        return extref;
    }
}
