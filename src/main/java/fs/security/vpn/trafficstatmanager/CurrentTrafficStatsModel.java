/*
 * Holds a snapshot of the live VPN session: data sent and data received as strings, plus the
 * session start time. The setters are package-private, so only code in this package, such as
 * TrafficStatsProvider, fills it.
 */
package fs.security.vpn.trafficstatmanager;

import java.util.Date;

public class CurrentTrafficStatsModel {
    private String mDataSent;
    private String mDataReceived;
    private Date mSessionStart;

    public String getDataSent() {
        return mDataSent;
    }

    void setDataSent(String mDataSent) {
        this.mDataSent = mDataSent;
    }

    public String getDataReceived() {
        return mDataReceived;
    }

    void setDataReceived(String mDataReceived) {
        this.mDataReceived = mDataReceived;
    }

    public Date getSessionStart() {
        return mSessionStart;
    }

    void setSessionStart(Date mSessionStart) {
        this.mSessionStart = mSessionStart;
    }

}
