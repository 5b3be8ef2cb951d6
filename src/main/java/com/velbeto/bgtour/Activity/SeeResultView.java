/*
 * Shows the result of one finished match. The header details come from Intent extras, and two
 * lists, winners and all participants, are filled from a single authenticated GET. onCreate shows
 * a blocking progress dialog, binds the views and the two adapters over the shared lists, then
 * calls fetchResults. Every path through fetchResults dismisses that dialog: a missing token, a
 * success, a parse failure and a network error. The response handler clears and refills each list
 * in place, then notifies its adapter.
 */
package com.velbeto.bgtour.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbeto.bgtour.R;

import app.data.WinnerItem;

import adapter.WinnerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeResultView extends AppCompatActivity {

    /**
     * Header views, filled once in onCreate from the Intent extras.
     */
    public TextView titleView, dateView, prizeView, perKillView, entryFeeView;
    public RecyclerView winnersList, participantsList;

    /**
     * Backing lists given to the two adapters in onCreate. fetchResults clears and refills these
     * same objects rather than replacing them.
     */
    public List<WinnerItem> winners = new ArrayList<>();
    public List<WinnerItem> participants = new ArrayList<>();

    /**
     * Both lists use the same adapter type. The items differ only in the last constructor
     * argument, which fetchResults sets per list.
     */
    public WinnerAdapter winnersAdapter;
    public WinnerAdapter participantsAdapter;

    public String matchTitle, matchDate;
    /**
     * Read as int extras. A missing extra reads as -1, which the header shows as "-1 TK".
     */
    public int winPrize, perKill;
    public int entryFee;
    /**
     * A missing matchno extra is still sent as -1, so the request URL ends in "matchno=-1".
     */
    public int matchNo;
    public String matchTime;

    /**
     * Not cancelable, so it blocks the screen until fetchResults dismisses it on one of its paths.
     */
    public ProgressDialog progressDialog;
    public ImageView backButton;
    /**
     * The same "MyAppPrefs" file SplashScreen uses; its access_token is sent here as the Bearer
     * token.
     */
    public SharedPreferences prefs;

    public static final String RESULT_URL =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/show_result.php?matchno=";

    public Button actionButton;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_see_result_view);

        // Pads the root view by the system bar insets, which EdgeToEdge otherwise lets content
        // draw under.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.main),
                (v, insets) -> applyInsets(v,insets)
        );


        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        // Shown before any work, so the user cannot interact until the results arrive or the
        // request fails.
        progressDialog.show();


        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each int extra falls back to -1 and each string extra to null. The header then prints
        // null strings as the word "null" through concatenation.
        winPrize = getIntent().getIntExtra("winprize", -1);
        perKill = getIntent().getIntExtra("perkill", -1);
        entryFee = getIntent().getIntExtra("entryfee", -1);
        matchNo = getIntent().getIntExtra("matchno", -1);
        matchTitle = getIntent().getStringExtra("matchtitle");
        matchTime = getIntent().getStringExtra("time");
        matchDate = getIntent().getStringExtra("date");

        titleView = findViewById(R.id.match_title);
        dateView = findViewById(R.id.match_date);
        prizeView = findViewById(R.id.win_prize);
        perKillView = findViewById(R.id.per_kill);
        entryFeeView = findViewById(R.id.entry_fee);

        titleView.setText(matchTitle);
        // Example: date extra "D" and time extra "T" give "Organised on D at T".
        dateView.setText("Organised on " + matchDate + " at " + matchTime);
        // Example: winprize 500 gives "500 TK".
        prizeView.setText(String.valueOf(winPrize) + " TK");
        perKillView.setText(String.valueOf(perKill) + " TK");
        entryFeeView.setText(String.valueOf(entryFee) + " TK");

        winnersList = findViewById(R.id.winners_list);
        participantsList = findViewById(R.id.participants_list);

        // Each RecyclerView needs a layout manager before it can show anything.
        winnersList.setLayoutManager(new LinearLayoutManager(this));
        participantsList.setLayoutManager(new LinearLayoutManager(this));

        winnersAdapter = new WinnerAdapter(winners);
        participantsAdapter = new WinnerAdapter(participants);

        winnersList.setAdapter(winnersAdapter);
        participantsList.setAdapter(participantsAdapter);

        // Called last, so views, adapters and prefs are ready before any callback can run.
        fetchResults(matchNo);
    }

    /**
     * Needs a stored access token and stops before any request without one. The URL is RESULT_URL
     * with the id appended; for example, matchId 42 gives RESULT_URL followed by "42". The
     * response must contain the arrays "winners" and "allParticipants", each element holding
     * user_id, player_name, wonamount, totalkill and status; participants also need "winner".
     */
    public final void fetchResults(int matchId) {

        final String accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            // Dismissed here because the dialog cannot be cancelled and would otherwise stay up.
            progressDialog.dismiss();
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = RESULT_URL + matchId;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject serverResponse) {
                        try {

                            // getJSONArray throws when "winners" is missing, which sends control
                            // to the catch below; that catch also dismisses the dialog.
                            JSONArray resultArray = serverResponse.getJSONArray("winners");

                            winners.clear();
                            // Dismissed as soon as the winners array is found, before the items
                            // are parsed.
                            progressDialog.dismiss();

                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject obj = resultArray.getJSONObject(i);

                                // Items from this array take a fixed last argument of 1. A missing
                                // or non-numeric field throws and stops all further parsing.
                                winners.add(new WinnerItem(
                                        obj.getInt("user_id"),
                                        obj.getString("player_name"),
                                        obj.getInt("wonamount"),
                                        obj.getInt("totalkill"),
                                        obj.getString("status"),
                                        1
                                ));
                            }

                            // Winners are shown before participants are parsed, so a failure in
                            // the participants part still leaves the winners list shown.
                            winnersAdapter.notifyDataSetChanged();

                            // Cleared only after this array is found, so a missing
                            // "allParticipants" leaves the earlier participant items in place.
                            JSONArray participantsArray =
                                    serverResponse.getJSONArray("allParticipants");

                            participants.clear();

                            for (int i = 0; i < participantsArray.length(); i++) {
                                JSONObject obj = participantsArray.getJSONObject(i);

                                // Unlike winners, the last argument comes from each element's own
                                // "winner" int.
                                participants.add(new WinnerItem(
                                        obj.getInt("user_id"),
                                        obj.getString("player_name"),
                                        obj.getInt("wonamount"),
                                        obj.getInt("totalkill"),
                                        obj.getString("status"),
                                        obj.getInt("winner")
                                ));
                            }

                            participantsAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            // Shown for any exception in the handler, including a missing key or a
                            // value of the wrong type.
                            progressDialog.dismiss();
                            Toast.makeText(SeeResultView.this, "Error parsing data", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                        // A 401 means the server rejected the token. Other statuses, and errors
                        // with no HTTP response such as timeouts, get the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            Toast.makeText(SeeResultView.this,
                                    "Session expired. Please login again.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SeeResultView.this,
                                    "Error fetching results",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Sends the token captured when fetchResults ran, plus the decrypted API key. The
            // Content-Type header goes with a GET that has no body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("Content-Type", "application/json");

                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);


                return headers;
            }
        };

        // Volley delivers the callbacks on the main thread, so they can update the lists, adapters
        // and dialog directly.
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * Applies the system bar insets as padding and returns them unconsumed, so child views still
     * receive them.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

}
