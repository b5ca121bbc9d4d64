package fs.security.vpn.connectmanager;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.Observable;

/**
 * {@link CurrentTrafficStatsObservable}
 * <p>Notifies the user session start period and the data sent and received during that period when the connect status is changed to observers</p>
 *
 */
public class CurrentTrafficStatsObservable extends Observable {

    private String mDataSent;
    private String mDataReceived;
    /**
     * Defaults to the creation time until setSessionStart is called.
     */
    private Date mSessionStart = new Date();
    private static CurrentTrafficStatsObservable mObserver;

    /**
     * Shared single instance, created on first call.
     */
    public static CurrentTrafficStatsObservable getInstance() {

        if (mObserver == null) {
            mObserver = new CurrentTrafficStatsObservable();
        }
        return mObserver;

    }

    void setTrafficStatsData(String dataSent, String dataReceived) {
        // Both values are set before one notification, so observers never see half an update.
        this.mDataSent = dataSent;
        this.mDataReceived = dataReceived;
        setChanged();
        notifyObservers();
    }

    public Date getSessionStart() {
        // Returns a copy so callers can't change the stored start time.
        return new Date(mSessionStart.getTime());
    }

    void setSessionStart(@NonNull Date sessionStart) {
        // Stores a copy, so later changes to the caller's Date have no effect here.
        this.mSessionStart = new Date(sessionStart.getTime());
    }

    public String getDataSent() {
        return mDataSent;
    }

    public String getDataReceived() {
        return mDataReceived;
    }
}
