/*
 * Sends a password-reset request for an email and reports the outcome in dialogs. The reset button
 * runs requestReset, which checks the field, posts {"email": ...} to forgot_password.php with the
 * API key through the shared Volley queue, and returns at once. Volley later calls onResetResponse
 * or onResetError, and each ends in one OK dialog.
 */
package com.velbeto.bgtour.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.velbeto.bgtour.R;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import org.json.JSONObject;

/**
 * Asks the server to reset the password of the account with the given email.
 */
public class ForgetPassword extends AppCompatActivity {
    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        emailInput = findViewById(R.id.resetEmail);
        findViewById(R.id.resetButton).setOnClickListener(v -> requestReset());
    }

    public final void requestReset() {
        // The email is trimmed, so an entry of only spaces counts as empty and never reaches the
        // server.
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            showMessage("Validation Error", "Please enter your email");
            return;
        }
        try {
            JSONObject body = new JSONObject().put("email", email);
            RequestQueueHolder.getQueue(this).add(
                    ApiJsonRequest.postWithApiKey("forgot_password.php", body, this::onResetResponse, this::onResetError));
        } catch (Exception e) {
            // This covers a JSONException from put and any failure while building or queuing the
            // request, and shows them all as one generic dialog.
            showMessage("Request Error", "Request error");
        }
    }

    public final void onResetResponse(JSONObject response) {
        // A missing or non-boolean "success" reads as false, so a reply of {} takes the failure
        // branch. On either branch the server's "message" or "error" text is shown in place of the
        // built-in fallback when present.
        if (response.optBoolean("success", false)) {
            showMessage("Request Sent", response.optString("message", "Check your email for the reset link."));
        } else {
            showMessage("Reset Failed", response.optString("error", "No account with this email"));
        }
    }

    public final void onResetError(VolleyError error) {
        showMessage("Network Error", "Please check your network or try again.");
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
