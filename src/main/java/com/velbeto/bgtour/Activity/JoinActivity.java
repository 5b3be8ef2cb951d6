/*
 * Joins one match under an in-game name through the bearer-token endpoint. onCreate reads the
 * match id and time text from the intent, and the join button runs joinMatch, which sends
 * {"match_id", "player_name"} to join_match.php via sendWithAuth. A reply with "success" true
 * shows a toast and closes the screen. Any other reply, or a network failure that is not a 401,
 * shows the "Join failed" dialog.
 */
package com.velbeto.bgtour.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velbeto.bgtour.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the match given as the "id" extra under the in-game name the player enters; the server
 * takes the entry fee from the wallet.
 */
public class JoinActivity extends BaseActivity {
    public int matchId;
    public EditText playerNameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // Without an "id" extra this is -1, and that value is shown and sent as it is.
        matchId = getIntent().getIntExtra("id", -1);
        ((TextView) findViewById(R.id.joinMatchInfo)).setText("Match #" + matchId + "\n"
                + getIntent().getStringExtra("timeanddate"));
        playerNameInput = findViewById(R.id.playerNameInput);
        findViewById(R.id.joinNowButton).setOnClickListener(v -> joinMatch());
    }

    public final void joinMatch() {
        String playerName = playerNameInput.getText().toString().trim();
        if (playerName.isEmpty()) {
            // The hint is shown on the field itself instead of in a dialog, and no request is
            // made.
            playerNameInput.setError("Enter your in-game name");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("match_id", matchId);
            body.put("player_name", playerName);
        } catch (JSONException e) {
            return;
        }
        // The body is non-null, so sendWithAuth issues a POST carrying the session's bearer token.
        sendWithAuth("join_match.php", body, this::onJoinResponse, this::onJoinError);
    }

    public final void onJoinResponse(JSONObject response) {
        if (response.optBoolean("success", false)) {
            Toast.makeText(this, "Joined successfully", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showError(response.optString("error", "Could not join this match"));
        }
    }

    public final void onJoinError(VolleyError error) {
        // handleAuthError returns true for a 401 and then shows the session-expired dialog. No
        // callback is passed, so this screen does nothing more in that case.
        if (!handleAuthError(error, null)) {
            showError("Network error. Please try again.");
        }
    }

    private void showError(String message) {
        new AlertDialog.Builder(this).setTitle("Join failed").setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
