/*
 * Shows a numbered list of participants, with a kick icon only on rows where the participant
 * allows it, and passes icon taps to an optional listener. The list passed in is used in place.
 * Callers change it and then call refresh, or call renameParticipant to change one name and redraw
 * only that row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Participant;

import com.velbeto.bgtour.R;

import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder> {

    /**
     * Being final only fixes the reference; callers and renameParticipant still change the list's
     * contents.
     */
    public final List<Participant> participants;


    public interface OnParticipantSelectedListener {
        void onParticipantSelected(Participant participant, int position);
    }

    @NonNull
    @Override
    public ParticipantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_item, parent, false);
        return new ParticipantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantViewHolder holder, int position) {
        Participant participant = participants.get(position);

        holder.indexView.setText(String.valueOf(position + 1));
        holder.nameView.setText(participant.getPlayerName());

        // Both flags must be true; a hidden icon also has its listener removed, so a recycled row
        // cannot report a tap for a previous participant.
        boolean showKickButton = participant.isKickAllowed() && participant.isRemovable();

        if (showKickButton) {
            holder.kickButton.setVisibility(View.VISIBLE);
            holder.kickButton.setOnClickListener(v -> onParticipantClick(participant, holder, v));
        } else {
            holder.kickButton.setVisibility(View.GONE);
            holder.kickButton.setOnClickListener(null);
        }
    }

    public final void onParticipantClick(Participant participant, ParticipantViewHolder holder, View view) {
        if (listener != null) {
            // The position is read at tap time rather than captured at bind, and it can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            listener.onParticipantSelected(participant, holder.getBindingAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    public ParticipantsAdapter(List<Participant> participants) {
        this.participants = participants;
    }

    public static class ParticipantViewHolder extends RecyclerView.ViewHolder {
        public final TextView indexView;
        public final TextView nameView;
        public final ImageView kickButton;

        public ParticipantViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.participant_index);
            nameView = itemView.findViewById(R.id.participant_name);
            kickButton = itemView.findViewById(R.id.kick_button);
        }
    }

    public OnParticipantSelectedListener listener;

    public void setListener(OnParticipantSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row after the shared list was appended to.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    // Updates a participant's name
    public void renameParticipant(int position, String newName) {
        // Out-of-range positions, including -1, are ignored with no error and no redraw.
        if (position >= 0 && position < participants.size()) {
            participants.get(position).setPlayerName(newName);
            notifyItemChanged(position);
        }
    }
}
