/*
 * Contract to start location updates with a listener, interval, distance and consumer, and to stop
 * them, plus three callback constants.
 */
package norsavia.core;

import android.location.LocationListener;

public interface LocationListening {
    int CALLBACK_TYPE_1 = 1;
    int CALLBACK_TYPE_2 = 2;
    int CALLBACK_TYPE_3 = 3;

    boolean startListening(int location, LocationListener listener, int timeInterval, int minDistance, LocationConsumer consumer);

    void stopListening();
}
