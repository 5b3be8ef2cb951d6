/*
 * Collects four sign-up fields and checks that none is empty after trimming. It then posts them,
 * with the device's ANDROID_ID, to register.php using the API key. The request goes through the
 * shared Volley queue and the method returns at once. onRegisterResponse closes the screen after a
 * success toast, while a failure reply or a network error leaves the form filled in and shows a
 * dialog. Both the success path and the login link finish this activity, which returns to the
 * screen beneath it.
 */
package com.velbeto.bgtour.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.velbeto.bgtour.R;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import org.json.JSONObject;

/**
 * Sign-up: username, email, phone and password go to register.php; on success the user logs in
 * from the login page.
 */
public class RegistrationActivity extends AppCompatActivity {
    public EditText usernameInput, emailInput, phoneInput, passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        usernameInput = findViewById(R.id.regUsername);
        emailInput = findViewById(R.id.regEmail);
        phoneInput = findViewById(R.id.regPhone);
        passwordInput = findViewById(R.id.regPassword);
        findViewById(R.id.registerButton).setOnClickListener(v -> register());
        findViewById(R.id.loginLink).setOnClickListener(v -> finish());
    }

    public final void register() {
        String username = usernameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // The password is trimmed like the other fields, so leading or trailing spaces are not
        // part of what is sent.
        String password = passwordInput.getText().toString().trim();
        if (username.isEmpty() || email.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            showMessage("Validation Error", "Please fill in all fields");
            return;
        }
        try {
            // device_id is Settings.Secure.ANDROID_ID, read at send time. Each put returns the
            // same JSONObject, which lets the fields chain.
            JSONObject body = new JSONObject()
                    .put("username", username)
                    .put("email", email)
                    .put("phone", phone)
                    .put("password", password)
                    .put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            RequestQueueHolder.getQueue(this).add(
                    ApiJsonRequest.postWithApiKey("register.php", body, this::onRegisterResponse, this::onRegisterError));
        } catch (Exception e) {
            showMessage("Request Error", "Request error");
        }
    }

    public final void onRegisterResponse(JSONObject response) {
        // Only an explicit true "success" counts. A reply with "success" false shows its "error"
        // text, or "Registration failed" when that key is absent.
        if (response.optBoolean("success", false)) {
            Toast.makeText(this, "Registration successful. Please log in.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            showMessage("Registration Failed", response.optString("error", "Registration failed"));
        }
    }

    public final void onRegisterError(VolleyError error) {
        showMessage("Network Error", "Please check your network or try again.");
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
