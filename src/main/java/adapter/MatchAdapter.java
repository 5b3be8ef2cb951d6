/*
 * Displays a list of tournament matches in a RecyclerView and routes taps on a row to detail,
 * join, prize-info and room-status screens. Data enters through replaceMatches for a full reset,
 * or through updateMatches, which diffs against the held list with MatchDiffCallback.
 * onBindViewHolder then fills each row and skips view writes whose cached holder value already
 * matches. The countdown is refreshed separately: the host calls notifyCountdownChanged for a
 * visible range, and the payload-aware bind updates only the timer. Click listeners are attached
 * once per holder and look up the current match by adapter position when tapped.
 */
package adapter;

import androidx.core.content.ContextCompat;

import model.Match;
import model.MatchInfoBottomSheet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velbeto.bgtour.R;

import com.google.android.material.button.MaterialButton;
import com.velbeto.bgtour.Activity.JoinActivity;
import com.velbeto.bgtour.Activity.MatchActivity;
import com.velbeto.bgtour.Activity.MatchDetails;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    /**
     * Owned list that backs every position lookup. updateMatches and replaceMatches mutate it in
     * place, so getCurrentMatches hands out a new ArrayList rather than this reference.
     */
    private final List<Match> matches = new ArrayList<>();
    /**
     * Passed unchanged to the details screen as the "type" extra; the adapter itself never
     * branches on it.
     */
    private final String matchType;
    /**
     * Used for its fragment manager when the prize bottom sheet is shown.
     */
    private final MatchActivity activity;
    /**
     * Icons keyed by game type and shared by all holders, so each type's drawable is loaded from
     * resources at most once per adapter.
     */
    private final SparseArray<Drawable> drawableCache = new SparseArray<>(8);

    // Payload for countdown updates (minimal re-bind)
    private static final Object COUNTDOWN_PAYLOAD = "COUNTDOWN_TICK";

    public MatchAdapter(MatchActivity activityContext, String type) {
        this.activity = activityContext;
        this.matchType = type;
        // Stable ids let RecyclerView match rows across updates by match id, which relies on each
        // id being unique within the list.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return matches.get(position).id; // matchId
    }

    /**
     * Holds one row's views plus per-row caches of the last values written, so a rebind can skip
     * view calls whose value is already shown.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        private TextView matchNumberView;
        private int matchNumberCache = -1;
        private TextView timeView;
        private TextView winPrizeView;
        private TextView entryTypeView;
        private TextView entryFeeView;
        private TextView perKillView;
        private TextView mapView;
        private TextView spotsLeftView;
        private TextView slotsView;
        private TextView titleView;
        private ProgressBar spotsProgress;
        private ImageView gameTypeIcon;
        private TextView countdownText;
        private LinearLayout countdownLayout;
        private MaterialButton joinButton, detailsButton;
        private TextView statusView;
        private LinearLayout detailsLayout;
        private LinearLayout roomInfoLayout;
        private MaterialButton infoButton;
        private ImageView statusIcon;

        /**
         * Caches start at -1 or an empty string so the first bind writes each view. Because
         * holders are recycled, the caches describe whatever match this holder last showed, not
         * necessarily the one being bound.
         */
        private int winPrizeCache = -1;
        private String titleCache = "";
        private String timeCache = "";
        private String mapCache = "";
        private int entryFeeCache = -1;
        private int perKillCache = -1;
        private String entryTypeCache = "";
        private int capacityCache = -1;
        private int filledCache = -1;
        private int spotsLeftCache = -1;
        private String slotsCache = "";
        private int gameTypeCache = -1;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.match_title);
            timeView = itemView.findViewById(R.id.match_time);
            winPrizeView = itemView.findViewById(R.id.win_prize);
            entryTypeView = itemView.findViewById(R.id.entry_type);
            entryFeeView = itemView.findViewById(R.id.entry_fee);
            perKillView = itemView.findViewById(R.id.per_kill);
            mapView = itemView.findViewById(R.id.match_map);
            spotsLeftView = itemView.findViewById(R.id.spots_left);
            slotsView = itemView.findViewById(R.id.slots_text);
            spotsProgress = itemView.findViewById(R.id.spots_progress);
            gameTypeIcon = itemView.findViewById(R.id.game_type_icon);
            joinButton = itemView.findViewById(R.id.join_button);
            statusView = itemView.findViewById(R.id.status_text);
            countdownText = itemView.findViewById(R.id.countdown_text);
            detailsLayout = itemView.findViewById(R.id.details_layout);
            roomInfoLayout = itemView.findViewById(R.id.room_info_layout);
            detailsButton = itemView.findViewById(R.id.details_button);
            infoButton = itemView.findViewById(R.id.info_button);
            statusIcon = itemView.findViewById(R.id.status_icon);
            matchNumberView = itemView.findViewById(R.id.match_number);
            countdownLayout = itemView.findViewById(R.id.countdown_layout);
        }
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    // Snapshot copy of the current list
    public List<Match> getCurrentMatches() {
        return new ArrayList<>(matches);
    }

    /**
     * Takes an inclusive range, typically the visible rows; for first = 3 and last = 7 it marks 5
     * rows changed. NO_POSITION or an inverted range does nothing. The payload makes the bind
     * below refresh only the countdown.
     */
    public void notifyCountdownChanged(int first, int last) {
        if (first == RecyclerView.NO_POSITION || last < first) return;
        notifyItemRangeChanged(first, (last - first) + 1, COUNTDOWN_PAYLOAD);
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false);
        MatchViewHolder holder = new MatchViewHolder(view);

        // Listeners are set once per holder rather than in bind. The position is read at tap time
        // because the holder may have been rebound since, or be mid-removal, in which case
        // NO_POSITION ends the tap.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            Match match = matches.get(position);
            String roomDetails = "";

            // Room details are sent only when both id and password are non-blank; otherwise the
            // details screen receives an empty string.
            if (match.roomId != null && !match.roomId.trim().isEmpty() && match.roomPassword != null && !match.roomPassword.trim().isEmpty()) {
                roomDetails = "Room ID: " + match.roomId + "\nPassword: " + match.roomPassword;
            }

            Intent intent = new Intent(v.getContext(), MatchDetails.class);
            intent.putExtra("Title", match.title);
            intent.putExtra("entry", match.entryFee);
            intent.putExtra("perkill", match.perKill);
            intent.putExtra("map", match.map);
            intent.putExtra("matchno", match.id);
            intent.putExtra("type", matchType);
            intent.putExtra("roomid", roomDetails);
            intent.putExtra("version", match.version);
            intent.putExtra("winprize", match.winPrize);
            intent.putExtra("entrytype", match.entryType);
            intent.putExtra("timeanddate", match.date + " at " + match.time);
            v.getContext().startActivity(intent);
        });

        holder.infoButton.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Match match = matches.get(position);
            MatchInfoBottomSheet bottomSheet = new MatchInfoBottomSheet(
                    match.title,
                    match.winPrizeDetails,
                    "Total WinPrize");
            bottomSheet.show(activity.getSupportFragmentManager(), "exampleBottomSheet");
        });

        holder.detailsButton.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            showMatchDialog(v.getContext(), matches.get(position));
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        // Full bind: the static details plus the current countdown.
        bindMatchDetails(holder, matches.get(position));
        updateCountdown(holder, matches.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position, @NonNull List<Object> payloads) {
        // When the payloads hold the countdown marker, only the timer is refreshed, even if other
        // payloads came with it. An empty list, as for DiffUtil changes here whose payload is
        // null, falls back through super to the full two-argument bind.
        if (!payloads.isEmpty() && payloads.contains(COUNTDOWN_PAYLOAD)) {
            updateCountdown(holder, matches.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Writes every displayed field of a match into the holder, mostly through the change-checking
     * helpers below, then sets the join button state. Because holders are reused, views that some
     * branch alters are set again on each bind.
     */
    private void bindMatchDetails(@NonNull MatchViewHolder holder, Match match) {
        updateTextIfChanged(holder.titleView, holder.titleCache, match.title, v -> holder.titleCache = v);
        updateTextIfChanged(holder.timeView, holder.timeCache, (match.date + " at " + match.time), v -> holder.timeCache = v);
        updateTextIfChanged(holder.mapView, holder.mapCache, match.map, v -> holder.mapCache = v);

        updateTextIfChanged(holder.matchNumberView,
                String.valueOf(holder.matchNumberCache),
                "#" + match.id,
                v -> holder.matchNumberCache = match.id);

        // Amounts are compared as ints and formatted with the TK suffix only when they differ from
        // the cache.
        updateIntIfChanged(holder.winPrizeView, holder.winPrizeCache, match.winPrize, v -> {
            holder.winPrizeView.setText(v + " TK");
            holder.winPrizeCache = v;
        });
        updateIntIfChanged(holder.entryFeeView, holder.entryFeeCache, match.entryFee, v -> {
            holder.entryFeeView.setText(v + " TK");
            holder.entryFeeCache = v;
        });
        updateIntIfChanged(holder.perKillView, holder.perKillCache, match.perKill, v -> {
            holder.perKillView.setText(v + " TK");
            holder.perKillCache = v;
        });

        updateTextIfChanged(holder.entryTypeView, holder.entryTypeCache, match.entryType, v -> holder.entryTypeCache = v);

        // Zero or negative when the match is full or overfilled; the join button logic below
        // treats both as full.
        int spotsLeft = match.totalSpots - match.joinedCount;

        // Max is updated before progress so the new joined count is not clamped by an older,
        // smaller max; for example, moving max from 50 to 100 with 80 joined shows 80.
        updateProgressIfChanged(holder.spotsProgress, holder.capacityCache, match.totalSpots, v -> {
            holder.spotsProgress.setMax(v);
            holder.capacityCache = v;
        });
        updateProgressIfChanged(holder.spotsProgress, holder.filledCache, match.joinedCount, v -> {
            holder.spotsProgress.setProgress(v);
            holder.filledCache = v;
        });

        updateTextIfChanged(holder.spotsLeftView,
                String.valueOf(holder.spotsLeftCache),
                "Only " + spotsLeft + " spots are left",
                v -> holder.spotsLeftCache = spotsLeft);

        updateTextIfChanged(holder.slotsView,
                holder.slotsCache,
                (match.joinedCount + "/" + match.totalSpots),
                v -> holder.slotsCache = v);

        // Reset on each bind because a recycled holder may carry visibility from another row.
        holder.detailsLayout.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.GONE);
        bindGameTypeIcon(holder, match.gameType);

        // A joined user sees the Joined state whether registration is open or closed; only users
        // who have not joined get Match Full, Join or Registration Closed.
        if (match.registrationOpen) {
            if ("Already joined".equals(match.joinStatus)) {
                showJoinedState(holder);
            } else if (spotsLeft <= 0) {
                holder.joinButton.setText("Match Full");
                holder.joinButton.setEnabled(false);
                holder.joinButton.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_disabled));
            } else {
                holder.joinButton.setText("Join");
                holder.joinButton.setEnabled(true);
                holder.joinButton.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_join));
                // The listener captures this match and is replaced on each bind that reaches this
                // branch.
                holder.joinButton.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), JoinActivity.class);
                    intent.putExtra("id", match.id);
                    intent.putExtra("gametype", match.gameType);
                    intent.putExtra("timeanddate", match.date + " at " + match.time);
                    v.getContext().startActivity(intent);
                });
            }
        } else {
            if ("Already joined".equals(match.joinStatus)) {
                showJoinedState(holder);
            } else {
                holder.joinButton.setEnabled(false);
                holder.joinButton.setText("Registration Closed");
                holder.joinButton.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_disabled));
            }
        }
        holder.roomInfoLayout.setVisibility(View.VISIBLE);
    }

    private void showJoinedState(MatchViewHolder holder) {
        holder.joinButton.setText("Joined");
        holder.joinButton.setEnabled(false);
        holder.joinButton.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_joined));
    }

    /**
     * Null becomes an empty string, so the cache never holds null. The setter runs only when the
     * text actually changed, which keeps the cache and the view in step.
     */
    private void updateTextIfChanged(TextView view, String oldVal, String newVal, StringSetter setter) {
        if (newVal == null) newVal = "";
        if (!newVal.equals(oldVal)) {
            view.setText(newVal);
            setter.accept(newVal);
        }
    }

    // The setter is responsible for updating the view
    private void updateIntIfChanged(TextView view, int oldVal, int newVal, IntSetter setter) {
        if (newVal != oldVal) {
            setter.accept(newVal);
        }
    }

    // The setter is responsible for updating the bar
    private void updateProgressIfChanged(ProgressBar bar, int old, int newVal, IntSetter setter) {
        if (newVal != old) {
            setter.accept(newVal);
        }
    }

    /**
     * Computes the time remaining from the device clock on every call, so each countdown payload
     * tick shows a fresh value.
     */
    private void updateCountdown(@NonNull MatchViewHolder holder, Match match) {
        // A non-positive start time is shown as invalid, and the timer row's visibility is left as
        // it was.
        if(match.startTimeMillis <= 0){
            holder.countdownText.setVisibility(View.VISIBLE);
            holder.countdownText.setText("Invalid Time");
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeLeft = match.startTimeMillis - currentTime;

        // Once the start time has passed, the timer row is hidden and the text tells the user to
        // join the room.
        if (timeLeft <= 0) {
            holder.countdownText.setVisibility(View.VISIBLE);
            holder.countdownText.setText("Room Created Join Now");
            holder.countdownLayout.setVisibility(View.GONE);
            return;
        }

        // Splits the remaining milliseconds into units. For example, 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second, shown as "01d 01h:01m:01s". The int products stay in range;
        // a day is 86,400,000.
        long days = timeLeft / (1000 * 60 * 60 * 24);
        long hours = (timeLeft / (1000 * 60 * 60)) % 24;
        long minutes = (timeLeft / (1000 * 60)) % 60;
        long seconds = (timeLeft / 1000) % 60;

        StringBuilder builder = new StringBuilder(16);
        // Days appear only when at least one remains, and hours only when days or hours are
        // non-zero, so 59,000 ms shows just "00m:59s".
        if (days > 0) {
            builder.append(String.format(Locale.getDefault(), "%02dd ", days));
        }
        if (days > 0 || hours > 0) {
            builder.append(String.format(Locale.getDefault(), "%02dh:", hours));
        }
        builder.append(String.format(Locale.getDefault(), "%02dm:%02ds", minutes, seconds));

        // A holder that showed a started match has the timer row hidden, so it is shown again.
        holder.countdownLayout.setVisibility(View.VISIBLE);
        holder.countdownText.setVisibility(View.VISIBLE);
        holder.countdownText.setText(builder.toString());
    }

    /**
     * Returns early when this holder already shows the type. On a cache miss, the resource is
     * chosen from the type and stored under that type's key, so an unlisted type uses the default
     * icon but is cached under its own number.
     */
    private void bindGameTypeIcon(MatchViewHolder holder, int gameType) {
        if (holder.gameTypeCache == gameType) return;

        Drawable icon = drawableCache.get(gameType);
        if (icon == null) {
            int resId;
            switch (gameType) {
                case 0: resId = R.drawable.ic_game_type_0; break;
                case 1: resId = R.drawable.ic_game_type_1; break;
                case 2: resId = R.drawable.ic_game_type_2; break;
                case 3: resId = R.drawable.ic_game_type_3; break;
                case 4: resId = R.drawable.ic_game_type_4; break;
                case 5: resId = R.drawable.ic_game_type_5; break;
                case 6: default: resId = R.drawable.ic_game_type_default; break;
            }
            icon = ContextCompat.getDrawable(holder.itemView.getContext(), resId);
            drawableCache.put(gameType, icon);
        }
        holder.gameTypeIcon.setImageDrawable(icon);
        holder.gameTypeCache = gameType;
    }

    /**
     * Builds a one-off status dialog for the tapped match with three outcomes: joined with room
     * details, joined without them yet, or not joined.
     */
    private void showMatchDialog(Context context, Match match) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the dialog supplies its own window.
        View dialogView = inflater.inflate(R.layout.dialog_match_status, null);

        TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
        TextView statusTextView = dialogView.findViewById(R.id.dialog_status_text);
        ImageView statusIconImageView = dialogView.findViewById(R.id.dialog_status_icon);
        LinearLayout roomInfoLayout = dialogView.findViewById(R.id.dialog_room_info_layout);
        TextView roomIdTextView = dialogView.findViewById(R.id.dialog_room_id);
        TextView passwordTextView = dialogView.findViewById(R.id.dialog_password);
        ImageView copyRoomIdButton = dialogView.findViewById(R.id.copy_room_id_button);
        ImageView copyPasswordButton = dialogView.findViewById(R.id.copy_password_button);
        MaterialButton closeButton = dialogView.findViewById(R.id.close_button);

        // Ensure match title is set correctly in the dialog
        titleTextView.setText(match.title);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();

        // Guards the background change against a missing window.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }

        if ("Already joined".equals(match.joinStatus)) {
            // Details count as available only when both id and password are non-blank, the same
            // test the row click uses.
            if (match.roomId == null || match.roomId.trim().isEmpty() ||
                    match.roomPassword == null || match.roomPassword.trim().isEmpty()) {
                // Joined but details are NOT available
                statusIconImageView.setImageResource(R.drawable.ic_room_pending);
                statusIconImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
                statusTextView.setText("ম্যাচ শুরু হওয়ার ২ থেকে ৪ মিনিট আগে কাস্টমের আইডি পাসওয়ার্ড পাবেন");
            } else {
                // Joined and details are available
                statusIconImageView.setImageResource(R.drawable.ic_room_available);
                statusIconImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_green_dark));
                statusTextView.setText("Room details are now available:");
                roomInfoLayout.setVisibility(View.VISIBLE);
                roomIdTextView.setText(match.roomId);
                passwordTextView.setText(match.roomPassword);

                // Copy buttons get listeners only in this branch, where there is something to
                // copy.
                copyRoomIdButton.setOnClickListener(copyIcon -> copyRoomId(context, match, copyIcon));
                copyPasswordButton.setOnClickListener(copyIcon -> copyPassword(context, match, copyIcon));
            }
        } else {
            // Not Joined
            statusIconImageView.setImageResource(R.drawable.ic_not_joined);
            statusIconImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_red_dark));
            statusTextView.setText("আপনি এই ম্যাচে জয়েন করেননি");
        }

        closeButton.setOnClickListener(v -> dismissDialog(alertDialog, v));
        alertDialog.show();
    }

    private void copyRoomId(Context context, Match match, View copyIcon) {
        copyToClipboard(context, "Room ID", match.roomId);
        Toast.makeText(context, "Room ID copied!", Toast.LENGTH_SHORT).show();
    }

    private void copyPassword(Context context, Match match, View copyIcon) {
        copyToClipboard(context, "Password", match.roomPassword);
        Toast.makeText(context, "Password copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The label names the clip; the text replaces whatever the primary clip held before.
     */
    private void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The diff must be computed before the list is cleared, because MatchDiffCallback keeps a
     * reference to this.matches rather than a copy. Dispatching afterwards lets RecyclerView apply
     * inserts, removals, moves and changes against the new contents.
     */
    public void updateMatches(List<Match> newMatches) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new MatchDiffCallback(this.matches, newMatches));
        this.matches.clear();
        this.matches.addAll(newMatches);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Replaces everything and redraws every row, with no diff and no per-item change
     * notifications.
     */
    public void replaceMatches(List<Match> initial) {
        matches.clear();
        matches.addAll(initial);
        notifyDataSetChanged();
    }

    /**
     * Takes a primitive int, so the int helpers pass values without boxing.
     */
    private interface IntSetter {
        void accept(int value);
    }

    private interface StringSetter {
        void accept(String value);
    }
}
