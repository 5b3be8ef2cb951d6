/*
 * Routes the three session outcomes back to MainActivity: success re-runs the wallet fetch, while
 * cancellation or an error logs out, an error first showing its message as a short toast.
 */
package com.velbeto.bgtour.Activity;

import android.widget.Toast;

import app.data.SessionManager;

public class AuthErrorHandler implements SessionManager.SessionCallback {

    private final MainActivity activity;

    public AuthErrorHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.fetchWalletBalance(); // retry the wallet fetch
    }

    @Override
    public void onCancel() {
        activity.logout();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.logout();
    }
}
