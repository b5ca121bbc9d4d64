/*
 * Holds the reply to a PIN request, mapped by Gson from the JSON keys status, data, transaction_id
 * and fs-custom-token, and can be passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same four values in the same order, or fields
 * would be read into the wrong slots.
 */
package br.com.fs.fslogin.rest.pin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PinResponse implements Parcelable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private PinData data;

    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("fs-custom-token")
    private String fsCustomToken;

    public PinResponse() {
    }

    /**
     * Reads values back in the order writeToParcel writes them: a status byte, the PinData
     * parcelable, the transaction id, then the custom token.
     */
    protected PinResponse(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
        status = in.readByte() != 0;
        data = in.readParcelable(PinData.class.getClassLoader());
        setTransactionId(in.readString());
        setFsCustomToken(in.readString());
    }

    public PinData getData() {
        return data;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getFsCustomToken() {
        return fsCustomToken;
    }

    public void setFsCustomToken(String fsCustomToken) {
        this.fsCustomToken = fsCustomToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeParcelable(data, flags);
        dest.writeString(getTransactionId());
        dest.writeString(getFsCustomToken());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinResponse> CREATOR = new Creator<PinResponse>() {
        @Override
        public PinResponse createFromParcel(Parcel in) {
            return new PinResponse(in);
        }

        @Override
        public PinResponse[] newArray(int size) {
            return new PinResponse[size];
        }
    };
}
