/*
 * Pair of byte counts, received and sent, kept as the strings the API response gives. Only code in
 * this package can set them.
 */
package fs.security.vpn.trafficstatmanager;

public class TrafficStatsModel {
    private String mByteRecieved;
    private String mByteSent;

    public String getByteRecieved() {
        return mByteRecieved;
    }

    void setByteRecieved(String mByteRecieved) {
        this.mByteRecieved = mByteRecieved;
    }

    public String getByteSent() {
        return mByteSent;
    }

    void setByteSent(String mByteSent) {
        this.mByteSent = mByteSent;
    }
}
