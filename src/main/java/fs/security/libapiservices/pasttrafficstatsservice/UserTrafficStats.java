/*
 * Sent and received byte counts for one period, read by Gson from the byte_sent and byte_received
 * keys. Both counts stay strings, so arithmetic needs parsing first.
 */
package fs.security.libapiservices.pasttrafficstatsservice;

import com.google.gson.annotations.SerializedName;

public class UserTrafficStats {

    private static final String BYTE_RECEIVED = "byte_received";
    private static final String BYTE_SENT = "byte_sent";

    @SerializedName(BYTE_RECEIVED)
    private String mByteReceived;
    @SerializedName(BYTE_SENT)
    private String mByteSent;

    public String getByteReceived() {
        return mByteReceived;
    }

    public void setByteReceived(String byteReceived) {
        this.mByteReceived = byteReceived;
    }

    public String getByteSent() {
        return mByteSent;
    }

    public void setByteSent(String byteSent) {
        this.mByteSent = byteSent;
    }
}
