package com.velbeto.bgtour.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.data.SessionManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import org.json.JSONObject;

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

    /**
     * Sends a JSON request (POST with a body, GET without) to an endpoint of the site with the
     * bearer token.
     */
    public void sendWithAuth(String endpoint, JSONObject body, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/" + endpoint;
        ApiJsonRequest request = new ApiJsonRequest(body == null ? 0 : 1, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                addAuthHeaders(headers);
                return headers;
            }
        };
        RequestQueueHolder.getQueue(this).add(request);
    }
}
