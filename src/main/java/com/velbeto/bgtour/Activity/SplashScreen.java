/*
 * Runs a startup chain in which each step's callback starts the next, so the order is fixed:
 * notification permission, then a ban check, then an update check, then a remembered-login check.
 * On Android 13 and later the chain waits for notification permission, reached through the system
 * prompt, a rationale dialog, or the app's settings screen, with onResume checking again on
 * return. proceedAfterPermission starts the rest at most once per instance through the shared
 * banCheckStarted flag. The update check can route to maintenance or download screens. The login
 * check validates a stored access token and, on a 401, refreshes it with an HMAC-signed request
 * before validating again. Each screen it opens is followed by finish, so the splash leaves the
 * back stack.
 */
package com.velbeto.bgtour.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velbeto.bgtour.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult to recognise the result of this activity's own
     * notification prompt.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 101;
    /**
     * Device identifier read once in onCreate and sent as the ban check body.
     */
    public String androidId;
    /**
     * Set by proceedAfterPermission, and also read by onResume so that a grant seen on resume
     * cannot start the chain a second time.
     */
    public boolean banCheckStarted = false; // prevent double call
    /**
     * onResume clears it before showing the settings dialog again, so each visit to settings leads
     * to at most one reshow.
     */
    public boolean settingsOpened = false; // set while the user is in the notification settings
    /**
     * Holds remember_me, access_token, refresh_token and device_id for the login steps, and
     * receives the refreshed tokens.
     */
    public SharedPreferences prefs;

    public static final String CHECK_BAN_URL = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/check_ban.php";

    // ------------------------------------------------------------
    // onCreate
    // ------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_splash_screen);

        // Pads the root view by the system bar insets, which EdgeToEdge otherwise lets content
        // draw under.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.main),
                (v, insets) -> applyInsets(v,insets)
        );

        // Sets the app-wide AppCompat night mode to off.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);

        // Starts the chain; every later step is reached from a callback or from onResume.
        checkNotificationPermission();
    }

    // ------------------------------------------------------------
    // Permission Handling
    // ------------------------------------------------------------
    public final void checkNotificationPermission() {
        // Below Android 13 notifications need no runtime grant, so the chain starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            int permissionStatus = ContextCompat.checkSelfPermission(
                    SplashScreen.this,
                    Manifest.permission.POST_NOTIFICATIONS
            );

            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                // Permission already granted
                proceedAfterPermission();
            } else {
                // Decide whether to show explanation
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        SplashScreen.this,
                        Manifest.permission.POST_NOTIFICATIONS
                )) {

                    // The rationale check is true after an earlier denial in the prompt, so a user
                    // who has never been asked goes straight to the system prompt instead.
                    showNotificationRationale();

                } else {
                    // No explanation needed, request directly
                    requestNotificationPermission();
                }
            }

        } else {
            // Android < 13
            proceedAfterPermission();
        }
    }

    public final void requestNotificationPermission() {

        // Guarded so the newer permission name is only requested on systems that define it; the
        // answer comes back in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            ActivityCompat.requestPermissions(
                    SplashScreen.this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_CODE_NOTIFICATION
            );
        }
    }

    private void showNotificationRationale() {

        // Not cancelable, so the user must choose either grant or exit.
        new AlertDialog.Builder(this)
                .setTitle("Notification Permission Required")
                .setMessage("This app requires notification permission to send you important game updates, match results, and announcements. You must enable notifications to continue.")
                .setPositiveButton("Grant Permission", this::onGrantClicked)
                .setNegativeButton("Exit App", this::onExitClicked)
                .setCancelable(false)
                .show();
    }

    private void onGrantClicked(DialogInterface dialog, int which) {
        requestNotificationPermission();
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        Toast.makeText(this,
                "Notification permission is required to use this app.",
                Toast.LENGTH_LONG).show();
        // Exiting finishes the splash without opening any other screen.
        finish();
    }

    /**
     * Shown after a denial in the system prompt, or on return from settings with the permission
     * still missing. It is not cancelable.
     */
    public final void showPermissionRequiredDialog() {

        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("Notification permission is mandatory to use this app. Please enable it in Settings to continue.")
                .setPositiveButton("Open Settings", this::onOpenSettingsClicked)
                .setNegativeButton("Exit App", this::onExitPermissionClicked)
                .setCancelable(false)
                .show();
    }

    public final void onOpenSettingsClicked(DialogInterface dialog, int which) {
        // Set before leaving, so that onResume can tell this return came from the settings screen.
        settingsOpened = true;
        openNotificationSettings();
    }

    public final void onExitPermissionClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * When the user comes back from this settings screen, onResume checks the permission again and
     * continues if it is now granted, or shows the settings dialog again if not.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package-name extra opens the notification settings of this app rather than the
        // system-wide list.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    // ------------------------------------------------------------
    // Proceed After Permission
    // ------------------------------------------------------------
    public final void proceedAfterPermission() {
        if (banCheckStarted) return; // prevent double trigger
        // Set before the request is queued, so a later onResume or permission result cannot start
        // a second chain.
        banCheckStarted = true;

        checkBanDevices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_NOTIFICATION) {

            // An empty result array, which can happen when the prompt is interrupted, is treated
            // the same as a denial.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            } else {
                showPermissionRequiredDialog();
            }
        }
    }

    // ------------------------------------------------------------
    // Handle resume from Settings
    // ------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();

        // Skipped once the chain has started and below Android 13. On first launch onResume
        // follows onCreate: if permission was granted the flag is already set; if not,
        // settingsOpened is false and nothing happens, leaving the dialog or prompt in control.
        if (!banCheckStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            int permissionStatus = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
            );

            // Also covers a grant made from the settings screen, even when that visit did not
            // start from the dialog button.
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            } else if (settingsOpened) {
                // Cleared first, so the dialog is shown once per visit to settings.
                settingsOpened = false;
                showPermissionRequiredDialog();
            }
        }
    }

    // -------------------------
    // Check Ban / Device
    // -------------------------
    public final void checkBanDevices() {

        JSONObject jsonBody = new JSONObject();
        try {
            // The body is {"android_id": <id>}, sent as JSON with the API key header.
            jsonBody.put("android_id", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        JsonObjectRequest banRequest = new JsonObjectRequest(
                Request.Method.POST,
                CHECK_BAN_URL,
                jsonBody,
                response -> onBanCheckResponse(response),
                error -> onBanCheckError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(banRequest);
    }

    // -------------------------
    // Ban Check Response
    // -------------------------
    public final void onBanCheckResponse(JSONObject response) {
        Log.d("DEBUG_SPLASH_SCREEN", "Response from checkBanDevices: " + response.toString());

        // A response without "success" counts as allowed. Only an explicit false closes the app,
        // with the server's message or the default ban text.
        boolean success = response.optBoolean("success", true); // default true

        if (!success) {
            String message = response.optString("message",
                    "Your device is banned from using this app.");

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish(); // Close splash if banned
        } else {
            // The update check starts only after the ban check has passed.
            checkForUpdate(); // Continue flow
        }
    }

    // -------------------------
    // Ban Check Error
    // -------------------------
    public final void onBanCheckError(VolleyError error) {
        Log.e("DEBUG_SPLASH_SCREEN", "Network Error in checkBanDevices: " + error.getMessage());
        // Only logs the error and shows a toast; no next step is started from here.
        Toast.makeText(this, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
    }

    // -------------------------
    // Check App Update
    // -------------------------
    public final void checkForUpdate() {
        // The URL is built from the decrypted base on each call rather than kept in a constant.
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_app_update.php";

        JsonObjectRequest updateRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> onUpdateResponse(response),
                error -> onUpdateError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);

                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(updateRequest);
    }

    // -------------------------
    // Update Check Response
    // -------------------------
    public final void onUpdateResponse(JSONObject response) {
        Log.d("DEBUG_SPLASH_SCREEN", "Response from checkForUpdate: " + response.toString());

        // Maintenance takes precedence over the version check. When "success" is false or absent,
        // or there is no update_info, the update step is skipped and login is checked.
        if (response.optBoolean("success", false)) {
            JSONObject updateInfo = response.optJSONObject("update_info");
            if (updateInfo != null) {
                // optString returns an empty string for missing keys, so a missing appversion
                // differs from any non-empty installed version name and leads to the download
                // screen.
                String applink = updateInfo.optString("applink");
                String changelogs = updateInfo.optString("changes");
                String appversion = updateInfo.optString("appversion");
                boolean appMaintenance = updateInfo.optBoolean("appmaintenance", false);
                String message = updateInfo.optString("message");
                String timeAndDate = updateInfo.optString("timeanddate");

                // The comparison is exact string equality against this resource, not an ordering.
                // Installed "A" against server "B" opens the download screen even when B is older,
                // while equal strings go on to the login check.
                String currentVersionName = getString(R.string.app_version); // Installed app version

                if (appMaintenance) {
                    openMaintenance(message);
                } else if (!currentVersionName.equals(appversion)) {
                    openDownload(applink, changelogs, appversion, message, timeAndDate);
                } else {
                    checkRememberedLogin();
                }
            } else {
                checkRememberedLogin();
            }
        } else {
            checkRememberedLogin();
        }
    }

    // -------------------------
    // Update Check Error
    // -------------------------
    public final void onUpdateError(VolleyError error) {
        Log.e("DEBUG_SPLASH_SCREEN", "Error fetching update info: " + error.getMessage());
        checkRememberedLogin(); // Continue even if update check fails
    }

    // -------------------------
    // Login Check
    // -------------------------
    public final void checkRememberedLogin() {
        // Stored tokens are reused only when remember_me was saved as true; otherwise the login
        // screen opens directly.
        boolean remember = prefs.getBoolean("remember_me", false);

        if (remember) {
            String accessToken = prefs.getString("access_token", null);
            Log.d("AUTH_SPLASH", "Access token from SharedPreferences: " + (accessToken != null ? "present" : "null"));

            if (accessToken != null) {
                fetchProfile(accessToken);
                return; // Wait for profile response
            }
        }

        openLogin();
    }

    // -------------------------
    // Fetch Profile / JWT Validation
    // -------------------------
    public final void fetchProfile(String accessToken) {

        // Validates the token by calling the profile endpoint with it as a Bearer token and no
        // API-Key header. A success opens the main screen, a 401 tries a refresh, and any other
        // error goes to login. The same method runs again with the new token after a successful
        // refresh.
        String websiteUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL());
        String url = websiteUrl + "/me.php";

        JsonObjectRequest meRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> onProfileLoaded(response),
                error -> onMeError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(meRequest);
    }

    // -------------------------
    // /me Error Handling
    // -------------------------
    public final void onMeError(VolleyError error) {
        Log.e("AUTH_SPLASH", "JWT validation failed: " + error.getMessage());

        // -1 stands for an error with no HTTP response, such as a timeout; it goes to login like
        // any status other than 401.
        int statusCode = (error.networkResponse != null) ? error.networkResponse.statusCode : -1;

        if (statusCode == 401) {
            // Token expired -> refresh
            refreshToken();
        } else {
            openLogin();
        }
    }

    // -------------------------
    // Profile Loaded
    // -------------------------
    public final void onProfileLoaded(JSONObject response) {
        // The profile body is not read; reaching this method only means the server accepted the
        // token.
        openMainActivity();
    }

    // -------------------------
    // Refresh Token
    // -------------------------
    public final void refreshToken() {
        // Both values are read from prefs; if either one is missing, the user is sent to login.
        String refreshToken = prefs.getString("refresh_token", null);
        String deviceId = prefs.getString("device_id", null);

        if (refreshToken == null || deviceId == null) {
            openLogin();
            return;
        }

        String websiteUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL());
        String url = websiteUrl + "/auth_refresh.php";

        String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
        // This path becomes part of the signed text and must be the one the server checks against.
        String path = "/auth_refresh.php";

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("refresh_token", refreshToken);
            jsonBody.put("device_id", deviceId);

            // Milliseconds since the epoch as a decimal string; the same value is sent in
            // X-Timestamp.
            String timestamp = String.valueOf(System.currentTimeMillis() );
            // Volley sends jsonBody.toString() as the request body, so the signed text and the
            // sent body hold the same JSON string.
            String bodyString = jsonBody.toString();
            // The signed text is the path, then the timestamp digits, then the JSON body, with no
            // separators.
            String message = path + timestamp + bodyString;
            // Keyed with the decrypted API key, which is used to sign here but is not sent as a
            // header on this request.
            String signature = hmacSha256Base64(message, apiKey);

            JsonObjectRequest refreshRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonBody,
                    response -> onRefreshSuccess(response),
                    error -> onRefreshError(error)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("X-Timestamp", timestamp);
                    headers.put("X-Signature", signature);
                    return headers;
                }
            };

            RequestQueueHolder.getQueue(this).add(refreshRequest);

        } catch (Exception e) {
            // Any failure while building or queuing the request sends the user to login.
            openLogin();
        }
    }

    // -------------------------
    // Refresh Token Response
    // -------------------------
    public final void onRefreshSuccess(JSONObject response) {
        try {
            // Both tokens must be present as strings. If either is missing, getString throws
            // before anything is written, so the stored tokens stay unchanged and login opens.
            String newAccessToken = response.getString("access_token");
            String newRefreshToken = response.getString("refresh_token");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("access_token", newAccessToken);
            editor.putString("refresh_token", newRefreshToken);
            // apply writes asynchronously, so the new token is passed straight to fetchProfile
            // rather than read back from prefs.
            editor.apply();

            fetchProfile(newAccessToken);

        } catch (Exception e) {
            openLogin();
        }
    }

    // -------------------------
    // Refresh Token Error
    // -------------------------
    public final void onRefreshError(VolleyError error) {
        // Any refresh failure, whatever its status, ends at the login screen.
        openLogin();
    }

    // -------------------------
    // HMAC SHA256 Helper
    // -------------------------
    private static String hmacSha256Base64(String message, String secret) {
        // Returns the HMAC-SHA256 of the UTF-8 message under the UTF-8 secret, Base64 encoded with
        // NO_WRAP so it fits in a single header value.
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            sha256_HMAC.init(secretKey);

            byte[] hash = sha256_HMAC.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);

        } catch (Exception e) {
            return "";
        }
    }

    // -------------------------
    // Navigation Helpers
    // -------------------------
    private void openMainActivity() {
        // Each navigation helper finishes the splash after starting the next screen, so Back does
        // not return here.
        Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    public final void openLogin() {
        Intent loginIntent = new Intent(SplashScreen.this, LoginPage.class);
        startActivity(loginIntent);
        finish();
    }

    public final void openMaintenance(String msg) {
        Intent maintenanceIntent = new Intent(SplashScreen.this, AppMaintenance.class);
        // Only the message is passed, under the key "Message" with a capital M.
        maintenanceIntent.putExtra("Message", msg);
        startActivity(maintenanceIntent);
        finish();
    }

    public final void openDownload(String link, String changelogs, String appversion, String message, String timeanddate) {
        // Sends the version, changelogs, link and date as extras.
        Intent downloadIntent = new Intent(SplashScreen.this, DownloadNewActivity.class);
        downloadIntent.putExtra("version", appversion);
        downloadIntent.putExtra("changelogs", changelogs);
        downloadIntent.putExtra("link", link);
        downloadIntent.putExtra("date", timeanddate);
        startActivity(downloadIntent);
        finish();
    }

    /**
     * Returns the insets unconsumed after padding, so child views still receive them.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }
}
