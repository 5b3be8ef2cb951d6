/*
 * Keeps the access token in private shared preferences and adds it as a Bearer Authorization
 * header to outgoing requests. When a Volley error carries a 401 status,
 * handleAuthErrorWithCallback shows a dialog that cannot be cancelled. Its Refresh button leads to
 * refreshSession, which posts the stored refresh token and device id to the refresh endpoint. The
 * request is signed with an HMAC-SHA256 over the path, timestamp and body. onRefreshResponse
 * stores the returned token pair. Each failure path reports through the optional SessionCallback
 * or, when there is none, finishes the activity; getInstance hands out one shared instance.
 */
package app.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionManager {

    /**
     * Receives the outcome of a refresh started from the expired dialog; onCancel is called only
     * from the dialog's Cancel button.
     */
    public interface SessionCallback {
        void onSuccess();
        void onError(String message);
        void onCancel();
    }

    public static final String TAG = "SessionManager";
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static SessionManager instance;

    public Context context;
    public SharedPreferences prefs;

    public SessionManager(Context context) {
        // The application context outlives any single activity, so the shared instance does not
        // hold on to the activity that created it.
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized stops two threads from each building an instance; later calls ignore their
     * context argument.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Adds the header to the caller's own map; with no stored token the map is left unchanged.
     */
    public void addAuthHeader(Map<String, String> headers) {
        String token = prefs.getString("access_token", null);
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
    }

    /**
     * Returns true only for a 401 response, after showing the default dialog; any other error,
     * including one with no network response, returns false so the caller handles it.
     */
    public boolean handleAuthError(VolleyError error, Activity activity) {
        return handleAuthErrorWithCallback(error, activity, null);
    }

    public boolean handleAuthErrorWithCallback(VolleyError error, Activity activity, SessionCallback callback) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            if (callback != null) {
                showSessionExpiredDialog(activity, callback);
            } else {
                showSessionExpiredDialogDefault(activity);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a new map on each call; it is empty when no token is stored.
     */
    public Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = prefs.getString("access_token", null);
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    /**
     * Returns the Base64 HMAC-SHA256 of data keyed by secret, with no line breaks; any exception,
     * such as a null secret, gives an empty string instead of being thrown.
     */
    public final String signRequest(String data, String secret) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An empty stored token counts as logged out, the same as a missing one.
     */
    public boolean isLoggedIn() {
        String token = prefs.getString("access_token", null);
        return token != null && !token.isEmpty();
    }

    public void showSessionExpiredDialog(final Activity activity, final SessionCallback callback) {
        // Nothing is shown and the callback is not called when the activity is null or finishing.
        if (activity == null || activity.isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Session Expired");
        builder.setMessage("Your session has expired. Would you like to refresh and try again?");
        // Back presses and taps outside cannot dismiss the dialog, so the user must choose Refresh
        // or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("Refresh", (dialog, which) -> onRefreshClicked(activity, callback, dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> handleCancel(callback, activity, dialog, which));
        builder.show();
    }

    /**
     * A null callback means Cancel and any refresh failure finish the activity.
     */
    public final void showSessionExpiredDialogDefault(final Activity activity) {
        showSessionExpiredDialog(activity, null);
    }

    public final void onRefreshClicked(Activity activity, SessionCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        refreshSession(activity, callback);
    }

    /**
     * Without a callback, cancelling closes the activity.
     */
    public static void handleCancel(SessionCallback callback, Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        } else {
            activity.finish();
        }
    }

    public final void refreshSession(Activity activity, SessionCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        // Both values must be stored; if either is missing, no request is sent.
        final String refreshToken = prefs.getString("refresh_token", null);
        final String deviceId = prefs.getString("device_id", null);

        if (refreshToken == null || deviceId == null) {
            Toast.makeText(activity, "Please login again", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError("No refresh token available");
            } else {
                activity.finish();
            }
            return;
        }

        // This progress dialog stays up until onRefreshResponse, showRefreshError or the catch
        // block below dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Refreshing session...");
        builder.setCancelable(false);
        final AlertDialog progressDialog = builder.create();
        progressDialog.show();

        // The base URL and signing key are decrypted from native values on every call, and the
        // path is appended to form the URL.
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

            // The overridden getHeaders returns only content type, timestamp and signature, so no
            // Bearer token goes with the refresh call; the body sent is the same JSON that was
            // signed.
            network.ApiJsonRequest request = new network.ApiJsonRequest(
                    Request.Method.POST, url, json,
                    response -> onRefreshResponse(progressDialog, activity, callback, response),
                    error -> showRefreshError(progressDialog, activity, callback, error)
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
            // The request goes on the shared queue, and its result arrives later in one of the two
            // listeners above.
            network.RequestQueueHolder.getQueue(activity).add(request);
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(activity, "Error refreshing session", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError("Error refreshing session");
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Both tokens must be in the response; if one is missing, getString throws before anything is
     * written, so the stored values stay as they were.
     */
    public final void onRefreshResponse(AlertDialog progressDialog, Activity activity, SessionCallback callback, JSONObject response) {
        progressDialog.dismiss();
        try {
            String token = response.getString("access_token");
            String refreshToken = response.getString("refresh_token");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("access_token", token);
            editor.putString("refresh_token", refreshToken);
            // apply writes to disk in the background, but later reads through prefs see the new
            // tokens at once.
            editor.apply();

            Toast.makeText(activity, "Session refreshed successfully", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Failed to refresh session. Please login again.", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError("Failed to refresh session. Please login again.");
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Every network or HTTP error ends here, including another 401; the stored tokens are left
     * untouched.
     */
    public static void showRefreshError(AlertDialog progressDialog, Activity activity, SessionCallback callback, VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(activity, "Failed to refresh session. Please login again.", Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onError("Failed to refresh session. Please login again.");
        } else {
            activity.finish();
        }
    }
}
