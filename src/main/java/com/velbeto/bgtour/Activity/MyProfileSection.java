/*
 * Loads the signed-in user's username, phone and email into editable fields and lets the user save
 * changes to them or change the password, all as JSON POSTs to one address told apart by an
 * "action" key. Each of the three request builders reads the access token from the "MyAppPrefs"
 * preferences and stops with a toast if it is absent. Otherwise it shows a non-cancelable progress
 * dialog and queues an ApiJsonRequest tagged with this activity, sending the token as a Bearer
 * header. Each request has its own success and error callback pair, and each callback first
 * dismisses the dialog it was handed. onDestroy cancels the tagged requests, and a password change
 * may return a new token that replaces the stored one for later requests.
 */
package com.velbeto.bgtour.Activity;

import network.RequestQueueHolder;
import network.ApiJsonRequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.velbeto.bgtour.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyProfileSection extends AppCompatActivity {

    /**
     * The first three fields are filled by onProfileFetched and read by updateProfile; the last
     * three are read by updatePassword and cleared only after a successful change.
     */
    public TextInputEditText usernameInput,
            phoneInput,
            emailInput,
            currentPasswordInput,
            newPasswordInput,
            confirmPasswordInput;

    public Button saveProfileButton, savePasswordButton;
    /**
     * Its "access_token" key is read at the start of every request built here and is overwritten
     * by onPasswordUpdated when the server sends a replacement.
     */
    public SharedPreferences prefs;
    /**
     * The dialog of the request in flight; onDestroy closes it along with the request.
     */
    public ProgressDialog progressDialog;

    /**
     * Built once, when the class loads, by decrypting a value from NativeUtils and appending the
     * script path; fetch, profile update and password update all post to this same address.
     */
    public static final String PROFILE_URL =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/fetch_user_update.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profile_my_section);
        // Bind views
        usernameInput = findViewById(R.id.etUsername);
        phoneInput = findViewById(R.id.etPhone);
        emailInput = findViewById(R.id.etEmail);
        currentPasswordInput = findViewById(R.id.etCurrentPassword);
        newPasswordInput = findViewById(R.id.etNewPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPassword);
        saveProfileButton = findViewById(R.id.btnSaveProfile);
        savePasswordButton = findViewById(R.id.btnSavePassword);

        // Preferences holding the access token
        prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

        // Fetch profile on load
        fetchProfile();

        // Buttons
        savePasswordButton.setOnClickListener(this::onSavePasswordClicked);
        saveProfileButton.setOnClickListener(this::onSaveProfileClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A late reply would land on this destroyed screen and its dialog.
        RequestQueueHolder.getInstance(this).cancelPendingRequests(this);
        // progressDialog stays null until the first request starts, hence the check; it only ever
        // holds the dialog of the latest request.
        if (progressDialog != null) progressDialog.dismiss();
    }

    // Save Profile Button
    private void onSaveProfileClicked(View view) {
        updateProfile();
    }

    /**
     * Sends {"action":"fetch_user"} and routes the reply to onProfileFetched or
     * onProfileFetchError, passing along the dialog shown here so each callback closes exactly its
     * own. With no stored token, no dialog is shown and nothing is sent.
     */
    public final void fetchProfile() {
        String accessToken = prefs.getString("access_token", null);

        if (accessToken == null) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is kept both locally and in progressDialog: the callbacks dismiss the local
        // one, while onDestroy reaches it through the field.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading profile...");
        pd.setCancelable(false);
        pd.show();
        progressDialog = pd;

        // Building the body or the request can throw here; then no callback will ever run, so the
        // catch must dismiss the dialog itself.
        try {

            JSONObject body = new JSONObject();
            body.put("action", "fetch_user");

            ApiJsonRequest request = new ApiJsonRequest(
                    Request.Method.POST,
                    PROFILE_URL,
                    body,
                    response -> onProfileFetched(pd, response),
                    error -> onProfileFetchError(pd, error)
            ) {
                // The token used is the one captured when the request was built, not whatever is
                // stored when the headers are read.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + accessToken);
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            // This tag is the object onDestroy passes to cancelPendingRequests, so a reply cannot
            // arrive after the screen is gone.
            request.setTag(this);
            RequestQueueHolder.getQueue(this).add(request);

        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
            Toast.makeText(this, "Error building request", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats the reply as successful only when "success" exists and is true. "user" must then hold
     * "username", "phone" and "email", set in that order, and a missing key throws after the
     * earlier ones are already shown. For example, a user of {"username":"a","phone":"1"} fills
     * username and phone, then shows "Error parsing profile response".
     */
    public final void onProfileFetched(ProgressDialog pd, JSONObject response) {
        pd.dismiss();

        try {

            if (response.has("success") && response.getBoolean("success")) {
                JSONObject user = response.getJSONObject("user");

                usernameInput.setText(user.getString("username"));
                phoneInput.setText(user.getString("phone"));
                emailInput.setText(user.getString("email"));

            } else {
                // optString falls back to the default text when "error" is absent, so
                // {"success":false} shows "Failed to load profile".
                String error = response.optString("error", "Failed to load profile");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing profile response", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onProfileFetchError(ProgressDialog pd, VolleyError error) {
        pd.dismiss();

        // A 401 status gets its own session message; any other failure, including one with no HTTP
        // response at all, gets the generic text, and the screen stays open either way.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            Toast.makeText(this, "Session expired. Please login again.", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "Failed to load profile", Toast.LENGTH_SHORT).show();
    }

    // Save Password Button
    public final void onSavePasswordClicked(View view) {
        updatePassword();
    }

    /**
     * Uses the same success test as onProfileFetched; the fields are not refreshed from the reply,
     * so they keep what the user typed.
     */
    public final void onProfileUpdated(ProgressDialog pd, JSONObject response) {
        pd.dismiss();

        try {
            if (response.has("success") && response.getBoolean("success")) {
                Toast.makeText(this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                String error = response.optString("error", "Failed to update profile");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles update failures like onProfileFetchError handles fetch failures; only the fallback
     * text differs.
     */
    public final void onProfileUpdateError(ProgressDialog pd, VolleyError error) {
        pd.dismiss();

        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            Toast.makeText(this, "Session expired. Please login again.", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "Failed to update profile", Toast.LENGTH_SHORT).show();
    }

    /**
     * On success, a "new_access_token" in the reply replaces the stored token. apply() updates the
     * in-memory preferences at once and writes to disk later, so the next request built here
     * already sends the new token. The password fields are cleared only on success; on any failure
     * they keep their text so the user can correct and resend.
     */
    public final void onPasswordUpdated(ProgressDialog pd, JSONObject response) {
        pd.dismiss();

        try {
            if (response.has("success") && response.getBoolean("success")) {

                // Check if new access token is provided
                if (response.has("new_access_token")) {
                    String newAccessToken = response.getString("new_access_token");

                    // Save new access token
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("access_token", newAccessToken);
                    editor.apply();

                    Toast.makeText(this, "Password updated successfully. All other devices have been logged out for security.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Password updated successfully", Toast.LENGTH_SHORT).show();
                }

                // Clear password fields
                currentPasswordInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
            } else {
                String error = response.optString("error", "Failed to update password");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onPasswordUpdateError(ProgressDialog pd, VolleyError error) {
        pd.dismiss();

        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            Toast.makeText(this, "Session expired. Please login again.", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "Failed to update password", Toast.LENGTH_SHORT).show();
    }

    /**
     * Trimmed fields that are empty are left out of the body, so only the filled ones are sent.
     * For example, username " bob ", email "" and phone "123" give
     * {"action":"update_profile","username":"bob","phone":"123"}. When all three are empty,
     * nothing is sent.
     */
    public final void updateProfile() {
        String accessToken = prefs.getString("access_token", null);

        if (accessToken == null) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        String username = usernameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();

        // Validate that at least one field is filled
        if (username.isEmpty() && email.isEmpty() && phone.isEmpty()) {
            Toast.makeText(this, "Please fill at least one field to update", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog appears only after every check has passed, so the early returns above leave
        // no dialog open.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Updating profile...");
        pd.setCancelable(false);
        pd.show();
        progressDialog = pd;

        try {
            JSONObject body = new JSONObject();
            body.put("action", "update_profile");

            // Only add fields that are not empty
            if (!username.isEmpty()) {
                body.put("username", username);
            }
            if (!email.isEmpty()) {
                body.put("email", email);
            }
            if (!phone.isEmpty()) {
                body.put("phone", phone);
            }

            ApiJsonRequest request = new ApiJsonRequest(
                    Request.Method.POST,
                    PROFILE_URL,
                    body,
                    response -> onProfileUpdated(pd, response),
                    error -> onProfileUpdateError(pd, error)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + accessToken);
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            request.setTag(this);
            RequestQueueHolder.getQueue(this).add(request);

        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
            Toast.makeText(this, "Error building request", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All three fields must be non-empty after trimming, and the new value must equal the
     * confirmation. Only the current and new passwords go into the body, since the confirmation is
     * checked here. Trimming means surrounding spaces are never part of the sent password.
     */
    public final void updatePassword() {
        String accessToken = prefs.getString("access_token", null);

        if (accessToken == null) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        String currentPassword = currentPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Validate inputs
        if (currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        // equals is case-sensitive, so "Abc" and "abc" count as a mismatch.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "New password and confirm password do not match", Toast.LENGTH_SHORT).show();
            return;
        }

        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Updating password...");
        pd.setCancelable(false);
        pd.show();
        progressDialog = pd;

        try {
            JSONObject body = new JSONObject();
            body.put("action", "update_password");
            body.put("current_password", currentPassword);
            body.put("new_password", newPassword);

            ApiJsonRequest request = new ApiJsonRequest(
                    Request.Method.POST,
                    PROFILE_URL,
                    body,
                    response -> onPasswordUpdated(pd, response),
                    error -> onPasswordUpdateError(pd, error)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + accessToken);
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            request.setTag(this);
            RequestQueueHolder.getQueue(this).add(request);

        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
            Toast.makeText(this, "Error building request", Toast.LENGTH_SHORT).show();
        }
    }
}
