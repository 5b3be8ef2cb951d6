/*
 * Fills a leaderboard-style list from WinnerRecord objects, one row per record, each inflated from
 * item_user. Only the username and amount come from the record. The rank, level, avatar, tint and
 * up or down marker are all worked out from the row's position, so they follow the list's order
 * and not any field of the record. The adapter keeps the list it was given, and its size sets the
 * row count.
 */
package adapter;

import com.velbeto.bgtour.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.WinnerRecord;

import androidx.annotation.NonNull;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    public List<WinnerRecord> users;

    public UserAdapter(List<WinnerRecord> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        WinnerRecord user = users.get(position);

        // Dynamically set rank number (position starts from 0)
        holder.rankText.setText("#" + (position + 4));

        holder.usernameText.setText(user.getUsername());
        // The amount is shown as the record's value followed by " TK", for example 250 becomes
        // "250 TK".
        holder.amountText.setText(user.getAmountWon() + " TK");

        // Getting levels dynamically without user text
        String dynamicLevel = "Level " + (position + 19);  // Assuming level increases by position
            holder.levelText.setText(dynamicLevel);


        // Set position-based background color for the icon
        String[] colors = {"#9B59B6", "#3498DB", "#E74C3C", "#2ECC71", "#F39C12", "#1ABC9C"};
        int[] icons = {
                R.drawable.avatar_1,
                R.drawable.avatar_2,
                R.drawable.avatar_3,
                R.drawable.avatar_4,
                R.drawable.avatar_5
        };
        // The six colors and five icons cycle separately, so position 7 gets color index 1 and
        // icon index 2, and a given pair of color and icon only comes back every 30 rows.
        int colorIndex = position % colors.length;
        int iconIndex = position % icons.length;

        holder.iconView.setImageResource(icons[iconIndex]); // Set the icon image
        holder.iconView.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                Color.parseColor(colors[colorIndex]))); // Set background color

        // Set trend indicator based on position
        int trendType = position % 3;
        if (trendType == 0) {
            holder.trendText.setText("▲");
            holder.trendText.setTextColor(Color.parseColor("#00FF00")); // Green for upward
        } else if (trendType == 1) {
            holder.trendText.setText("▼");
            holder.trendText.setTextColor(Color.parseColor("#FF0000")); // Red for downward
        } else {
            holder.trendText.setText("▲");
            holder.trendText.setTextColor(Color.parseColor("#00FF00")); // Green for upward
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView rankText, usernameText, amountText, levelText, trendText;
        public CardView cardView;
        public ImageView iconView;  // Position-based icon

        /**
         * Each child view is looked up once when the row is created, and binding then only changes
         * what those views show.
         */
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.user_rank);
            usernameText = itemView.findViewById(R.id.user_name);
            amountText = itemView.findViewById(R.id.user_amount);
            levelText = itemView.findViewById(R.id.user_level);  // Link level text to layout
            trendText = itemView.findViewById(R.id.user_trend);  // Link trend text
            cardView = itemView.findViewById(R.id.user_card);  // CardView ID
            iconView = itemView.findViewById(R.id.user_icon);  // Link generic icon
        }
    }
}
