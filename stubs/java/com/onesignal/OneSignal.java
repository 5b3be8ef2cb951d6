/*
 * Stand-in for the OneSignal push SDK, whose service cannot answer here. initWithContext gives this
 * install a push subscription id (kept in the app's private prefs, so it stays the same across
 * starts); until then the id is empty, as in the real SDK before it has registered.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {
    private static final User USER = new User();

    private OneSignal() {}

    public static void initWithContext(Context context, String appId) {
        SharedPreferences prefs = context.getSharedPreferences("onesignal_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("subscription_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("subscription_id", id).apply();
        }
        USER.subscription.id = id;
    }

    public static User getUser() {
        return USER;
    }

    public static final class User {
        private final PushSubscription subscription = new PushSubscription();

        public PushSubscription getPushSubscription() {
            return subscription;
        }
    }

    public static final class PushSubscription {
        private String id = "";

        public String getId() {
            return id;
        }

        public boolean getOptedIn() {
            return !id.isEmpty();
        }
    }
}
