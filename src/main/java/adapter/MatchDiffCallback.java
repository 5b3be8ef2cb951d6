/*
 * Tells DiffUtil how to compare two match lists: two rows are the same item when their ids match,
 * and unchanged when the listed count, status, text, amount, room and schedule fields are all
 * equal. MatchAdapter.updateMatches uses it to turn a new list into granular change notifications.
 */
package adapter;

import model.Match;

import androidx.recyclerview.widget.DiffUtil;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public class MatchDiffCallback extends DiffUtil.Callback {

    private final List<Match> oldList;
    private final List<Match> newList;

    public MatchDiffCallback(List<Match> oldList, List<Match> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Match oldMatch = oldList.get(oldItemPosition);
        Match newMatch = newList.get(newItemPosition);
        // Integer.valueOf(a).equals(b) autoboxes b, so these amount checks behave as plain int
        // equality.
        return oldMatch.joinedCount == newMatch.joinedCount &&
                oldMatch.totalSpots == newMatch.totalSpots &&
                oldMatch.registrationOpen == newMatch.registrationOpen &&
                Objects.equals(oldMatch.joinStatus, newMatch.joinStatus) && // status/joined state
                Objects.equals(oldMatch.title, newMatch.title) && // title
                Integer.valueOf(oldMatch.winPrize).equals(newMatch.winPrize) && // winPrize
                Integer.valueOf(oldMatch.perKill).equals(newMatch.perKill) && // perkill
                Integer.valueOf(oldMatch.entryFee).equals(newMatch.entryFee) && // entry fee
                Objects.equals(oldMatch.roomId, newMatch.roomId) && // room id
                Objects.equals(oldMatch.roomPassword, newMatch.roomPassword) && // password
                Objects.equals(oldMatch.date, newMatch.date) && // date
                Objects.equals(oldMatch.time, newMatch.time);   // time
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returns the default null payload, so changed rows reach MatchAdapter's bind with no
        // payload and get a full rebind rather than a countdown-only one.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
