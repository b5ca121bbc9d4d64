// Stand-in for Firebase Messaging's com.google.firebase.messaging.RemoteMessage (not served for android.support
// builds): read from the extras of the delivering intent; "gcm.notification.*" keys make the notification part, the
// other string extras the data part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Map<String, String> parts = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                parts.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
            } else {
                data.put(key, (String) value);
            }
        }
        notification = parts.isEmpty() ? null : new Notification(parts.get("body"));
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
