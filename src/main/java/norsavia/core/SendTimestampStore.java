package norsavia.core;

import android.content.Context;
import android.content.Intent;

/**
 * NetworkConnectionListener always calls save() right after setLastSendTime().
 */
public interface SendTimestampStore {
    Intent createIntent(Context context);

    long getLastSendTime();

    long getRetryDelay();

    void save();

    void setLastSendTime(long time);
}
