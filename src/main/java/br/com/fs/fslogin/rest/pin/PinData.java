package br.com.fs.fslogin.rest.pin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" part of a PIN reply: the transaction's token and id, and after validation the auth code.
 */
public class PinData implements Parcelable {

    @SerializedName("token")
    private String token;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("auth_code")
    private String authCode;

    public PinData() {
    }

    protected PinData(Parcel in) {
        token = in.readString();
        transactionId = in.readString();
        authCode = in.readString();
    }

    public String getToken() {
        return token;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(transactionId);
        dest.writeString(authCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinData> CREATOR = new Creator<PinData>() {
        @Override
        public PinData createFromParcel(Parcel in) {
            return new PinData(in);
        }

        @Override
        public PinData[] newArray(int size) {
            return new PinData[size];
        }
    };
}
