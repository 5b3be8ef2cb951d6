package com.velbeto.bgtour;

import android.app.Application;

import com.onesignal.OneSignal;
import com.velbeto.bgtour.Activity.MainActivity;

/**
 * Starts the push SDK and runs the ready callback once the push subscription has an id.
 */
public class KFFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.initWithContext(this, MainActivity.ONE_SIGNAL_APP_ID);
    }

    public void setReadyCallback(Runnable callback) {
        String id = OneSignal.getUser().getPushSubscription().getId();
        if (id != null && !id.isEmpty()) {
            callback.run();
        }
    }
}
