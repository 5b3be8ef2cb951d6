/*
 * Shows the user's withdrawable balance, an optional referral message and a form for requesting a
 * withdrawal by one of three payment methods. The balance arrives two ways. loadWalletBalance
 * fetches it from the server, decrypts the reply's "data" payload, shows it and saves a
 * WalletEntity locally on a background thread, while observeWallet shows withdrawableamount
 * whenever the stored wallet changes. fetchReferInfo loads the referral message using an API-Key
 * header rather than the user's token. A withdrawal passes onWithdrawClicked's checks into
 * submitWithdrawal, whose reply either closes the screen with the transaction id or opens
 * showResultDialog, which can retry using whatever the fields then hold.
 */
package com.velbeto.bgtour.Activity;

import network.RequestQueueHolder;
import network.ApiJsonRequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import androidx.core.graphics.Insets;

import app.data.WalletDao;
import app.data.WalletEntity;
import com.velbeto.bgtour.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.velbeto.bgtour.Model.ApiDatabase;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWithdraw extends AppCompatActivity {

    /**
     * Both addresses share the decrypted base from NativeUtils and are fixed when the class loads,
     * whereas loadWalletBalance builds its address from the same base on each call.
     */
    public static final String REFER_INFO_URL = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/referinformation.php";
    public static final String WITHDRAW_URL = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/request_withdraw_yes.php";
    public static final String API_KEY = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
    public ApiDatabase apiDatabase;
    public WalletDao walletDao;
    public TextView walletBalanceView, referMessageView;
    public TextInputEditText mobileNumberInput, amountInput;
    public Button withdrawButton;
    public MaterialCardView bKashCard, nagadCard, rocketCard;
    /**
     * Stays null until a card is tapped; onWithdrawClicked and the retry button both refuse to
     * send while it is null, and the string is sent as the "method" value.
     */
    public String selectedMethod = null; // stores "bKash" / "Nagad" / "Rocket"
    public SharedPreferences prefs;
    public String savedPassword;
    /**
     * Created once in onCreate and reused for every attempt, retries included, so its message and
     * cancel flags are set again before each show.
     */
    public ProgressDialog progressDialog;

    /**
     * Pads the root view by the system bar insets so content drawn edge to edge does not sit under
     * the status and navigation bars, then returns the insets unchanged.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_withdraw);

        // Setup window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->{ return applyWindowInsets(v, insets);});

        walletBalanceView = findViewById(R.id.withdrawAmounttxt);
        mobileNumberInput = findViewById(R.id.editphonenumber);
        amountInput = findViewById(R.id.editAmount);
        referMessageView = findViewById(R.id.refermessage);
        withdrawButton = findViewById(R.id.buttonWithdraw);

        apiDatabase = ApiDatabase.getInstance(this);
        walletDao = apiDatabase.walletDao();

        prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        savedPassword = prefs.getString("password", "");
        progressDialog = new ProgressDialog(this);

        bKashCard = findViewById(R.id.methodBkash_card);
        nagadCard = findViewById(R.id.methodNagad_card);
        rocketCard = findViewById(R.id.methodRocket_card);

        bKashCard.setOnClickListener(this::onBkashClicked);
        nagadCard.setOnClickListener(this::onNagadClicked);
        rocketCard.setOnClickListener(this::onRocketClicked);

        // The refer and wallet requests are queued independently, so their replies can arrive in
        // either order. The balance text can be set by onWalletLoaded and by the observer, and
        // both show withdrawableamount with the same "BDT " prefix.
        fetchReferInfo();
        loadWalletBalance();
        observeWallet();

        withdrawButton.setOnClickListener(this::onWithdrawClicked);
    }


    /**
     * Uses this activity as the lifecycle owner, so updates stop once it is destroyed; a null
     * wallet leaves the shown text as it was.
     */
    public final void observeWallet() {

        walletDao.getApi().observe(this, new Observer<WalletEntity>() {
            @Override
            public void onChanged(WalletEntity wallet) {
                if (wallet != null) {
                    walletBalanceView.setText("BDT " + wallet.withdrawableamount);
                }
            }
        });
    }
    // Click handlers
    private void onBkashClicked(View v) {
        selectPaymentMethod("bKash");
    }

    private void onNagadClicked(View v) {
        selectPaymentMethod("Nagad");
    }

    private void onRocketClicked(View v) {
        selectPaymentMethod("Rocket");
    }

    /**
     * Checks run in order: payment method, non-empty fields, then a whole-number amount. The
     * progress dialog is shown here, before submitWithdrawal, which dismisses it on each of its
     * exits.
     */
    public final void onWithdrawClicked(View v) {
        if (selectedMethod == null) {
            Toast.makeText(MyWithdraw.this, "Please select a payment method", Toast.LENGTH_SHORT).show();
            return;
        }

        String mobileNumber = mobileNumberInput.getText().toString().trim();
        String amountStr = amountInput.getText().toString().trim();

        if (mobileNumber.isEmpty() || amountStr.isEmpty()) {
            Toast.makeText(MyWithdraw.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        // Integer.parseInt rejects decimals and values beyond the int range, so "100.5" and
        // "3000000000" both show the invalid-amount toast. No range check is made here, so "0" and
        // "-5" parse and are sent.
        int amount;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(MyWithdraw.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("Processing Withdraw...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        submitWithdrawal(amount);
    }

    /**
     * Resets all three cards, then gives only the chosen one an 8-pixel stroke and the checked
     * state. An unrecognized name still sets selectedMethod but highlights no card.
     */
    public final void selectPaymentMethod(String method) {
        selectedMethod = method;

        // Clear previous selection
        bKashCard.setStrokeWidth(0);
        nagadCard.setStrokeWidth(0);
        rocketCard.setStrokeWidth(0);

        // Set new stroke to selected card
        if (method.equals("bKash")) {
            bKashCard.setStrokeWidth(8);
        } else if (method.equals("Nagad")) {
            nagadCard.setStrokeWidth(8);
        } else if (method.equals("Rocket")) {
            rocketCard.setStrokeWidth(8);
        }

        // Also toggle checked state
        bKashCard.setChecked(method.equals("bKash"));
        nagadCard.setChecked(method.equals("Nagad"));
        rocketCard.setChecked(method.equals("Rocket"));
    }

    /**
     * Inflates a fresh layout each call, and the subtitle reads "Please try again" whatever the
     * title is. The Retry button is shown only when showRetry is true, while OK simply closes the
     * dialog.
     */
    public final void showResultDialog(String title, String message, boolean showRetry) {
        View dialogView = LayoutInflater.from(MyWithdraw.this)
                .inflate(R.layout.withdraw_resut, null);

        TextView titleView = dialogView.findViewById(R.id.txtTitle);
        TextView subtitleView = dialogView.findViewById(R.id.txtSubTitle);
        TextView messageView = dialogView.findViewById(R.id.txtMessage);
        MaterialButton btnRetry = dialogView.findViewById(R.id.btnRetry);
        MaterialButton btnOk = dialogView.findViewById(R.id.btnOk);

        titleView.setText(title);
        subtitleView.setText("Please try again");
        messageView.setText(message);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(MyWithdraw.this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        // getWindow can return null, so the custom background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_container_bg);
        }

        if (showRetry) {
            btnRetry.setVisibility(View.VISIBLE);

            // Retry is offered only for network and connection failures, never for server replies
            // with success false. It reads the fields as they are now, not the amount that failed.
            // If the method is unset or a field is empty, it just closes without sending. An amount
            // that is not a whole number only shows a toast.
            btnRetry.setOnClickListener(v -> {
                dialog.dismiss();

                // Re-check the current input values
                if (selectedMethod != null &&
                        !mobileNumberInput.getText().toString().trim().isEmpty() &&
                        !amountInput.getText().toString().trim().isEmpty()) {

                    int amount;
                    try {
                        amount = Integer.parseInt(amountInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MyWithdraw.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    progressDialog.setMessage("Processing Withdraw...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    submitWithdrawal(amount);
                }
            });

        } else {
            btnRetry.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The mobile number and method are read from the fields at send time, but the amount comes in
     * as a parameter, so a retry parses the field again itself. The body is
     * {"mobile_number","amount","method"}, posted with the token captured here.
     */
    public final void submitWithdrawal(int amount) {
        String mobileNumber = mobileNumberInput.getText().toString().trim();

        // Get access token from SharedPreferences
        String accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            progressDialog.dismiss();
            showResultDialog("Authentication Required", "Please log in again to continue", false);
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("mobile_number", mobileNumber);
            body.put("amount", amount);
            body.put("method", selectedMethod);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showResultDialog("Request Error", "Unable to prepare withdrawal request", false);
            return;
        }

        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.POST,
                WITHDRAW_URL,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // optBoolean defaults to false, so a reply without "success" takes the
                            // failure branch and shows "Unknown error occurred" unless an "error"
                            // text is present.
                            boolean success = response.optBoolean("success", false);
                            if (success) {
                                // "data" is decrypted and parsed, and "user_id", "txnid" and
                                // "amount" must all be present or the JSONException leads to the
                                // parsing-error dialog. Only txnid is shown. finish() merely marks
                                // the screen to close, so the loadWalletBalance call after it
                                // still queues a refresh.
                                String encryptedData = response.getString("data");
                                String decryptedJson = StringEncryptionUtil.decrypt(encryptedData);
                                JSONObject dataObj = new JSONObject(decryptedJson);

                                int userId = dataObj.getInt("user_id");
                                String txnid = dataObj.getString("txnid");
                                int amount = dataObj.getInt("amount");

                                // Show toast here for success
                                Toast.makeText(MyWithdraw.this,
                                                "Withdrawal successful. TXNID: " + txnid,
                                                Toast.LENGTH_LONG)
                                        .show();

                                // Close activity
                                finish();
                                // Refresh wallet data
                                loadWalletBalance();

                            } else {
                                // The server's "error" text is itself passed through
                                // parseErrorMessage, since it may hold JSON or carry an "Error:"
                                // prefix.
                                String rawError = response.optString("error", "Unknown error occurred");
                                String cleanError = parseErrorMessage(rawError);
                                showResultDialog("Withdrawal Failed", cleanError, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showResultDialog("Parsing Error", "Unable to process server response", false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A reply with an HTTP error status still carries a body, which is decoded
                        // with the platform default charset and then cleaned. With no response at
                        // all, a fixed connection message is shown instead.
                        if (error.networkResponse != null) {
                            String errorData = new String(error.networkResponse.data);
                            String cleanError = parseErrorMessage(errorData);
                            showResultDialog("Network Error", cleanError, true);
                        } else {
                            showResultDialog("Connection Error", "Please check your network connection and try again", true);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }
    /**
     * Prefers the "error" value of a JSON body; otherwise it strips a leading "Error:" in any
     * letter case, which is six characters, and trims the rest. For example, {"error":"Low
     * balance"} gives "Low balance", "ERROR:  limit reached" gives "limit reached", and "Server
     * busy" comes back unchanged. A JSON body without "error" is returned whole.
     */
    public final String parseErrorMessage(String response) {
        try {
            JSONObject errorObj = new JSONObject(response);
            if (errorObj.has("error")) {
                return errorObj.getString("error");
            }
        } catch (JSONException e) {
            // Not JSON, continue to clean the response
        }

        // If it starts with "Error:", remove it
        if (response.toLowerCase().startsWith("error:")) {
            return response.substring(6).trim();
        }

        return response;
    }

    /**
     * Sends a GET with no body and no user token, only the decrypted API key header; the reply
     * goes to onReferInfoLoaded or onReferInfoError.
     */
    public final void fetchReferInfo() {
        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.GET,
                REFER_INFO_URL,
                null,
                response -> onReferInfoLoaded(response),
                error -> onReferInfoError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }


    /**
     * Rebuilds its address on every call. Without a stored token it only shows a toast, and the
     * balance keeps whatever the observer last showed. Only the Bearer header is sent, as the
     * request body is null.
     */
    public final void loadWalletBalance() {
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_wallet_balance.php";
        // Get access token from SharedPreferences
        String accessToken = prefs.getString("access_token", null);

        if (accessToken == null) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> onWalletLoaded(response),
                error -> onWalletError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }
    /**
     * Only the first entry of "data" is used, and its message is shown only when its status equals
     * "active" in any letter case. A missing "status" counts as "inactive" and leaves the view
     * untouched with no toast. An empty or missing array shows "No refer information found".
     */
    public final void onReferInfoLoaded(JSONObject response) {
        try {
            boolean success = response.optBoolean("success", false);

            if (success) {
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject obj = dataArray.getJSONObject(0);

                    String status = obj.optString("status", "inactive");
                    String refermessage = obj.optString("refermessage", "No message");

                    // Show message only if status = active
                    if ("active".equalsIgnoreCase(status)) {
                        referMessageView.setText(refermessage);
                        referMessageView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(this, "No refer information found", Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = response.optString("message", "Failed to fetch data");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onReferInfoError(VolleyError error) {
        Toast.makeText(this, "Error fetching refer information", Toast.LENGTH_SHORT).show();
    }

    /**
     * The decrypted "data" JSON must hold every key read below except "referer_id", which becomes
     * -1 when absent. A missing key goes to the parse-error toast before anything is shown or
     * saved. On success the balance text updates at once and the whole entity is stored.
     */
    public final void onWalletLoaded(JSONObject response) {
        try {
            boolean success = response.optBoolean("success", false);

            if (success) {
                // Encrypted data
                String encryptedData = response.getString("data");

                String decryptedJson = StringEncryptionUtil.decrypt(encryptedData);

                // Convert JSON string to object
                JSONObject dataObj = new JSONObject(decryptedJson);

                int userId = dataObj.getInt("user_id");
                String username = dataObj.getString("username");
                int balance = dataObj.getInt("balance");
                int amountwon = dataObj.getInt("amountwon");
                int bonus = dataObj.getInt("bonus");
                int kill = dataObj.getInt("kill");
                int paid = dataObj.getInt("paid");
                int totalplayed = dataObj.getInt("totalplayed");
                int transaction = dataObj.getInt("transaction");
                int withdrawableamount = dataObj.getInt("withdrawableamount");
                int referer_id = dataObj.optInt("referer_id", -1);

                // SHOW TO UI
                walletBalanceView.setText("BDT " + withdrawableamount);

                WalletEntity walletEntity = new WalletEntity(
                        userId, username, amountwon, balance, bonus, kill, paid,
                        totalplayed, transaction, withdrawableamount, referer_id
                );

                // saveWalletLocally does database work, so it runs on a new thread rather than in
                // this callback, which Volley delivers on the main thread.
                new Thread(() -> saveWalletLocally(walletEntity)).start();

            } else {
                Toast.makeText(this, "No wallet data found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing wallet data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored wallets and then inserts the new one as two separate calls; its only
     * caller here runs it on a background thread.
     */
    public final void saveWalletLocally(WalletEntity entity) {
        walletDao.deleteAll();   // remove old wallet
        walletDao.insert(entity); // insert new wallet
    }

    public final void onWalletError(VolleyError error) {
        error.printStackTrace();
        Toast.makeText(this, "Error fetching wallet data", Toast.LENGTH_SHORT).show();
    }
}
