package com.norsavia.notificationsaccess;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public interface NotificationAccessListener {
    void onNotificationAccessChanged(boolean enabled);
}
