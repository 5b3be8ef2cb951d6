/*
 * Binds a list of WinnerItem objects to rows inflated from item_winner, each row showing a
 * player's name, score and winnings. The rank column comes from the row's position and not from
 * the item, so ranks follow the list's order exactly as given. The adapter keeps the list it was
 * given, and that list's size sets the row count.
 */
package adapter;

import com.velbeto.bgtour.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.WinnerItem;

import androidx.annotation.NonNull;

import java.util.List;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerViewHolder> {
    public List<WinnerItem> winners;

    public WinnerAdapter(List<WinnerItem> winners) {
        this.winners = winners;
    }

    @NonNull
    @Override
    public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_winner, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WinnerViewHolder holder, int position) {
        WinnerItem winner = winners.get(position);
        holder.playerName.setText(winner.getPlayerName());
        holder.score.setText(String.valueOf(winner.getScore()));
        holder.winnings.setText(String.valueOf(winner.getWinnings()));
        // Ranks start at one: the item at position 0 shows rank 1 and the item at position 9 shows
        // rank 10.
        holder.rank.setText(String.valueOf(position + 1)); // Set rank based on position
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    public class WinnerViewHolder extends RecyclerView.ViewHolder {
        public TextView playerName;
        public TextView score;
        public TextView winnings;
        public TextView rank;  // Rank TextView

        /**
         * The four text views are found once per holder and reused on every later bind of this
         * recycled row.
         */
        public WinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.winner_rank);
            playerName = itemView.findViewById(R.id.winner_player_name);
            score = itemView.findViewById(R.id.winner_score);
            winnings = itemView.findViewById(R.id.winner_winnings);
        }
    }
}
