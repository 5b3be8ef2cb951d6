/*
 * Runs the sign-in screen, offering a username-and-password login and a Google sign-in that can
 * continue into a phone-number registration. Password login builds a JSON body, signs it with an
 * HMAC over path, timestamp and payload, and posts it through the shared Volley queue. Google
 * sign-in first gets an account from the Google client, posts it to the server, and on a not-found
 * answer asks for a phone number and posts a form-encoded registration. Each successful path
 * stores the returned tokens in the "MyAppPrefs" preferences, has TokenRefresher record the login
 * and start its timer, then calls navigateToMain. One ProgressDialog serves all three requests: it
 * is shown before each request is queued and dismissed by that request's response or error
 * handler.
 */
package com.velbeto.bgtour.Activity;

import com.velbeto.bgtour.R;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import network.RequestQueueHolder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.TokenRefresher;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The view fields and prefs are assigned in onCreate before any listener is attached, so every
 * handler below can assume they are non-null.
 */
public class LoginPage extends AppCompatActivity {
    public EditText usernameInput;
    public EditText passwordInput;
    public ImageView passwordToggle;
    public TextView forgotPasswordLink;
    public TextView registerLink;
    public Button loginButton;
    public CheckBox rememberMeCheckBox;
    public SharedPreferences prefs;
    /**
     * Set by the first navigateToMain call so that a second success callback cannot start
     * MainActivity twice; the shown code never resets it, since the activity finishes right after.
     */
    public Boolean navigatingToMain = false;
    public ProgressDialog progressDialog;
    /**
     * Tracks which input type the password field currently has; it starts false, matching a hidden
     * password, and the toggle flips it together with the icon.
     */
    public boolean passwordVisible = false;
    /**
     * Starts false so the paste item is stripped from the username selection menu; the first
     * touch-down on the field sets it true and removes the filtering callback entirely.
     */
    public boolean pasteAllowed = false;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so only the
     * Google sign-in result is routed to handleSignInResult.
     */
    public static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Assigned in setupGoogleSignIn; launchGoogleSignIn depends on it, and the button that
     * triggers that launch gets its listener in the same method, after the client is built.
     */
    public GoogleSignInClient googleSignInClient;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before the layout is set, so content draws behind the system
        // bars; the insets listener below pads the root view to compensate.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login_page);

        // Initialize views
        loginButton = findViewById(R.id.loginButton);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        passwordToggle = findViewById(R.id.password_toggle);
        registerLink = findViewById(R.id.registerLink);
        forgotPasswordLink = findViewById(R.id.forgotPasswordLink);
        rememberMeCheckBox = findViewById(R.id.rememberMeCheckbox);

        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginPage.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        // The same preference file holds the remember-me fields read by loadSavedCredentials and
        // the tokens written after a successful login, so it must be opened before either happens.
        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sign in....");
        // Not cancelable, so the user cannot hide it while a request is in flight; each response
        // and error handler dismisses it instead.
        progressDialog.setCancelable(false);

        // Apply edge-to-edge insets to the layout
        View mainLayout = findViewById(R.id.main);
        // Pads the root view by the system bar insets whenever they are applied; see
        // applySystemBarPadding.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            return applySystemBarPadding(v, insets);
        });

        // Must run after prefs and the input views are assigned above, because it reads the former
        // and writes into the latter.
        loadSavedCredentials();
        setupEditTextListeners();

// When the username text changes, switch to an email keyboard if it looks like an email
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                int inputType = isValidEmail(text)
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        : InputType.TYPE_CLASS_TEXT;
                // Setting the type restarts the keyboard input, so it is set only when it changes.
                if (usernameInput.getInputType() != inputType) {
                    usernameInput.setInputType(inputType);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performLogin();
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginPage.this, ForgetPassword.class);
                startActivity(intent);
            }
        });

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between the hidden and visible password variations and keeps the icon
                // and the flag in step with the field.
                if (passwordVisible) {
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.visibility_off);
                    passwordVisible = false;
                } else {
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.visibility);
                    passwordVisible = true;
                }
                // Moves the cursor to the end of the text after the input type changes, so typing
                // continues after the last character.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });


        if (progressDialog.isShowing()) {
            progressDialog.dismiss(); //  Close if already showing
        }

        // Runs last in onCreate; it builds the Google client and attaches the Google button
        // listener.
        setupGoogleSignIn();
    }

    /**
     * Pads the view by the status and navigation bar sizes, for example a 24 px top inset gives a
     * 24 px top padding, and returns the insets unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applySystemBarPadding(View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return windowInsets;
    }

    /**
     * Controls paste on the username field in two stages: a selection callback filters the menu
     * until the first touch, then the touch listener lifts that filter.
     */
    public final void setupEditTextListeners() {
        // Prevent paste if not allowed
        usernameInput.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                // The menu can be prepared again after it is created, so the paste item is removed
                // in both callbacks while pasteAllowed is false.
                if (!pasteAllowed) {
                    menu.removeItem(android.R.id.paste);
                }
                // Returning true still lets the action mode start, so the other selection actions
                // such as copy and cut remain available.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                if (!pasteAllowed) {
                    menu.removeItem(android.R.id.paste);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                // Returning false leaves every menu item click to the field's default handling.
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {}
        });

        // Handle touch on username EditText
        usernameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts; once the callback is null, the default selection menu,
                // including paste, stays in place for the rest of the activity's life.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pasteAllowed = true;
                    usernameInput.setCustomSelectionActionModeCallback(null);
                }
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor as usual.
                return false;
            }
        });
    }

    /**
     * Prefills only when remember_me is true and the saved username is non-empty. If no
     * saved_password entry exists, the password field is set to the "" default, and
     * saveCredentials removes that entry, so after a remembered login only the username comes
     * back.
     */
    public final void loadSavedCredentials() {
        boolean rememberMe = prefs.getBoolean("remember_me", false);
        if (rememberMe) {
            String savedUsername = prefs.getString("saved_username", "");
            String savedPassword = prefs.getString("saved_password", "");

            if (!savedUsername.isEmpty()) {
                usernameInput.setText(savedUsername);
                passwordInput.setText(savedPassword);
                rememberMeCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Trims both fields and stops with a validation dialog if either is empty, without sending a
     * request; otherwise it builds the payload, signs it and queues a POST to auth_login.php under
     * the base URL.
     */
    public final void performLogin() {
        String URL = getBaseUrl() + "auth_login.php";
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (username.isEmpty() || password.isEmpty()) {
            showErrorDialog("Validation Error", "Please fill in all fields");
            return;
        }

        try {
            String deviceId = getDeviceId(this);
            // Uses the http.agent system property, falling back to "android" if it is not set.
            String userAgent = System.getProperty("http.agent", "android");

            // This string is the exact text that gets signed; the request body is a second
            // JSONObject built below with the same four fields.
            String payload = new JSONObject()
                    .put("username", username)
                    .put("password", password)
                    .put("device_id", deviceId)
                    .put("user_agent", userAgent)
                    .toString();

            progressDialog.setMessage("Sign in....");
            progressDialog.show();

            // Captured once and reused in both the signed message and the X-Timestamp header, so
            // the two always carry the same value.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Path, timestamp and payload are joined without separators: timestamp "1000" and
            // payload {"username":"a",...} give /auth_login.php1000{"username":"a",...}.
            String message = "/auth_login.php" + timestamp + payload;
            // The key comes from getDecryptedApiKey; if computeHmacSignature fails it returns ""
            // and that empty string is what goes out as X-Signature.
            String signature = computeHmacSignature(message, getDecryptedApiKey());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("user_agent", userAgent);

            // Volley delivers both callbacks on the main thread, so the handlers may touch views
            // and dialogs directly; username and password are captured for handleLoginResponse to
            // save.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    URL,
                    jsonObject,
                    response -> handleLoginResponse(username, password, response),
                    error -> handleLoginError(error)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("X-Timestamp", timestamp);
                    params.put("X-Signature", signature);
                    // No API key in header
                    return params;
                }
            };

            // The request goes onto the app-wide queue from RequestQueueHolder rather than a queue
            // owned by this activity.
            RequestQueueHolder.getQueue(this).add(request);

        } catch (Exception e) {
            // Any exception while building the JSON or the request ends here; dismissing hides the
            // dialog if it was already shown and the user gets a generic request error.
            progressDialog.dismiss();
            e.printStackTrace();
            showErrorDialog("Request Error", "Request error");
        }
    }
    /**
     * Success is recognised by the access_token key alone; getString then throws if refresh_token
     * or device_id is missing, which lands in the parsing-error dialog. The finally block
     * dismisses the progress dialog on every path.
     */
    public final void handleLoginResponse(String username, String password, JSONObject response) {
        try {
            if (response.has("access_token")) {
                String accessToken = response.getString("access_token");
                String refreshToken = response.getString("refresh_token");
                String deviceId = response.getString("device_id");

                // saveCredentials applies its own edit first; this second editor then writes the
                // tokens, the device_id returned by the server and the typed username.
                saveCredentials(username, password);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("remember_me", true);
                editor.putString("access_token", accessToken);
                editor.putString("refresh_token", refreshToken);
                editor.putString("device_id", deviceId);
                editor.putString("username", username);
                editor.apply();

                // recordLogin and startRefreshTimer run only after the new tokens have been put
                // into prefs, in that order.
                TokenRefresher tokenRefresher = TokenRefresher.getInstance(this);
                tokenRefresher.recordLogin();
                tokenRefresher.startRefreshTimer();

                navigateToMain();
                Toast.makeText(this, "Login Successful", Toast.LENGTH_SHORT).show();
            } else if (response.has("error")) {
                String message = response.getString("error");
                // Only this exact text opens the ban dialog; any other error text goes to the
                // generic error dialog, and a response carrying neither access_token nor error
                // shows nothing apart from closing the progress dialog.
                if ("Your account has been banned.".equals(message)) {
                    showBannedDialog(message);
                } else {
                    showErrorDialog("Login Failed", message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("Parsing Error", "Response parsing error");
        } finally {
            progressDialog.dismiss();
        }
    }

    /**
     * With a response body, the raw bytes become the dialog text, and showErrorDialog extracts an
     * "error" field if the body is JSON; without a body, as on a timeout or no connection, a fixed
     * network message is shown.
     */
    public final void handleLoginError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // new String uses the platform default charset to turn the body bytes into text.
            String responseData = new String(error.networkResponse.data);
            showErrorDialog("Login Failed", responseData);
        } else {
            showErrorDialog("Network Error", "Please check your network or try again.");
        }
        progressDialog.dismiss();
    }

    /**
     * A ticked box keeps the username for the next launch; an unticked box clears both the flag
     * and the saved username, so nothing is prefilled next time.
     */
    public final void saveCredentials(String username, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        if (rememberMeCheckBox.isChecked()) {
            editor.putBoolean("remember_me", true);
            editor.putString("saved_username", username);
            // The password is never stored; the saved tokens keep the session.
            editor.remove("saved_password");
        } else {
            editor.putBoolean("remember_me", false);
            editor.remove("saved_username");
            editor.remove("saved_password");
        }
        editor.apply();
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task, so Back from MainActivity does
     * not return here; finish also ends this instance. The FRESH_LOGIN extra is set to true.
     */
    public final void navigateToMain() {
        if (navigatingToMain) return;
        navigatingToMain = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FRESH_LOGIN", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(LoginPage loginPage) {
        return android.provider.Settings.Secure.getString(
                loginPage.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID
        );
    }

    public static String getDecryptedApiKey() {
        // Decrypts the value from NativeUtils on each call; nothing is cached between calls.
        return StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
    }
    public static String getBaseUrl() {
        // Appends "/" so callers can add a bare file name such as "auth_login.php"; the Google
        // methods instead add "/google_auth.php" and "/google_register.php" to the decrypted URL
        // themselves.
        return StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/";
    }

    /**
     * HMAC-SHA256 over the UTF-8 bytes of data with the UTF-8 bytes of key; the 32-byte digest
     * becomes 44 Base64 characters, and NO_WRAP keeps line breaks out of the header value. Any
     * exception, including a null or empty key, returns "".
     */
    public static String computeHmacSignature(String data, String key) {
        try {
            javax.crypto.Mac sha256_HMAC = javax.crypto.Mac.getInstance("HmacSHA256");
            javax.crypto.spec.SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(
                    key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] hash = sha256_HMAC.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(hash, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
    public final boolean isValidEmail(String email) {
        // Returns false for null instead of throwing; otherwise the whole string must match
        // Android's EMAIL_ADDRESS pattern.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Shows a custom error_dialog layout; the transparent window background lets the layout's own
     * background show instead of the default dialog frame.
     */
    private void showErrorDialog(String title, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.error_dialog, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView errorTitle = dialogView.findViewById(R.id.errorTitle);
        TextView errorDescription = dialogView.findViewById(R.id.errorDescription);
        Button dismissButton = dialogView.findViewById(R.id.dismissButton);

        // replace removes every occurrence, not just a leading one: "Error: Bad input" becomes
        // "Bad input".
        errorMessage = errorMessage.replace("Error: ", "").replace("error: ", "");

        try {
            // A body such as {"error":"Invalid password"} is reduced to "Invalid password"; JSON
            // without an error key, or text that fails to parse, is shown unchanged.
            if (errorMessage.startsWith("{") && errorMessage.contains("\"error\":")) {
                JSONObject errorJson = new JSONObject(errorMessage);
                if (errorJson.has("error")) {
                    errorMessage = errorJson.getString("error");
                }
            }
        } catch (Exception e) {
            // Not JSON or parsing fails, use message as-is
        }

        errorTitle.setText(title);
        errorDescription.setText(errorMessage);

        // The static dismiss helper just closes the dialog; the view argument is not used.
        dismissButton.setOnClickListener(v -> dismiss(dialog, v));

        dialog.show();
    }

    public static void dismiss(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public final void setupGoogleSignIn() {
        // requestIdToken with the web client id makes Google return an ID token, which
        // authenticateWithGoogle and registerGoogleAccount forward to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        findViewById(R.id.gmailLoginButton).setOnClickListener(this::onGoogleButtonClick);
    }

    public final void onGoogleButtonClick(View v) {
        launchGoogleSignIn();
    }

    public final void launchGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult under RC_GOOGLE_SIGN_IN.
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult returns the account on success and throws ApiException carrying a status
            // code on failure, which selects the message below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            authenticateWithGoogle(account);

        } catch (ApiException e) {
            int statusCode = e.getStatusCode();


            String errorMessage;
            // Known codes get fixed messages, including a toast when the user cancels; any other
            // code shows its number, so code 8 reads "Google Sign-In failed (Error: 8)".
            switch (statusCode) {
                case 10:
                    errorMessage = "Developer Error: SHA-1 mismatch or wrong Client ID. Check Google Cloud Console.";
                    break;
                case 12500:
                    errorMessage = "Sign-in failed: OAuth consent screen not configured properly.";
                    break;
                case 12501:
                    errorMessage = "Sign-in cancelled by user.";
                    break;
                case 7:
                    errorMessage = "Network error. Please try again.";
                    break;
                case 12502:
                    errorMessage = "Network error. Please check your internet connection.";
                    break;
                default:
                    errorMessage = "Google Sign-In failed (Error: " + statusCode + ")";
                    break;
            }

            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public final void authenticateWithGoogle(GoogleSignInAccount account) {
        // The dialog is shown before the request is built, so every exit path below must dismiss
        // it.
        progressDialog.setMessage("Authenticating with Google...");
        progressDialog.show();

        // Posts to google_auth.php with only a Content-Type header, without the timestamp and
        // signature headers that the password login sends.
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/google_auth.php";

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("google_id", account.getId());
            requestData.put("email", account.getEmail());
            requestData.put("name", account.getDisplayName());
            requestData.put("id_token", account.getIdToken());
            requestData.put("device_id", getDeviceId(this));
            requestData.put("user_agent", System.getProperty("http.agent", "android"));
        } catch (Exception e) {
            // If building the JSON fails, the dialog is hidden and the method returns without
            // showing any message.
            progressDialog.dismiss();
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                response -> handleGoogleAuthResponse(account, response),
                error -> handleGoogleAuthError(account, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }

    public final void handleGoogleAuthResponse(GoogleSignInAccount account, JSONObject response) {
        try {
            if (response.has("access_token")) {
                String accessToken = response.getString("access_token");
                String refreshToken = response.getString("refresh_token");
                String deviceId = response.getString("device_id");
                // The stored username comes from the server here, whereas password login stores
                // what the user typed.
                String username = response.getString("username");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("remember_me", true);
                editor.putString("access_token", accessToken);
                editor.putString("refresh_token", refreshToken);
                editor.putString("device_id", deviceId);
                editor.putString("username", username);
                editor.apply();

                TokenRefresher tokenRefresher = TokenRefresher.getInstance(this);
                tokenRefresher.recordLogin();
                tokenRefresher.startRefreshTimer();

                Toast.makeText(this, "Google Sign-In successful!", Toast.LENGTH_SHORT).show();
                navigateToMain();

            } else if (response.has("error")) {
                String errorCode = response.optString("error", "");

                // The first two patterns ignore case; "not registered" is matched case-sensitively
                // anywhere in the text, so "Email not registered yet" also leads to the phone
                // dialog.
                if (errorCode.equalsIgnoreCase("User not found") ||
                        errorCode.equalsIgnoreCase("Account does not exist") ||
                        errorCode.contains("not registered")) {

                    // The dialog is dismissed before the phone dialog opens; the finally block
                    // dismisses it again and finds it already hidden.
                    progressDialog.dismiss();
                    showPhoneDialog(account);

                } else {
                    // The "message" value is preferred; errorCode shows only when message is
                    // present but empty, so {"error":"Bad token"} alone gives the toast
                    // "Authentication failed".
                    String message = response.optString("message", "Authentication failed");
                    Toast.makeText(this, !message.isEmpty() ? message : errorCode, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A response with neither access_token nor error shows its "message", or
                // "Authentication failed" if that key is absent.
                String message = response.optString("message", "Authentication failed");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Authentication error", Toast.LENGTH_SHORT).show();
        } finally {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the Google auth call failing at the HTTP level; a 404 that looks like an unknown
     * user still leads to phone registration, and every other case ends in a toast.
     */
    public final void handleGoogleAuthError(GoogleSignInAccount account, VolleyError error) {
        try {
            if (error != null && error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                String responseData = new String(error.networkResponse.data);


                try {
                    JSONObject errorJson = new JSONObject(responseData);

                    String errorText = errorJson.optString("error", "");
                    String messageText = errorJson.optString("message", "");
                    String errorCode = errorJson.optString("error_code", "");

                    // The not-found check requires status 404; a 400 whose text says "not
                    // registered" falls through to the toast instead.
                    if (statusCode == 404 &&
                            ("USER_NOT_FOUND".equalsIgnoreCase(errorCode) ||
                                    errorText.equalsIgnoreCase("User not found") ||
                                    errorText.contains("not registered") ||
                                    messageText.contains("not registered") ||
                                    errorText.contains("Account not found"))) {

                        progressDialog.dismiss();
                        showPhoneDialog(account);
                        return;
                    }

                    // Error text wins, then message, then the status code: 401 with
                    // {"message":"Expired"} shows "Expired", and 503 with {} shows the
                    // server-error text.
                    String displayMessage = !errorText.isEmpty() ? errorText :
                            !messageText.isEmpty() ? messageText :
                                    statusCode == 400 ? "Invalid request data" :
                                            statusCode == 403 ? "Access forbidden" :
                                                    statusCode >= 500 ? "Server error. Please try again later" :
                                                            "Network error during authentication";
                    Toast.makeText(this, displayMessage, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // A body that is not JSON, such as an HTML page, is mapped by status code
                    // alone.
                    String errorMessage = "Authentication failed";
                    if (statusCode == 400) errorMessage = "Invalid request data";
                    else if (statusCode == 403) errorMessage = "Access forbidden";
                    else if (statusCode >= 500) errorMessage = "Server error. Please try again later";
                    else errorMessage = "Network error during authentication";
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                }

            } else if (error != null && error.getCause() instanceof UnknownHostException) {
                Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            } else if (error != null && error.getCause() instanceof SocketTimeoutException) {
                Toast.makeText(this, "Connection timed out. Please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Network error during authentication", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Network error during authentication", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs even after the early return in the not-found branch, so the dialog is always
            // hidden.
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons; the account is
     * captured for the submit handler.
     */
    public final void showPhoneDialog(GoogleSignInAccount account) {
        View view = getLayoutInflater().inflate(R.layout.dialog_phone_input, null);

        TextInputLayout inputLayout = view.findViewById(R.id.phoneTextInputLayout);
        TextInputEditText phoneInput = view.findViewById(R.id.phoneInput);
        Button btnCancel = view.findViewById(R.id.cancelButton);
        Button btnSubmit = view.findViewById(R.id.submitButton);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        btnCancel.setOnClickListener(v -> onGoogleRegisterCancel(dialog, v));
        btnSubmit.setOnClickListener(v -> onPhoneSubmit(phoneInput, inputLayout, dialog, account, v));

        dialog.show();
    }


    public final boolean isValidPhone(String phone) {
        // String.matches needs the whole text to match: an optional +88, then 01, a digit from 3
        // to 9 and eight more digits. "+8801912345678" passes; "01212345678" fails at the third
        // digit; spaces or dashes always fail.
        return phone.matches("^(\\+88)?01[3-9]\\d{8}$");
    }


    /**
     * Shows error_dialog3 with the server's message; because it cannot be cancelled, the user must
     * tap OK, which also closes the login screen.
     */
    public final void showBannedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.error_dialog3, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView tvMessage = dialogView.findViewById(R.id.bannedMessage);
        Button okButton = dialogView.findViewById(R.id.okButton);

        tvMessage.setText(message);

        okButton.setOnClickListener(v -> onBannedAcknowledged(dialog, v));

        dialog.show();
    }

    public final void onBannedAcknowledged(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        // Finishing here ends the login activity after the ban message has been acknowledged.
        finish();
    }

    public final void onGoogleRegisterCancel(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        // Only the phone dialog closes; the Google account stays signed in on the device, and
        // nothing is sent to the server.
        Toast.makeText(LoginPage.this, "Google registration cancelled", Toast.LENGTH_SHORT).show();
    }

    public final void onPhoneSubmit(TextInputEditText phoneInput, TextInputLayout inputLayout, AlertDialog alertDialog, GoogleSignInAccount account, View v) {
        String phone = phoneInput.getText().toString().trim();
        // The empty check runs before the pattern check so that a blank field gets its own error
        // text; in both cases the dialog stays open for correction.
        if (phone.isEmpty()) {
            inputLayout.setError("\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8");
            return;
        }
        if (!isValidPhone(phone)) {
            inputLayout.setError("\u0985\u09ac\u09c8\u09a7 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\u0964 \u09b8\u09a0\u09bf\u0995 \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6\u09c0 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8 (\u09af\u09c7\u09ae\u09a8: 01712345678)");
            return;
        }
        // Remove country prefix if present
        String cleanPhone = phone.replaceFirst("^\\+88", "");
        // The old error is cleared before the dialog closes and registration starts.
        inputLayout.setError(null);
        alertDialog.dismiss();
        registerGoogleAccount(account, cleanPhone);
    }

    public final void registerGoogleAccount(GoogleSignInAccount account, String phone) {
        // Reuses the shared progress dialog; handleGoogleRegisterResponse or
        // handleGoogleRegisterError dismisses it.
        progressDialog.setMessage("Creating account with Google...");
        progressDialog.show();

        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/google_register.php";
        String deviceId = getDeviceId(this);

        // A StringRequest sends getParams form-encoded as the body, and the reply is parsed as
        // JSON by hand in handleGoogleRegisterResponse.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                response -> handleGoogleRegisterResponse(response),
                error -> handleGoogleRegisterError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("google_id", account.getId());     // Use account parameter
                params.put("email", account.getEmail());      // Use account parameter
                params.put("name", account.getDisplayName()); // Use account parameter
                params.put("id_token", account.getIdToken()); // Use account parameter
                // Sent under the key "deviceid" as written, with the value read once when the
                // request is built.
                params.put("deviceid", deviceId);
                params.put("phone", phone);
                return params;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }

    public final void handleGoogleRegisterResponse(String response) {
        try {
            // A body that is not JSON throws here and shows the parse-failure toast instead of
            // reaching any branch.
            JSONObject jsonResponse = new JSONObject(response);

            // On success, stores the same keys as the other two success paths, starts the
            // refresher and leaves for MainActivity.
            if (jsonResponse.has("access_token")) {
                String accessToken = jsonResponse.getString("access_token");
                String refreshToken = jsonResponse.getString("refresh_token");
                String deviceId = jsonResponse.getString("device_id");
                String username = jsonResponse.getString("username");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("remember_me", true);
                editor.putString("access_token", accessToken);
                editor.putString("refresh_token", refreshToken);
                editor.putString("device_id", deviceId);
                editor.putString("username", username);
                editor.apply();

                TokenRefresher tokenRefresher = TokenRefresher.getInstance(this);
                tokenRefresher.recordLogin();
                tokenRefresher.startRefreshTimer();

                Toast.makeText(this, "Google account created and signed in!", Toast.LENGTH_SHORT).show();
                navigateToMain();

            } else if (jsonResponse.has("error") || jsonResponse.has("message")) {
                // The "error" value is preferred over "message"; the fixed string is used only
                // when the looked-up key is missing.
                String errorMessage = jsonResponse.optString("error",
                        jsonResponse.optString("message", "\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5"));
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09a5\u09c7\u0995\u09c7 \u0985\u09aa\u09cd\u09b0\u09a4\u09cd\u09af\u09be\u09b6\u09bf\u09a4 \u09aa\u09cd\u09b0\u09a4\u09bf\u0995\u09cd\u09b0\u09bf\u09af\u09bc\u09be", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09aa\u09cd\u09b0\u09a4\u09bf\u0995\u09cd\u09b0\u09bf\u09af\u09bc\u09be \u09ac\u09bf\u09b6\u09cd\u09b2\u09c7\u09b7\u09a3\u09c7 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf", Toast.LENGTH_SHORT).show();
        } finally {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts from a default message and replaces it depending on whether a response body exists,
     * whether it parses as JSON, and the status code.
     */
    public final void handleGoogleRegisterError(VolleyError error) {
        String errorMessage = "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u0964 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";


        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            String responseData = new String(error.networkResponse.data);



            try {
                // Try to parse JSON response
                JSONObject errorJson = new JSONObject(responseData);
                String errorText = errorJson.optString("error", "");
                String messageText = errorJson.optString("message", "");

                // JSON text wins over status mapping; only when both error and message are empty
                // do the status codes decide.
                if (!errorText.isEmpty()) {
                    errorMessage = errorText;
                } else if (!messageText.isEmpty()) {
                    errorMessage = messageText;
                } else {
                    // Handle specific HTTP status codes
                    if (statusCode == 400) {
                        errorMessage = "\u0985\u09ac\u09c8\u09a7 \u09a4\u09a5\u09cd\u09af \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7";
                    } else if (statusCode == 409) {
                        errorMessage = "\u098f\u0987 \u09a4\u09a5\u09cd\u09af \u09a6\u09bf\u09af\u09bc\u09c7 \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u098f\u0995\u099f\u09bf \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09b0\u09af\u09bc\u09c7\u099b\u09c7";
                    } else if (statusCode == 500) {
                        errorMessage = "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u0964 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";
                    } else {
                        errorMessage = "\u0997\u09c1\u0997\u09b2 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8\u09c7 \u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf";
                    }
                }

            } catch (Exception e) {

                // Fallback to status code handling
                if (statusCode == 400) {
                    errorMessage = "\u0985\u09ac\u09c8\u09a7 \u09a4\u09a5\u09cd\u09af \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7";
                } else if (statusCode == 409) {
                    errorMessage = "\u098f\u0987 \u09a4\u09a5\u09cd\u09af \u09a6\u09bf\u09af\u09bc\u09c7 \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u098f\u0995\u099f\u09bf \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09b0\u09af\u09bc\u09c7\u099b\u09c7";
                } else if (statusCode >= 500) {
                    errorMessage = "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u0964 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";
                } else {
                    errorMessage = "\u0997\u09c1\u0997\u09b2 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8\u09c7 \u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf";
                }
            }

        } else if (error.getCause() instanceof UnknownHostException) {
            errorMessage = "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8";
        } else if (error.getCause() instanceof SocketTimeoutException) {
            errorMessage = "\u09b8\u0982\u09af\u09cb\u0997 \u09b8\u09ae\u09af\u09bc\u09b8\u09c0\u09ae\u09be \u09b6\u09c7\u09b7\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";
        } else {
            errorMessage = "\u0997\u09c1\u0997\u09b2 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8\u09c7 \u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf";
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        // Dismissed after the toast on every path through this method.
        progressDialog.dismiss();
    }

}
