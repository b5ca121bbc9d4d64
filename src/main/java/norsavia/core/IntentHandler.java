package norsavia.core;

import android.content.Context;
import android.content.Intent;

/**
 * handleWindow also takes a trigger time and an interval in milliseconds.
 */
public interface IntentHandler {
    void handle(Context context, Intent intent);

    boolean handleWindow(Context context, long triggerAtMillis, long intervalMillis, Intent intent);
}
