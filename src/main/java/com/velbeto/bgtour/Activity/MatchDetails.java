/*
 * Shows one match's details from values passed in the launching Intent, then loads that match's
 * participants and its game type's rules from the server, and lets the user rename a participant.
 * onCreate binds the views, fills the header fields, builds the participants RecyclerView around
 * the shared participants list and starts two independent POST requests. If a room string was
 * passed, it first opens the room dialog. Each request reads the access token from the
 * "MyAppPrefs" preferences, sends a JSON body with bearer, JSON and API-Key headers, and sends its
 * result to a paired response or error handler. Those handlers either fill the views or show a
 * message dialog whose retry button calls the same fetch again, while renaming runs dialog,
 * validation, request and response handler in that order.
 */
package com.velbeto.bgtour.Activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ParticipantsAdapter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.bgtour.R;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.Participant;
import app.data.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Header values are copied from Intent extras once in onCreate. The int fields hold -1 when their
 * extra is absent, and that value is then shown as "-1 TK".
 */
public class MatchDetails extends BaseActivity {
    public String type, title, map, version, roomId, entryType, timeAndDate;
    public int entryFee, perKill, winPrize, matchNo;
    public TextView matchTitleView, entryTypeView, versionView, mapView, entryFeeView, timeAndDateView, perKillView, winPriceView, emptyParticipantsView, rulesTextView;
    public RecyclerView participantsList;
    /**
     * showParticipants appends to this list and then calls the adapter's refresh. Nothing in this
     * class clears it, so every successful load adds its rows after those already present.
     */
    public List<Participant> participants = new ArrayList<>();
    public ParticipantsAdapter participantAdapter;
    /**
     * Assigned in onCreate before any fetch runs, because every request method reads the access
     * token from it.
     */
    public SharedPreferences prefs;
    public MaterialCardView rulesCard;
    public LinearLayout rulesContainer;

    /**
     * Pads the root view by the system bar insets so content drawn edge-to-edge is not covered by
     * the status or navigation bar. Returning the insets unchanged lets child views still receive
     * them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.match_details_revised);
        // Needs a view with id main in the layout. The method reference re-applies the padding
        // each time insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), MatchDetails::applyWindowInsets);
        rulesTextView = findViewById(R.id.textViewRules);
        rulesCard = findViewById(R.id.cardViewRules);
        rulesContainer = findViewById(R.id.ll_rules_container);
        emptyParticipantsView = findViewById(R.id.textViewNoParticipants);
        matchTitleView = findViewById(R.id.match_title);
        entryTypeView = findViewById(R.id.entry_Type);
        versionView = findViewById(R.id.version);
        mapView = findViewById(R.id.map);
        entryFeeView = findViewById(R.id.entyFee);
        timeAndDateView = findViewById(R.id.time_and_Date);
        winPriceView = findViewById(R.id.win_price);
        perKillView = findViewById(R.id.perKill);

        // Extra keys are case-sensitive and must match what the launching screen put. Missing
        // string extras come back null, and missing int extras take the -1 default given here.
        title = getIntent().getStringExtra("Title");
        map = getIntent().getStringExtra("map");
        version = getIntent().getStringExtra("version");
        entryFee = getIntent().getIntExtra("entry", -1);
        perKill = getIntent().getIntExtra("perkill", -1);
        matchNo = getIntent().getIntExtra("matchno", -1);
        type = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("roomid");
        entryType = getIntent().getStringExtra("entrytype");
        timeAndDate = getIntent().getStringExtra("timeanddate");
        winPrize = getIntent().getIntExtra("winprize", -1);

        matchTitleView.setText(title);
        entryTypeView.setText(entryType);
        if (!version.isEmpty()) versionView.setText(version);
        mapView.setText(map);
        // Amounts are shown as whole numbers with a TK suffix; for example, an entry fee of 20
        // becomes "20 TK".
        entryFeeView.setText(entryFee + " TK");
        timeAndDateView.setText(timeAndDate);
        winPriceView.setText(winPrize + " TK");
        perKillView.setText(perKill + " TK");

        participantsList = findViewById(R.id.participants_list);
        participantsList.setLayoutManager(new LinearLayoutManager(this));
        participantAdapter = new ParticipantsAdapter(participants);
        // A row tap passes the participant and its adapter position to the rename dialog. That
        // same position is used later to rename the row once the server confirms.
        participantAdapter.setListener((participant, position) -> showEditNameDialogAt(participant, position));
        participantsList.setHasFixedSize(true);
        participantsList.setAdapter(participantAdapter);
        // Must be set before the calls below, because each fetch dereferences prefs to get the
        // token.
        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        // A non-empty room string opens the room dialog at once, whether or not it holds
        // credentials. showRoomDetails then picks between the details view and the "available
        // soon" view.
        if (!roomId.isEmpty()) showRoomDetails(roomId, title);
        // The two requests are queued independently, so their replies can arrive in either order.
        // Each handler touches only its own views.
        fetchParticipants(matchNo);
        fetchRules(type);
    }

    /**
     * Target of the adapter's row listener; it forwards straight to showEditNameDialog.
     */
    public final void showEditNameDialogAt(Participant participant, int position) {
        showEditNameDialog(participant, position);
    }

    /**
     * Posts {"game_type": matchtype} to get_rules.php under the base URL, which is decrypted from
     * the native value on every call. With no stored token it shows a login message and sends
     * nothing.
     */
    private void fetchRules(String matchtype) {
        String accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            showMessage("Authentication Error", "Authentication required. Please login again.");
            return;
        }
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_rules.php";
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("game_type", matchtype);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("Request Error", "Error creating request data. Please try again.");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                response -> onRulesResponse(matchtype, response),
                error -> onRulesError(matchtype, error)
        ) {
            // Volley asks for headers when it sends the request. The token captured from the
            // enclosing method goes out as a bearer credential, and the API key is decrypted again
            // each time.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };
        // Adds the request to the queue from RequestQueueHolder. Volley delivers the listeners on
        // the main thread, which is why they can change views directly.
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * Same flow as fetchRules, but it posts {"matchno": matchno} to get_participants.php and uses
     * the participants handlers. If the Intent had no matchno, -1 is sent as is.
     */
    public final void fetchParticipants(int matchno) {
        String accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            showMessage("Authentication Error", "Authentication required. Please login again.");
            return;
        }
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_participants.php";
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("matchno", matchno);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("Request Error", "Error creating request data. Please try again.");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                response -> onParticipantsResponse(matchno, response),
                error -> onParticipantsError(matchno, error)
        ) {
            // Same header set as the rules request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * A missing or false success flag counts as failure. On success the rules container is hidden
     * and the rules card is filled; a success reply with no rules array changes nothing. On
     * failure the server's error text, or a default, is shown with a retry that sends the same
     * request again.
     */
    public final void onRulesResponse(String matchtype, JSONObject response) {
        boolean success = response.optBoolean("success", false);
        if (success) {
            JSONArray rulesArray = response.optJSONArray("rules");
            if (rulesArray != null) {
                rulesContainer.setVisibility(View.GONE);
                showRules(rulesArray);
            }
        } else {
            String error = response.optString("error", "Failed to fetch rules");
            showDialog("Rules Error", error, true, () -> fetchRules(matchtype));
        }
    }

    /**
     * HTTP 401 ends with a plain message and no retry. Any other failure, including one with no
     * networkResponse such as a timeout, offers a retry of fetchRules with the same type.
     */
    public final void onRulesError(String matchtype, VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            showMessage("Session Expired", "Your session has expired. Please login again.");
        } else {
            showDialog("Network Error", "Failed to load rules. Please check your internet connection.", true,
                    () -> fetchRules(matchtype));
        }
    }

    /**
     * There are three outcomes. Success fills the list. A refusal flagged visibility_disabled
     * hides the list and shows the server's message, or the built-in fallback, with no retry. Any
     * other refusal offers a retry.
     */
    public final void onParticipantsResponse(int matchno, JSONObject response) {
        boolean success = response.optBoolean("success", false);
        if (success) {
            JSONArray participantsArray = response.optJSONArray("participants");
            if (participantsArray != null) {
                showParticipants(participantsArray);
            }
        } else {
            // Check if visibility is disabled
            boolean visibilityDisabled = response.optBoolean("visibility_disabled", false);
            if (visibilityDisabled) {
                String message = response.optString("message", "\u098f\u0987 \u09ae\u09cd\u09af\u09be\u099a\u09c7\u09b0 \u09aa\u09cd\u09b2\u09c7\u09af\u09bc\u09be\u09b0 \u09b2\u09bf\u09b8\u09cd\u099f \u09a6\u09c7\u0996\u09be\u09b0 \u0985\u09aa\u09b6\u09a8 \u098f\u09a1\u09ae\u09bf\u09a8 \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c7 \u09a6\u09bf\u09af\u09bc\u09c7\u099b\u09c7\u0964");
                participantsList.setVisibility(View.GONE);
                showMessage("Player Visibility Disabled", message);
            } else {
                String error = response.optString("error", "Failed to fetch participants");
                showDialog("Participants Error", error, true, () -> fetchParticipants(matchno));
            }
        }
    }

    /**
     * Same split as onRulesError: 401 gets a message only, and everything else can retry
     * fetchParticipants for the same match.
     */
    public final void onParticipantsError(int matchno, VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            showMessage("Session Expired", "Your session has expired. Please login again.");
        } else {
            showDialog("Network Error", "Failed to load participants. Please check your internet connection.", true,
                    () -> fetchParticipants(matchno));
        }
    }

    /**
     * An empty array only sets the empty-state text and leaves the list's visibility as it was.
     * Each entry that is a JSON object becomes a Participant, and other entries are skipped.
     * Missing numbers read as 0, missing strings as empty and the two flags as false. A missing
     * matchno falls back to this activity's matchNo, which the rename request sends later. The
     * list becomes visible once a valid entry is read, and the adapter is refreshed in every case.
     */
    public final void showParticipants(JSONArray participantsArray) {
        if (participantsArray.length() == 0) {
            emptyParticipantsView.setText("No Participants Registered");
        } else {
            for (int i = 0; i < participantsArray.length(); i++) {
                JSONObject participantObj = participantsArray.optJSONObject(i);
                if (participantObj != null) {
                    String playerName = participantObj.optString("player_name");
                    int participantId = participantObj.optInt("id");
                    int userId = participantObj.optInt("user_id");
                    String status = participantObj.optString("status");
                    int wonAmount = participantObj.optInt("wonamount");
                    int totalKill = participantObj.optInt("totalkill");
                    boolean canEditName = participantObj.optBoolean("can_edit_name", false);
                    boolean isCurrentUser = participantObj.optBoolean("is_current_user", false);
                    int participantMatchNo = participantObj.optInt("matchno", matchNo);

                    participantsList.setVisibility(View.VISIBLE);
                    Participant participant = new Participant(playerName, participantId, userId, status, wonAmount, totalKill, canEditName, isCurrentUser, participantMatchNo);
                    participants.add(participant);
                }
            }
        }
        participantAdapter.refresh();
    }

    /**
     * Builds Rule objects and an HTML string joined by <br>; for example, rules "A" and "B" give
     * "A<br>B". The card is shown once the first object entry is read. The text view is set again
     * after every entry, so the final set holds all rules. The Rule list is local and is dropped
     * when the method returns.
     */
    private void showRules(JSONArray rulesArray) {
        List<Rule> rules = new ArrayList<>();
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < rulesArray.length(); i++) {
            JSONObject ruleJson = rulesArray.optJSONObject(i);
            if (ruleJson != null) {
                int id = ruleJson.optInt("id");
                String ruleText = ruleJson.optString("rule_text");
                String ruleCategory = ruleJson.optString("rule_category");
                String createdAt = ruleJson.optString("created_at");
                String updatedAt = ruleJson.optString("updated_at");
                rulesCard.setVisibility(View.VISIBLE);
                Rule rule = new Rule(id, ruleText, ruleCategory, createdAt, updatedAt);
                rules.add(rule);
                // The rules so far are rendered as HTML in legacy mode, one per line.
                html.append(html.length() == 0 ? "" : "<br>").append(ruleText);
                rulesTextView.setText(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    /**
     * Inflates the rename layout, fills both the current-name label and the input with the
     * participant's name, and wires the buttons. Cancel only dismisses. Save runs validation and,
     * if it passes, the request, and the dialog stays open until the server replies. The dialog
     * can also be cancelled by tapping outside it.
     */
    public final void showEditNameDialog(Participant participant, int position) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_player_name, null);
        TextView tvCurrentName = dialogView.findViewById(R.id.tv_current_name);
        TextInputLayout etLayout = dialogView.findViewById(R.id.et_player_name_layout);
        TextInputEditText etPlayerName = dialogView.findViewById(R.id.et_player_name);
        LinearLayout loadingContainer = dialogView.findViewById(R.id.loading_container);
        LinearLayout buttonsContainer = dialogView.findViewById(R.id.buttons_container);
        MaterialButton cancelButton = dialogView.findViewById(R.id.button_cancel);
        MaterialButton saveButton = dialogView.findViewById(R.id.button_save);
        tvCurrentName.setText(participant.getPlayerName());
        etPlayerName.setText(participant.getPlayerName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Guarded because getWindow can return null before the dialog is attached.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_transparent_bg);
        cancelButton.setOnClickListener(v -> onCloseClicked(dialog, v));
        saveButton.setOnClickListener(v -> validateAndSaveName(etPlayerName, etLayout, loadingContainer, buttonsContainer, participant, position, dialog, v));
        dialog.show();
    }

    /**
     * Checks the trimmed name in order: empty, shorter than 2 characters, longer than 50. The
     * first failed check sets the field error and stops; for example, "  A " trims to "A" and
     * fails the 2-character rule. When all checks pass, the error is cleared, the spinner shows,
     * the input is disabled and the Save and Cancel buttons are hidden with their container. This
     * prevents a second submit while the request is pending.
     */
    public final void validateAndSaveName(TextInputEditText etPlayerName, TextInputLayout etLayout, LinearLayout loadingContainer, LinearLayout buttonsContainer, Participant participant, int position, AlertDialog dialog, View v) {
        String newPlayerName = etPlayerName.getText() != null ? etPlayerName.getText().toString().trim() : "";
        if (newPlayerName.isEmpty()) {
            etLayout.setError("Player name cannot be empty");
            return;
        }
        if (newPlayerName.length() < 2) {
            etLayout.setError("Name must be at least 2 characters");
            return;
        }
        if (newPlayerName.length() > 50) {
            etLayout.setError("Name cannot exceed 50 characters");
            return;
        }
        etLayout.setError(null);
        loadingContainer.setVisibility(View.VISIBLE);
        buttonsContainer.setVisibility(View.GONE);
        etPlayerName.setEnabled(false);
        submitPlayerName(participant, newPlayerName, position, dialog, loadingContainer, buttonsContainer, etPlayerName);
    }

    /**
     * Sends the participant's matchno, id and new name to edit_player_name.php. Each failure path
     * has to undo the locked state set by validateAndSaveName. A JSON build error restores the
     * spinner, buttons and input here, while a missing token dismisses the whole dialog.
     */
    public final void submitPlayerName(Participant participant, String newPlayerName, int position, AlertDialog dialog, LinearLayout loadingContainer, LinearLayout buttonsContainer, TextInputEditText etPlayerName) {
        String accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            showMessage("Authentication Error", "Authentication required. Please login again.");
            dialog.dismiss();
            return;
        }
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/edit_player_name.php";
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("matchno", participant.getMatchNo());
            requestData.put("participant_id", participant.getId());
            requestData.put("new_player_name", newPlayerName);
        } catch (Exception e) {
            e.printStackTrace();
            loadingContainer.setVisibility(View.GONE);
            buttonsContainer.setVisibility(View.VISIBLE);
            etPlayerName.setEnabled(true);
            showMessage("Request Error", "Error creating request data.");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                response -> onEditNameResponse(newPlayerName, position, dialog, loadingContainer, buttonsContainer, etPlayerName, response),
                error -> onEditNameError(loadingContainer, buttonsContainer, etPlayerName, dialog, error)
        ) {
            // Same header set as the other two requests.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };
        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * On success the name returned by the server, if any, replaces the typed one. The adapter
     * renames the row at the position captured when the dialog opened. On refusal the dialog is
     * unlocked and stays open, so the user can correct the name and save again.
     */
    public final void onEditNameResponse(String newPlayerName, int position, AlertDialog dialog, LinearLayout loadingContainer, LinearLayout buttonsContainer, TextInputEditText etPlayerName, JSONObject response) {
        boolean success = response.optBoolean("success", false);
        if (success) {
            String updatedName = response.optString("new_player_name", newPlayerName);
            participantAdapter.renameParticipant(position, updatedName);
            Toast.makeText(this, "Player name updated successfully!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            String error = response.optString("error", "Failed to update player name");
            loadingContainer.setVisibility(View.GONE);
            buttonsContainer.setVisibility(View.VISIBLE);
            etPlayerName.setEnabled(true);
            showMessage("Update Failed", error);
        }
    }

    /**
     * Unlocks the dialog first and then checks the status. 401 and 403 show their message and
     * close the dialog. Any other status, or no response at all, shows a network message and
     * leaves the dialog open and editable.
     */
    public final void onEditNameError(LinearLayout loadingContainer, LinearLayout buttonsContainer, TextInputEditText etPlayerName, AlertDialog dialog, VolleyError error) {
        loadingContainer.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.VISIBLE);
        etPlayerName.setEnabled(true);
        if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == 401) {
                showMessage("Session Expired", "Your session has expired. Please login again.");
                dialog.dismiss();
                return;
            } else if (error.networkResponse.statusCode == 403) {
                showMessage("Not Allowed", "You are not allowed to edit this player name.");
                dialog.dismiss();
                return;
            }
        }
        showMessage("Network Error", "Failed to update player name. Please check your connection.");
    }

    /**
     * A message dialog with only the OK button and no retry.
     */
    public final void showMessage(String title, String message) {
        showDialog(title, message, false, null);
    }

    /**
     * Builds a dialog from dialog_message. The retry button is shown only when showRetry is true
     * and an action is given. Tapping it dismisses this dialog before running the action, so a
     * retry that fails again opens a fresh dialog instead of stacking on this one.
     */
    public final void showDialog(String title, String message, boolean showRetry, Runnable retryAction) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        MaterialButton retryButton = dialogView.findViewById(R.id.button_retry);
        MaterialButton okButton = dialogView.findViewById(R.id.button_ok);
        tvTitle.setText(title);
        tvMessage.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_transparent_bg);
        if (showRetry && retryAction != null) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(v -> dismissAndRun(dialog, retryAction, v));
        } else {
            retryButton.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(v -> onDismissClicked(dialog, v));
        dialog.show();
    }

    /**
     * Parses a multi-line room string such as "Room ID: 12345\nPassword: abc" by splitting on
     * "\n", removing each label and trimming, which gives "12345" and "abc". Parsing runs only
     * when both labels appear somewhere in the string, and a line counts only if it starts with
     * its label.
     */
    public final void showRoomDetails(String roomId, String matchTitle) {
        String roomIdValue = "";
        String passwordValue = "";
        if (roomId.contains("Room ID:") && roomId.contains("Password:")) {
            String[] parts = roomId.split("\n");
            for (String part : parts) {
                if (part.startsWith("Room ID:")) {
                    roomIdValue = part.replace("Room ID:", "").trim();
                } else if (part.startsWith("Password:")) {
                    passwordValue = part.replace("Password:", "").trim();
                }
            }
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_room_details, null);
        TextView tvMatchTitle = dialogView.findViewById(R.id.tv_match_title);
        TextView tvStatus = dialogView.findViewById(R.id.tv_status);
        ImageView ivStatusIcon = dialogView.findViewById(R.id.iv_status_icon);
        LinearLayout llDetailsContainer = dialogView.findViewById(R.id.ll_details_container);
        TextView tvRoomId = dialogView.findViewById(R.id.tv_room_id);
        TextView tvPassword = dialogView.findViewById(R.id.tv_password);
        ImageView ivCopyRoomId = dialogView.findViewById(R.id.iv_copy_room_id);
        ImageView ivCopyPassword = dialogView.findViewById(R.id.iv_copy_password);
        MaterialButton okButton = dialogView.findViewById(R.id.button_room_ok);
        tvMatchTitle.setText(matchTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_transparent_bg);
        // The details and the copy icons are set up only when both values are non-empty.
        // Otherwise, for example with a string that holds only a room ID, the clock icon and the
        // "available soon" text are shown.
        if (!roomIdValue.isEmpty() && !passwordValue.isEmpty()) {
            ivStatusIcon.setImageResource(R.drawable.ic_check_circle);
            tvStatus.setText("Room details are now available:");
            llDetailsContainer.setVisibility(View.VISIBLE);
            tvRoomId.setText(roomIdValue);
            tvPassword.setText(passwordValue);
            // Copied into final locals because the lambdas cannot capture the variables reassigned
            // in the parsing loop.
            String finalRoomIdValue = roomIdValue;
            ivCopyRoomId.setOnClickListener(v -> copyRoomId(finalRoomIdValue, v));
            String finalPasswordValue = passwordValue;
            ivCopyPassword.setOnClickListener(v -> copyPassword(finalPasswordValue, v));
        } else {
            ivStatusIcon.setImageResource(R.drawable.ic_clock);
            tvStatus.setText("Room details will be available soon");
        }
        okButton.setOnClickListener(v -> onOkClicked(dialog, v));
        dialog.show();
    }

    /**
     * Puts the room ID on the clipboard under the label "Room ID" and confirms with a short toast.
     */
    public final void copyRoomId(String roomId, View v) {
        copyToClipboard("Room ID", roomId);
        Toast.makeText(this, "Room ID copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copyRoomId, for the password.
     */
    public final void copyPassword(String password, View v) {
        copyToClipboard("Password", password);
        Toast.makeText(this, "Password copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the clipboard's primary clip with a plain-text clip that carries the given label.
     */
    public final void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Dismisses before running the action, so any dialog the action opens appears without this one
     * behind it.
     */
    public static void dismissAndRun(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    /**
     * This method and the two below each only dismiss their dialog; they serve as the message OK,
     * room OK and rename Cancel click targets.
     */
    public static void onDismissClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onOkClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onCloseClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}
