/*
 * Shows a list of finished matches, one row per Match, and opens SeeResultView when a row is
 * tapped. onCreateViewHolder inflates match_result_item, and the view holder looks up its child
 * views once. onBindViewHolder then fills those views from the Match at that position through the
 * holder's static getters. It also hides the progress, countdown, join and detail views and picks
 * a rank icon. The list given to the constructor is read directly on each bind and count, and no
 * copy is kept.
 */
package adapter;

import androidx.core.content.ContextCompat;

import app.model.Match;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.velbeto.bgtour.Activity.SeeResultView;

import com.velbeto.bgtour.R;

import java.util.List;

public class MatchResultsAdapter extends RecyclerView.Adapter<MatchResultsAdapter.MatchResultViewHolder> {
    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder read it directly, so it
     * must not be null and positions must stay within its size.
     */
    public List<Match> matches;
    public MatchResultsAdapter(List<Match> matches) {
        this.matches = matches;
    }


    /**
     * The viewType is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView adds the row to the parent itself.
     */
    @NonNull
    @Override
    public MatchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_result_item, parent, false);
        return new MatchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchResultViewHolder holder, int position) {



        // Declared final so the click listener created below can capture this row's Match; each
        // bind installs a new listener, replacing the one left from the row's earlier use.
        final Match match = matches.get(position);

        // Bind data to the views in the item

        MatchResultViewHolder.getTitleView(holder).setText(match.matchTitle);
        // The match number gets a '#' prefix, e.g. matchNo 42 is shown as "#42".
        MatchResultViewHolder.getSubtitleView(holder).setText("#"+ String.valueOf(match.matchNo));

        // Date and time are joined with " at ", so a date D and time T show as "D at T".
        MatchResultViewHolder.getDateTimeView(holder).setText(match.date+" at "+ match.time);
        MatchResultViewHolder.getMatchTypeView(holder).setText(match.matchType);
        // Only the prize gets the " TK" suffix, e.g. winPrize 500 shows as "500 TK"; entry fee and
        // per-kill below are shown as bare numbers.
        MatchResultViewHolder.getPrizeView(holder).setText(String.valueOf(match.winPrize)+" TK");
        MatchResultViewHolder.getEntryFeeView(holder).setText(String.valueOf(match.entryFee));
        MatchResultViewHolder.getPerKillView(holder).setText(String.valueOf(match.perKill));

        // Result rows never show progress or a countdown, so both views are hidden again on every
        // bind, including on recycled rows.
        MatchResultViewHolder.getProgressBar(holder).setVisibility(View.GONE);

        MatchResultViewHolder.getTimeLeftView(holder).setVisibility(View.GONE);


        // Rank values 0 to 5 each choose their own drawable; any other value sets no drawable
        // here, so the image view keeps whatever it already held.
        if (match.rank == 0) {
                    MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_test));
        } else if (match.rank == 1) {
            MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_one));
        } else if (match.rank  == 2) {
            MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_two));
        } else if (match.rank  == 3) {
            MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_three));
        } else if (match.rank  == 4) {
            MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_disqualified));
        } else if (match.rank  == 5) {
            MatchResultViewHolder.getRankIconView(holder).setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_ranking_failed));
        }

        // The join button and detail view are hidden on every row, leaving the whole row as the
        // only tap target.
        MatchResultViewHolder.getJoinButton(holder).setVisibility(View.GONE);
        MatchResultViewHolder.getDetailView(holder).setVisibility(View.GONE);


        // A tap starts SeeResultView with the title, date, time, prize, per-kill, entry fee and
        // match number as extras under lowercase keys; the receiving screen must read these exact
        // key names, and rank and match type are not passed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Get the current match data for this item
                Intent openPlayerUpdateActivity = new Intent(view.getContext(), SeeResultView.class);

                // Pass relevant data to the new activity using Intent extras
                openPlayerUpdateActivity.putExtra("matchtitle", match.matchTitle);
                openPlayerUpdateActivity.putExtra("date", match.date);
                openPlayerUpdateActivity.putExtra("time", match.time);
                openPlayerUpdateActivity.putExtra("winprize", match.winPrize);
                openPlayerUpdateActivity.putExtra("perkill", match.perKill);
                openPlayerUpdateActivity.putExtra("entryfee", match.entryFee);
                openPlayerUpdateActivity.putExtra("matchno", match.matchNo);

                // Start the new activity
                view.getContext().startActivity(openPlayerUpdateActivity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    // Inner class for the ViewHolder
    public class MatchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView; // Match title
        public TextView dateTimeView; // Match date and time
        public TextView prizeView; // Match prize
        public TextView labelView;

        public TextView subtitleView;

        public TextView entryFeeView; // Entry fee
        public TextView perKillView; // Per kill reward
        public TextView matchTypeView; // Match type
        public TextView timeLeftView;
        public TextView detailView;
        public MaterialButton joinButton; // Join button

        public ProgressBar progressBar;

        public ImageView rankIconView;

        /**
         * Each lookup runs once per holder and the references are reused on every bind;
         * findViewById returns null for an id missing from match_result_item, and the first
         * setText on that field would then throw.
         */
        public MatchResultViewHolder(@NonNull View itemView) {
            super(itemView);

            // Initialize the views
            titleView = itemView.findViewById(R.id.match_title);
            dateTimeView = itemView.findViewById(R.id.match_date_time);
            prizeView = itemView.findViewById(R.id.match_prize);
            labelView = itemView.findViewById(R.id.match_label);
            entryFeeView = itemView.findViewById(R.id.match_entry_fee);
            perKillView = itemView.findViewById(R.id.match_per_kill);
            matchTypeView = itemView.findViewById(R.id.match_type);
            timeLeftView = itemView.findViewById(R.id.match_time_left);
            detailView = itemView.findViewById(R.id.match_details_button);
            progressBar = itemView.findViewById(R.id.match_progress);
            rankIconView = itemView.findViewById(R.id.match_rank_icon);
            joinButton = itemView.findViewById(R.id.join_button);
            subtitleView = itemView.findViewById(R.id.match_subtitle);
        }

        /**
         * Each static getter takes the holder explicitly and only returns the matching field, so
         * reading the field directly gives the same view.
         */
        public static TextView getTitleView(MatchResultViewHolder matchViewHolder) {

            return matchViewHolder.titleView;
        }

        public static TextView getDateTimeView(MatchResultViewHolder matchViewHolder) {

            return matchViewHolder.dateTimeView;
        }

        public static MaterialButton getJoinButton(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.joinButton;
        }

        public static TextView getDetailView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.detailView;
        }

        public static TextView getSubtitleView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.subtitleView;
        }

        public static TextView getMatchTypeView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.matchTypeView;
        }

        public static TextView getPrizeView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.prizeView;
        }

        public static TextView getEntryFeeView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.entryFeeView;
        }

        public static TextView getPerKillView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.perKillView;
        }

        public static ProgressBar getProgressBar(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.progressBar;
        }

        public static TextView getTimeLeftView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.timeLeftView;
        }

        public static ImageView getRankIconView(MatchResultViewHolder matchViewHolder) {
            return matchViewHolder.rankIconView;
        }
    }
}
