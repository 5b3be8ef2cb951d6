/*
 * Shows a refer-and-earn screen. onCreate puts the name passed in the launching Intent into the
 * promo code view, starts one GET for refer information, and wires a share button that sends a
 * plain-text invitation through the system chooser. The request answers into handleReferInfo or
 * handleReferError, which either show the server's referral message or report the failure with a
 * toast. The share text reads the promo code view at click time, so it carries whatever that view
 * holds when tapped.
 */
package com.velbeto.bgtour.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.velbeto.bgtour.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferandEarn extends AppCompatActivity {

    /**
     * Bound in onCreate right after setContentView; the response handlers write to messageView and
     * the share listener reads promoCodeView.
     */
    public TextView messageView, promoCodeView;
    public Button shareButton;
    /**
     * Value of the "name" extra from the launching Intent, copied into the promo code view when it
     * is not empty.
     */
    public String playerName;

    // Build URL via StringEncryptionUtil
    public static final String REFER_URL =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/referinformation.php";

    /**
     * Queues a GET to REFER_URL with no body. The only header is the decrypted API key, which is
     * rebuilt each time Volley asks for headers. The outcome arrives in handleReferInfo on success
     * or handleReferError on failure.
     */
    private void requestReferInfo() {

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                REFER_URL,
                null,

                response -> handleReferInfo(response),
                error -> handleReferError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);

                return headers;
            }
        };

        // Volley delivers both callbacks on the main thread, so the handlers can update views and
        // show toasts directly.
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * Expects {"success": true, "data": [{"status": ..., "refermessage": ...}]} and reads only the
     * first element of data. Example: status "ACTIVE" with refermessage "Invite friends" shows
     * that text, because the check ignores case; a missing status defaults to "inactive" and hides
     * the message view.
     */
    public final void handleReferInfo(JSONObject response) {
        try {
            // Check if API call was successful
            if (response.optBoolean("success", false)) {

                // Get data array
                JSONArray dataArray = response.optJSONArray("data");
                // A missing data array and an empty one are handled alike: a toast, with the
                // message view left in its layout state.
                if (dataArray != null && dataArray.length() > 0) {

                    // Get first object from data array
                    JSONObject referInfo = dataArray.getJSONObject(0);

                    // Extract values
                    String status = referInfo.optString("status", "inactive");
                    // A missing refermessage shows "No message" when the status is active.
                    String referMessage = referInfo.optString("refermessage", "No message");

                    // Show message only if status is "active"
                    if ("active".equalsIgnoreCase(status)) {
                        messageView.setText(referMessage);
                        messageView.setVisibility(View.VISIBLE);
                    } else {
                        messageView.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(this, "No refer information found", Toast.LENGTH_SHORT).show();
                }

            } else {
                // The server's own "message" is shown when present, otherwise the default text.
                String message = response.optString("message", "Failed to fetch data");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Reached for failures such as a first data element that is not a JSON object, since
            // the opt calls above do not throw.
            e.printStackTrace();
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    public final void handleReferError(VolleyError error) {
        // The log holds the Volley error; the user only sees the generic toast below.
        Log.e("REFERANDEARN", "Network Error: " + error.toString());

        if (error.networkResponse != null) {
            // Raw error body, present only when the server answered with an HTTP status, decoded
            // with the platform default charset.
            String errorResponse = new String(error.networkResponse.data);
            Log.e("REFERANDEARN", "Error Response: " + errorResponse);
        }

        Toast.makeText(this, "Error fetching refer information", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_referand_earn);

        messageView = findViewById(R.id.refer_message);
        shareButton = findViewById(R.id.share_button);
        promoCodeView = findViewById(R.id.promo_code);

        playerName = getIntent().getStringExtra("name");
        // Only a non-empty name replaces the promo code view's text; an empty one leaves the text
        // from the layout.
        if (!playerName.isEmpty()) {
            promoCodeView.setText(playerName);
        }

        // Started after the views are bound, because the response handlers write to messageView.
        requestReferInfo();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
                // The promo code is read from the view when tapped, so it is either the passed
                // name or the layout's own text.
                String shareBody = "\nInterested to play Tounarments? Want to make some cash out of it?? Try out " +
                        getApplicationContext().getResources().getString(R.string.app_name) +
                        ", an eSports Platform. Join Daily Matches & Get Rewards.  Just Download the ExtremeTour 2.0 Android App & Register and Prove your Skills " +
                        "\n\nDownload Link: " + getApplicationContext().getResources().getString(R.string.download_link) + "" +
                        "\nPromo Code: " + promoCodeView.getText().toString();
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lists the apps that accept ACTION_SEND with text/plain.
                startActivity(Intent.createChooser(intent, "Share using"));
            }
        });
    }
}
