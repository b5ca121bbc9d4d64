package com.norsavia.notificationsaccess;

import android.content.Intent;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Whether the app may read notifications, and the intent that asks the user for it.
 */
@PublicAPI
public interface NotificationAccess {

    Intent getGrantingIntent();

    boolean isEnabled();

    void setListener(NotificationAccessListener listener);
}
