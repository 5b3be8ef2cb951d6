package com.velbeto.bgtour.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.data.SessionManager;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Auth helpers over SessionManager for the screens that call the bearer-token endpoints.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isAuthenticated() {
        return SessionManager.getInstance(this).isLoggedIn();
    }

    public boolean hasAuthToken() {
        return isAuthenticated();
    }

    public void addAuthHeaders(Map<String, String> headers) {
        SessionManager.getInstance(this).addAuthHeader(headers);
    }

    /**
     * True when the error was a 401, after which the session-expired dialog drives the callback.
     */
    public boolean handleAuthError(VolleyError error, SessionManager.SessionCallback callback) {
        return SessionManager.getInstance(this).handleAuthErrorWithCallback(error, this, callback);
    }
}
