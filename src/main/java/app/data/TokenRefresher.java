/*
 * Refreshes the stored token pair in the background on a main-looper Handler that keeps reposting
 * one Runnable. Each run reads the refresh token and device id from the same preferences file that
 * SessionManager uses. It posts a signed request to the refresh endpoint and saves the returned
 * tokens. On any failure it checks the last recorded login time, and if that is more than sixty
 * days old it wipes the session and stops the timer. recordLogin stamps the login time this check
 * compares against; with no stamp, the first failure clears the session.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRefresher {
    /**
     * 25 * 60 * 1000 = 1,500,000 ms, or 25 minutes between refreshes; the first refresh also waits
     * this long after startRefreshTimer.
     */
    public static final long REFRESH_INTERVAL_MS = 25 * 60 * 1000;
    public static final String TAG = "TokenRefreshService";

    public static TokenRefresher instance;

    public Context context;
    public SharedPreferences prefs;
    public Handler handler;
    public Runnable refreshRunnable;
    /**
     * Tracks whether a run is posted, so startRefreshTimer does not post a second one and
     * cancelRefreshTimer only removes callbacks when a run is pending.
     */
    public boolean refreshScheduled = false;

    public TokenRefresher(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

        this.handler = new Handler(Looper.getMainLooper());
        // Each run refreshes and then posts itself again, so a single start keeps the cycle going
        // until a run finds no tokens and cancels it.
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshWithStoredToken();
                if (refreshScheduled) scheduleRefresh();
            }
        };
    }

    public static synchronized TokenRefresher getInstance(Context context) {
        if (instance == null) {
            instance = new TokenRefresher(context);
        }
        return instance;
    }

    /**
     * Removes the tokens, device id and username, and sets session_expired so isSessionExpired
     * returns true until recordLogin resets it.
     */
    public final void clearSession() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("access_token");
        editor.remove("refresh_token");
        editor.remove("device_id");
        editor.remove("username");
        editor.putBoolean("session_expired", true);
        editor.apply();
    }

    public final void clearSessionIfStale() {
        long lastLogin = prefs.getLong("last_login_time", 0);
        // The 60L keeps the product in long: 60 * 24 * 60 * 60 * 1000 = 5,184,000,000 ms, which is
        // above the int maximum of 2,147,483,647.
        long sixtyDaysMs = 60L * 24 * 60 * 60 * 1000;
        // If no login was ever recorded, lastLogin is 0 and the difference is the whole current
        // epoch time, so the session is cleared.
        if (System.currentTimeMillis() - lastLogin > sixtyDaysMs) {
            clearSession();
            cancelRefreshTimer();
        }
    }

    public boolean isSessionExpired() {
        return prefs.getBoolean("session_expired", false);
    }

    public void recordLogin() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_login_time", System.currentTimeMillis());
        editor.putBoolean("session_expired", false);
        editor.apply();
    }

    public final String signRequest(String data, String secret) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] raw = mac.doFinal(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does nothing while a run is pending, and the first refresh comes only after the full
     * interval, not right away.
     */
    public void startRefreshTimer() {
        if (!refreshScheduled) {
            scheduleRefresh();
        }
    }

    public void cancelRefreshTimer() {
        if (refreshScheduled) {
            handler.removeCallbacks(refreshRunnable);
            refreshScheduled = false;
        }
    }

    /**
     * Called from startRefreshTimer and from each run after its refresh.
     */
    public final void scheduleRefresh() {
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        refreshScheduled = true;
    }

    public final void refreshWithStoredToken() {
        final String refreshToken = prefs.getString("refresh_token", null);
        final String deviceId = prefs.getString("device_id", null);

        // If either value is missing the timer stops, and it stays off until startRefreshTimer is
        // called again.
        if (refreshToken == null || deviceId == null) {
            cancelRefreshTimer();
            return;
        }

        requestTokenRefresh(refreshToken, deviceId);
    }

    /**
     * Uses the same signing scheme as SessionManager.refreshSession but shows no UI; results go to
     * saveTokens or onRefreshError.
     */
    public final void requestTokenRefresh(final String refreshToken, final String deviceId) {
        final String baseUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL());
        final String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
        final String endpoint = "/auth_refresh.php";
        final String url = baseUrl + endpoint;

        try {
            final JSONObject json = new JSONObject();
            json.put("refresh_token", refreshToken);
            json.put("device_id", deviceId);

            final String ts = String.valueOf(System.currentTimeMillis());
            // The signature covers the endpoint path, the timestamp and the request body.
            String dataToSign = endpoint + ts + json.toString();
            final String sig = signRequest(dataToSign, apiKey);

            network.ApiJsonRequest request = new network.ApiJsonRequest(
                    Request.Method.POST, url, json,
                    response -> saveTokens(response),
                    error -> onRefreshError(error)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> h = new HashMap<>();
                    h.put("Content-Type", "application/json");
                    h.put("X-Timestamp", ts);
                    h.put("X-Signature", sig);
                    return h;
                }
            };
            // The queue is reached through the application context, so it is not tied to any
            // activity.
            network.RequestQueueHolder.getQueue(context).add(request);
        } catch (Exception e) {
            // A failure to build the request counts as a failed refresh: the tokens are kept
            // unless the last login is more than sixty days old.
            clearSessionIfStale();
        }
    }

    /**
     * Both keys must be present; if one is missing, the stored tokens stay untouched and the
     * staleness check runs.
     */
    public final void saveTokens(JSONObject response) {
        try {
            String newToken = response.getString("access_token");
            String refreshToken = response.getString("refresh_token");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("access_token", newToken);
            editor.putString("refresh_token", refreshToken);
            editor.apply();
        } catch (Exception e) {
            clearSessionIfStale();
        }
    }

    /**
     * Network and HTTP errors never clear the session by themselves; only the sixty-day check can.
     */
    public final void onRefreshError(VolleyError error) {
        clearSessionIfStale();
    }
}
