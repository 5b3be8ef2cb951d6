/*
 * Shows a leaderboard. On creation the screen binds its views, reads the username passed in the
 * launching intent, and posts it as JSON to the top-users endpoint with an API key header. A
 * successful reply is parsed into WinnerRecord objects held in topUsers. The first three fill
 * fixed podium views, and the rest are copied into listForAdapter, the list the RecyclerView's
 * UserAdapter was built over, before the adapter is told to redraw. The reply's current_user
 * object, when present, fills a separate row with the caller's own name, amount and rank. Network
 * errors, server-reported failures and parse errors each end in a short Toast.
 */
package com.velbeto.bgtour.Activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.UserAdapter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.WinnerRecord;

import com.velbeto.bgtour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopPlayers extends AppCompatActivity {

    // API endpoint
    public static final String TOP_USERS_URL = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/topusers.php";

    // UI references
    public TextView independentAmount, positionTextView, independentName,
            amount1, amount2, amount3, name1, name2, name3;
    public ImageView image1, image2, image3;
    public LinearLayout winnersPicLayout;
    public ImageButton backBtn;

    public RecyclerView recyclerView;
    public UserAdapter adapter;

    /**
     * Holds every record from the last non-empty reply in server order; indices 0 to 2 go to the
     * podium views and the rest are copied to listForAdapter.
     */
    public List<WinnerRecord> topUsers = new ArrayList<>();
    /**
     * This is the same list instance handed to UserAdapter in onCreate, so it has to be changed in
     * place with clear and add, followed by notifyDataSetChanged, rather than reassigned.
     */
    public List<WinnerRecord> listForAdapter = new ArrayList<>();

    /**
     * Read from the launching intent's "username" extra; it is null if the intent carried no such
     * extra.
     */
    public String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_top_players);

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars that EdgeToEdge lets the window extend behind.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // UI Binding
        independentAmount = findViewById(R.id.independent_amount);
        independentName = findViewById(R.id.independent_name);
        positionTextView = findViewById(R.id.independent_amount_position);

        name1 = findViewById(R.id.win1_name);
        amount1 = findViewById(R.id.win1_amount);
        name2 = findViewById(R.id.win2_name);
        amount2 = findViewById(R.id.win2_amount);
        name3 = findViewById(R.id.win3_name);
        amount3 = findViewById(R.id.win3_amount);

        image1 = findViewById(R.id.win1_image);
        image2 = findViewById(R.id.win2_image);
        image3 = findViewById(R.id.win3_image);

        winnersPicLayout = findViewById(R.id.winners_pic_layout);

        backBtn = findViewById(R.id.backicon);

        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Takes the list out of nested scroll dispatch, so it does not scroll separately from any
        // scrolling parent in the layout.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UserAdapter(listForAdapter);
        recyclerView.setAdapter(adapter);

        backBtn.setOnClickListener(this::onBackClicked);

        // Must be read before fetchTopUsers runs, because that call puts this value into the
        // request body.
        username = getIntent().getStringExtra("username");

        fetchTopUsers();
    }

    /**
     * Back button handler
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Fetch top users using Volley POST
     */
    public final void fetchTopUsers() {
        // Builds the POST body {"username": username}; if put throws, the user sees a Toast and no
        // request is queued.
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Username missing", Toast.LENGTH_SHORT).show();
            return;
        }

        // Volley hands the parsed JSON reply or the error to the two method references below on
        // the main thread, which is why they can update views directly.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                TOP_USERS_URL,
                body,
                this::handleTopUsersResponse,
                this::handleTopUsersError
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt each time Volley asks for them, so the API key is decrypted
                // per request; the Content-Type matches the JSON body.
                Map<String, String> headers = new HashMap<>();
                String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
                headers.put("API-Key", apiKey);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The request goes on the shared queue from RequestQueueHolder and runs asynchronously, so
        // this method returns before any reply arrives.
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * Handle API response
     */
    public final void handleTopUsersResponse(JSONObject response) {
        try {

            // A missing success flag counts as failure and takes the message branch below.
            boolean success = response.optBoolean("success", false);
            if (success) {
                JSONArray data = response.optJSONArray("top_users");
                // A null or empty top_users array leaves both lists and the podium as they were;
                // only a non-empty array replaces them.
                if (data != null && data.length() > 0) {
                    // Both lists are emptied before refilling so that a repeated fetch does not
                    // append duplicates.
                    topUsers.clear();
                    listForAdapter.clear();

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // Missing fields fall back to "Unknown" and 0 rather than throwing.
                        String name = item.optString("username", "Unknown");
                        int amount = item.optInt("amount_won", 0);

                        topUsers.add(new WinnerRecord(name, amount));
                    }

                    // Bind top 3 winners
                    bindTopThree();

                    // Add remaining users to adapter
                    for (int i = 3; i < topUsers.size(); i++) {
                        // Example: with 5 records, indices 0 to 2 are on the podium and only
                        // indices 3 and 4 reach the list; with 3 or fewer records the list stays
                        // empty.
                        listForAdapter.add(topUsers.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }

                // Handle current user
                JSONObject currentUser = response.optJSONObject("current_user");
                if (currentUser != null) {
                    String name = currentUser.optString("username", "Me");
                    int amount = currentUser.optInt("amount_won", 0);
                    // A missing position defaults to -1, which is then shown as " #-1".
                    int position = currentUser.optInt("position", -1);

                    independentName.setText(name + "");
                    independentAmount.setText(amount + " TK");
                    positionTextView.setText(" #" + position);
                }

            } else {
                String errorMsg = response.optString("message", "Failed to fetch data");
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Reached when, for example, an array entry is not a JSON object; views already set
            // before the exception keep their new text.
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle API error
     */
    public final void handleTopUsersError(VolleyError error) {
        Toast.makeText(this, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Bind top 3 users to UI
     */
    public final void bindTopThree() {
        // Colors for top 3 circles
        String[] colors = {"#FF6B6B", "#4ECDC4", "#FF9F43"};

        // Images for the top 3 users
        int[] images = {R.drawable.top1_avatar, R.drawable.top2_avatar, R.drawable.top3_avatar};

        // Each slot is filled only when the list holds enough records. For example, 2 records fill
        // slots one and two and set slot three to "Empty" and "0 TK". Slot n uses colors[n-1] and
        // images[n-1].
        if (topUsers.size() >= 1) {
            WinnerRecord user = topUsers.get(0);
            name1.setText(user.getUsername());
            amount1.setText(user.getAmountWon() + " TK");

            image1.setImageResource(images[0]);
            // Tints the avatar's background with the slot's colour, parsed from the hex string at
            // the same index.
            image1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors[0])));
        }

        if (topUsers.size() >= 2) {
            WinnerRecord user = topUsers.get(1);
            name2.setText(user.getUsername());
            amount2.setText(user.getAmountWon() + " TK");

            image2.setImageResource(images[1]);
            image2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors[1])));
        } else {
            name2.setText("Empty");
            amount2.setText("0 TK");
        }

        if (topUsers.size() >= 3) {
            WinnerRecord user = topUsers.get(2);
            name3.setText(user.getUsername());
            amount3.setText(user.getAmountWon() + " TK");

            image3.setImageResource(images[2]);
            image3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors[2])));
        } else {
            name3.setText("Empty");
            amount3.setText("0 TK");
        }
    }
}
