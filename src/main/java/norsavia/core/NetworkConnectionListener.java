package norsavia.core;

import android.content.Context;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.dorrarex.components.statistics.ksnq2.KsnQualitySender;

import java.util.concurrent.TimeUnit;

public final class NetworkConnectionListener implements NetworkStateListener {
    public static final long DEBOUNCE_MILLIS = TimeUnit.SECONDS.toMillis(2);
    public final Context appContext;
    private final KsnQualitySender statsSender;
    private final long statsType;
    public final NetworkStateNotifierInterface networkNotifier;
    public final SendTimestampStore timestampStore;
    public final long startupDelayMillis;
    public final long intervalMillis;
    public final IntentHandler intentHandler;

    public NetworkConnectionListener(Context appContext, KsnQualitySender statsSender, long statsType, NetworkStateNotifierInterface networkNotifier, SendTimestampStore timestampStore, long startupDelayMillis, long intervalMillis, IntentHandler intentHandler) {
        this.appContext = appContext;
        this.statsSender = statsSender;
        this.statsType = statsType;
        this.networkNotifier = networkNotifier;
        this.timestampStore = timestampStore;
        this.startupDelayMillis = startupDelayMillis;
        this.intervalMillis = intervalMillis;
        this.intentHandler = intentHandler;
    }

    /**
     * Acts only on connected states and sends only when more than intervalMillis has passed. With
     * an interval of 3600000 and a last send at 1000, now 3601000 gives a diff of 3600000, which
     * does not send; one millisecond later does.
     */
    @Override
    public final void onNetworkStateChanged(NetworkState networkState) {
        if (networkState == NetworkState.ConnectedWIFI || networkState == NetworkState.ConnectedMobile) {
            long now = System.currentTimeMillis();
            long diff = now - this.timestampStore.getLastSendTime();
            if (diff > this.intervalMillis) {
                // The time is stored only after the send call returns, so a throwing send keeps
                // the old time and is retried on the next connection.
                this.statsSender.sendKsnQ2Statistics(this.statsType);
                this.timestampStore.setLastSendTime(now);
                this.timestampStore.save();
            } else if (diff < 0) {
                // the clock went backwards; restart the interval from now
                this.timestampStore.setLastSendTime(now);
                this.timestampStore.save();
            }
        }
    }
}
