/*
 * Lists the matches the user has joined, each row showing match details, a live countdown and a
 * status badge, and fetches room details on request. onBindViewHolder fills the row, starts a
 * once-a-second countdown on the main thread and computes the badge from the match time. The Room
 * Details button sends an authenticated GET through the shared request queue. The reply may
 * replace the stored MatchInfo in the list, and a dialog then shows the room ID and password or a
 * fixed message. Countdown runnables repost themselves until removed, and they are tracked both in
 * pendingTimers and as each timer view's tag so they can be cancelled.
 */
package adapter;

import com.velbeto.bgtour.R;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.google.android.material.button.MaterialButton;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.MatchInfo;
import app.data.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMatchesAdapter extends RecyclerView.Adapter<MyMatchesAdapter.MyMatchesViewHolder> {

    /**
     * Held by reference; replaceMatch writes into this same list, so the caller's list sees the
     * replacement too.
     */
    public List<MatchInfo> matches;
    /**
     * Bound to the main looper so countdown runnables run on the UI thread and may change views
     * directly.
     */
    public Handler mainHandler;
    /**
     * Keyed by adapter position; binding the same position again cancels and replaces the earlier
     * entry through cancelTimer.
     */
    public Map<Integer, Runnable> pendingTimers; // Store pending timers

    public MyMatchesAdapter(List<MatchInfo> matches) {
        this.matches = matches;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingTimers = new HashMap<>();
    }
    /**
     * Built once when the class is loaded, from a value returned by NativeUtils and passed through
     * StringEncryptionUtil.decrypt, with the endpoint path appended.
     */
    public static final String matchesUrl =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_my_matches.php";

    // Clears all pending timers
    public void clearTimers() {
        // Removing each runnable from the handler drops its queued run, and because every tick
        // reposts only from inside run, this also ends its repeat chain.
        for (Runnable runnable : pendingTimers.values()) {
            mainHandler.removeCallbacks(runnable);
        }
        // Holder tags may still point at these runnables, but a later removeCallbacks on one that
        // is no longer queued has no effect.
        pendingTimers.clear();
    }

    @NonNull
    @Override
    public MyMatchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_matches, parent, false);
        return new MyMatchesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMatchesViewHolder holder, int position) {
        MatchInfo match = matches.get(position);

        holder.titleView.setText(match.getMatchTitle());

        // Show match time if present, otherwise join time
        String timeText;
        if (match.getMatchTime() != null && !match.getMatchTime().trim().isEmpty()) {
            timeText = "Match: " + match.getMatchTime();
        } else {
            timeText = "Joined: " + match.getJoinTime();
        }
        holder.timeView.setText(timeText);

        holder.entryFeeView.setText("TK " + match.getEntryFee());
        holder.matchNumberView.setText("#" + match.getMatchNo());
        // The index is 1-based, so position 0 shows "1"; it is recomputed on every bind, so it
        // reflects inserts only once the affected rows are rebound.
        holder.indexView.setText(String.valueOf(position + 1));
        holder.prizeView.setText("Won: TK " + match.getWinAmount());

        holder.detailsButton.setText("Room Details");
        holder.detailsButton.setVisibility(View.VISIBLE);

        // The lambda captures this bind's MatchInfo; after replaceMatch swaps the list entry,
        // notifyItemChanged rebinds the row and the button then uses the new object.
        holder.detailsButton.setOnClickListener(v -> onRoomDetailsClicked(match, v));

        // The countdown text refreshes every second, but the badge is computed only here, so it
        // changes only when the row is bound again.
        startCountdown(holder, match, position);
        updateStatusBadge(holder, match);
    }

    /**
     * Uses the clicked view's context for both the progress dialog and the result dialog.
     */
    public final void onRoomDetailsClicked(MatchInfo match, View view) {
        Context context = view.getContext();
        fetchRoomDetails(context, match);
    }

    /**
     * The progress dialog cannot be cancelled, so the response and error handlers must both
     * dismiss it first. Requests go through the app's one queue.
     */
    public final void fetchRoomDetails(Context context, MatchInfo match) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching room details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The match number is sent as the match_id query parameter, e.g. match 42 requests
        // matchesUrl followed by "?match_id=42".
        String url = matchesUrl + "?match_id=" + match.getMatchNo();

        // The body is null because this is a GET; Volley delivers both callbacks on the main
        // thread, so they can dismiss the dialog and show UI directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> onRoomDetailsResponse(progressDialog, match, context, response),
                error -> onRoomDetailsError(progressDialog, context, match, error)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                SessionManager.getInstance(context).addAuthHeader(headers);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(context).add(request);
    }

    public final void onRoomDetailsResponse(ProgressDialog progressDialog, MatchInfo match,
                                            Context context, JSONObject response) {
        progressDialog.dismiss();
        try {
            // getJSONArray throws if "matches" is missing or not an array, and the catch below
            // then shows the dialog with the match already held.
            JSONArray matchesArray = response.getJSONArray("matches");

            // The reply may list several matches; only an entry whose matchno equals this match's
            // number is used, and the first such entry that fromJson turns into an object wins.
            if (matchesArray != null && matchesArray.length() > 0) {
                for (int i = 0; i < matchesArray.length(); i++) {
                    JSONObject matchObj = matchesArray.getJSONObject(i);
                    int matchNo = matchObj.getInt("matchno");

                    if (matchNo == match.getMatchNo()) {
                        // If fromJson returns null, the loop keeps scanning; if no entry
                        // qualifies, the dialog after the loop uses the old match.
                        MatchInfo updatedMatch = MatchInfo.fromJson(matchObj);
                        if (updatedMatch != null) {
                            // The replacement comes before the dialog, so the row is rebound with
                            // the fresh data whatever the user then does with the dialog.
                            replaceMatch(match, updatedMatch);
                            showRoomDialog(context, updatedMatch);
                            return;
                        }
                    }
                }
            }

            // If no room details found, show the default dialog
            showRoomDialog(context, match);

        } catch (Exception e) {
            // Any exception while reading the reply still ends in a dialog, so every tap gets a
            // visible answer.
            showRoomDialog(context, match);
        }
    }

    public final void onRoomDetailsError(ProgressDialog progressDialog, Context context,
                                         MatchInfo match, VolleyError error) {
        progressDialog.dismiss();

        // A 401 shows only a toast and no dialog; any other failure, including one with no network
        // response at all, shows the dialog built from the match already held.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            Toast.makeText(context, "Session expired. Please login again.", Toast.LENGTH_SHORT).show();
            return;
        }

        showRoomDialog(context, match);
    }

    public final void updateStatusBadge(MyMatchesViewHolder holder, MatchInfo match) {
        String matchDateTimeStr = match.getMatchTime();

        // A missing or blank time is shown as upcoming, the same result as an unparsable one
        // further down.
        if (matchDateTimeStr == null || matchDateTimeStr.trim().isEmpty()) {
            holder.statusView.setText("UPCOMING");
            holder.statusView.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            holder.itemView.getContext(), R.color.cq_live_blue));
            return;
        }

        // Parse the match datetime string
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm a", Locale.ENGLISH);
        Date matchDateTime = null;

        try {
            // The "at" format is tried first, then "yyyy-MM-dd HH:mm:ss". The server writes the AM/PM
            // marker in English, whatever the device's language.
            matchDateTime = sdf.parse(matchDateTimeStr);
        } catch (ParseException e) {
            // Fallback for a 24-hour time with seconds, tried only after the "at" pattern fails.
            SimpleDateFormat sdf24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                matchDateTime = sdf24.parse(matchDateTimeStr);
            } catch (ParseException e2) {
                // If both parsing attempts fail, treat the match as upcoming
                matchDateTime = null;
            }
        }

        // If parsing failed, default to UPCOMING status
        if (matchDateTime == null) {
            holder.statusView.setText("UPCOMING");
            holder.statusView.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            holder.itemView.getContext(), R.color.cq_live_blue));
            return;
        }

        // Get current time and calculate time difference
        long currentTime = System.currentTimeMillis();
        long matchTime = matchDateTime.getTime();
        // Positive once the start time has passed, e.g. five minutes after the start this is
        // 300000 ms; parsing uses the device's default time zone, so the device clock and zone
        // decide the result.
        long timeDifference = currentTime - matchTime;

        // Define match duration (20 minutes = 1200000 milliseconds)
        long matchDuration = 20 * 60 * 1000L; // 20 minutes in milliseconds

        // Three bands: a negative difference is UPCOMING, 0 to 1199999 ms is ONGOING, and from
        // exactly 1200000 ms onward it is COMPLETED.
        if (timeDifference < 0) {
            // Match is upcoming
            holder.statusView.setText("UPCOMING");
            holder.statusView.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            holder.itemView.getContext(), R.color.cq_live_blue));
        } else if (timeDifference >= 0 && timeDifference < matchDuration) {
            // Match is currently ongoing (within 20 minutes of start time)
            holder.statusView.setText("ONGOING");
            holder.statusView.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            holder.itemView.getContext(), R.color.cq_red));
        } else {
            // Match has been completed (more than 20 minutes after start time)
            holder.statusView.setText("COMPLETED");
            holder.statusView.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            holder.itemView.getContext(), R.color.cq_secondary));
        }
    }

    /**
     * Always cancels this position's timer and the holder's previous one first, so a recycled row
     * never keeps ticking for its old match.
     */
    public final void startCountdown(MyMatchesViewHolder holder, MatchInfo match, int position) {
        // Cancel previous timer for this position and the one this holder ran before
        cancelTimer(position);
        // Needed because cancelTimer only looks at the current position, while a recycled holder
        // may have run a timer under a different position before.
        if (holder.timerView.getTag() instanceof Runnable) {
            mainHandler.removeCallbacks((Runnable) holder.timerView.getTag());
        }

        String matchDateTimeStr = match.getMatchTime();
        // With no match time no runnable is started, so the row shows a fixed placeholder instead
        // of a countdown.
        if (matchDateTimeStr == null || matchDateTimeStr.trim().isEmpty()) {
            holder.timerView.setText("--:--:--");
            return;
        }

        // Each tick redraws the text and reposts itself one second later, so it keeps running
        // until it is removed from mainHandler; the captured holder and time string never change
        // for this runnable.
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                updateTimerText(holder.timerView, matchDateTimeStr);
                mainHandler.postDelayed(this, 1000);
            }
        };

        // Stored before posting so that cancelTimer and a later bind of this holder can find it.
        pendingTimers.put(position, timerRunnable);
        holder.timerView.setTag(timerRunnable);
        // post rather than postDelayed, so the first text appears on the next turn of the main
        // loop instead of after a second.
        mainHandler.post(timerRunnable);
    }

    /**
     * Does nothing for a position with no stored timer; otherwise it removes both the queued
     * callback and the map entry.
     */
    public final void cancelTimer(int position) {
        Runnable existingTimer = pendingTimers.get(position);
        if (existingTimer != null) {
            mainHandler.removeCallbacks(existingTimer);
            pendingTimers.remove(position);
        }
    }

    /**
     * Only two forms are accepted here, the "at" form and the same 12-hour form without "at"; any
     * other string ends with a grey "--:--:--".
     */
    public final void updateTimerText(TextView timerView, String matchDateTimeStr) {
        try {
            // Parse the match datetime string
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm a", Locale.ENGLISH);
            Date matchDateTime = sdf.parse(matchDateTimeStr);

            if (matchDateTime == null) {
                timerView.setText("--:--:--");
                return;
            }

            long currentTime = System.currentTimeMillis();
            // Zero or less means the start time has been reached, and the text switches to "Join
            // in Room" in red.
            long timeRemaining = matchDateTime.getTime() - currentTime;

            if (timeRemaining <= 0) {
                // If match time has passed, show "Join in Room"
                timerView.setText("Join in Room");
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_red_dark));
                return;
            }

            // Convert to days, hours, minutes, seconds
            long days = timeRemaining / (24 * 60 * 60 * 1000);
            long hours = (timeRemaining % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minutes = (timeRemaining % (60 * 60 * 1000)) / (60 * 1000);
            long seconds = (timeRemaining % (60 * 1000)) / 1000;

            String countdownText;

            // Leading zero units are dropped: 45 minutes 5 seconds shows as "45:05", while exactly
            // one hour shows as "01:00:00".
            if (days > 0) {
                // If more than a day, show days, hours, minutes, seconds
                countdownText = String.format(Locale.getDefault(), "%dd %02d:%02d:%02d",
                        days, hours, minutes, seconds);
            } else if (hours > 0) {
                // If more than an hour, show hours:minutes:seconds
                countdownText = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        hours, minutes, seconds);
            } else {
                // If less than an hour, show only minutes:seconds
                countdownText = String.format(Locale.getDefault(), "%02d:%02d",
                        minutes, seconds);
            }

            timerView.setText(countdownText);

            // Set color based on time remaining
            if (days > 0) {
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_blue_dark));
            } else if (hours > 0) {
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_green_dark));
            } else if (minutes >= 10) {
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_green_dark));
            } else if (minutes >= 5) {
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_orange_dark));
            } else {
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.holo_red_dark));
            }

        } catch (ParseException e) {
            // After the "at" pattern fails, the string is tried without "at"; if that parses, it
            // is rewritten in the "at" form and the method calls itself once.
            e.printStackTrace();
            // If parsing fails with the new format, try the old format
            try {
                SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                Date matchDateTimeOld = sdfOld.parse(matchDateTimeStr);

                // The rebuilt string matches the first pattern, so the nested call sets the text
                // and colour itself and the recursion stops there.
                if (matchDateTimeOld != null) {
                    // If old format parses, convert to new format and try again
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm a", Locale.ENGLISH);
                    String newDateStr = newFormat.format(matchDateTimeOld);
                    updateTimerText(timerView, newDateStr);
                    return;
                }
            } catch (ParseException e2) {
                // If both formats fail, show error
                timerView.setText("--:--:--");
                timerView.setTextColor(timerView.getContext().getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    /**
     * Shows the room dialog, with room ID and password when both are available
     */
    public final void showRoomDialog(Context context, MatchInfo match) {
        // Inflated with a null parent because AlertDialog provides the container through setView.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.room_details_dialog, null);

        TextView tvMatchTitle = dialogView.findViewById(R.id.tvMatchTitle);
        TextView tvRoomDetailsMessage = dialogView.findViewById(R.id.tvRoomDetailsMessage);
        ImageView ivInfoBadge = dialogView.findViewById(R.id.ivInfoBadge);

        // Room details container
        LinearLayout roomDetailsContainer = dialogView.findViewById(R.id.roomDetailsContainer);
        TextView tvRoomId = dialogView.findViewById(R.id.tvRoomId);
        TextView tvPassword = dialogView.findViewById(R.id.tvPassword);
        ImageView ivCopyRoomId = dialogView.findViewById(R.id.ivCopyRoomId);
        ImageView ivCopyPassword = dialogView.findViewById(R.id.ivCopyPassword);

        MaterialButton btnOk = dialogView.findViewById(R.id.btnOk);

        tvMatchTitle.setText(match.getMatchTitle());

        // Create dialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();

        // Guarded because getWindow may return null, in which case the default dialog background
        // stays.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }

        // Check if room details are available
        String roomId = match.getRoomId();
        String password = match.getPassword();
        // A null, blank or literal "null" value in any letter case counts as missing, e.g. roomId
        // "NULL" hides the room details.
        boolean hasRoomDetails = roomId != null && !roomId.trim().isEmpty() && !roomId.equalsIgnoreCase("null");
        boolean hasPassword = password != null && !password.trim().isEmpty() && !password.equalsIgnoreCase("null");

        // Both values must be present; with only one, the fallback message is shown and the
        // details container stays hidden.
        if (hasRoomDetails && hasPassword) {
            // Room details are available - show them
            ivInfoBadge.setImageResource(R.drawable.ic_server_status_ok);
            ivInfoBadge.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_green_dark));
            tvRoomDetailsMessage.setText("Room details are now available:");
            roomDetailsContainer.setVisibility(View.VISIBLE);

            tvRoomId.setText(roomId);
            tvPassword.setText(password);

            // The listeners capture the checked strings, so the copied values are exactly the ones
            // the dialog displays.
            ivCopyRoomId.setOnClickListener(v -> copyRoomId(context, roomId, v));
            ivCopyPassword.setOnClickListener(v -> copyPassword(context, password, v));

        } else {
            // Room details not available - show default message
            ivInfoBadge.setImageResource(R.drawable.ic_translations);
            ivInfoBadge.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_orange_dark));

            tvRoomDetailsMessage.setText("\u09ae\u09cd\u09af\u09be\u099a \u09b6\u09c1\u09b0\u09c1 \u09b9\u0993\u09af\u09bc\u09be\u09b0 \u09e8 \u09a5\u09c7\u0995\u09c7 \u09ea \u09ae\u09bf\u09a8\u09bf\u099f \u0986\u0997\u09c7 \u0995\u09be\u09b8\u09cd\u099f\u09ae\u09c7\u09b0 \u0986\u0987\u09a1\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09aa\u09be\u09ac\u09c7\u09a8");

            roomDetailsContainer.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The label names the clip, and only the text is what gets pasted.
     */
    private void copyToClipboard(Context context, String label, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public final void copyRoomId(Context context, String roomId, View view) {
        copyToClipboard(context, "Room ID", roomId);
        Toast.makeText(context, "Room ID copied!", Toast.LENGTH_SHORT).show();
    }

    public final void copyPassword(Context context, String password, View view) {
        copyToClipboard(context, "Password", password);
        Toast.makeText(context, "Password copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the row by match number rather than by object identity, so it works when the list
     * holds a different instance; only the first hit is replaced and only that row is rebound, and
     * without a hit the list stays unchanged.
     */
    public final void replaceMatch(MatchInfo oldMatch, MatchInfo newMatch) {
        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i).getMatchNo() == oldMatch.getMatchNo()) {
                matches.set(i, newMatch);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    /**
     * Each view is looked up once per holder; timerView's tag also carries the countdown runnable
     * this holder is running.
     */
    public class MyMatchesViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, indexView, timeView, matchNumberView;
        public TextView entryFeeView, prizeView, detailsButton;
        public TextView timerView, statusView;

        public MyMatchesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.my_match_title);
            indexView = itemView.findViewById(R.id.my_match_index);
            timeView = itemView.findViewById(R.id.my_match_time);
            matchNumberView = itemView.findViewById(R.id.my_match_id);
            entryFeeView = itemView.findViewById(R.id.my_match_entry_fee);
            prizeView = itemView.findViewById(R.id.my_match_prize);
            detailsButton = itemView.findViewById(R.id.my_match_details_button);
            timerView = itemView.findViewById(R.id.my_match_timer);
            statusView = itemView.findViewById(R.id.my_match_status);
        }
    }
}
