package app.data;

import org.json.JSONObject;

/**
 * A match the signed-in user joined, as get_my_matches.php lists it. matchTime is
 * "yyyy-MM-dd HH:mm:ss"; room id and password are empty until the room is published.
 */
public class MatchInfo {
    public int matchNo, entryFee, winAmount;
    public String matchTitle, matchTime, joinTime, roomId, password;

    public static MatchInfo fromJson(JSONObject o) {
        MatchInfo m = new MatchInfo();
        m.matchNo = o.optInt("matchno");
        m.matchTitle = o.optString("match_title");
        m.matchTime = o.optString("match_time");
        m.joinTime = o.optString("join_time");
        m.entryFee = o.optInt("entry_fee");
        m.winAmount = o.optInt("win_amount");
        m.roomId = o.optString("room_id");
        m.password = o.optString("room_password");
        return m;
    }

    public int getMatchNo() { return matchNo; }
    public String getMatchTitle() { return matchTitle; }
    public String getMatchTime() { return matchTime; }
    public String getJoinTime() { return joinTime; }
    public int getEntryFee() { return entryFee; }
    public int getWinAmount() { return winAmount; }
    public String getRoomId() { return roomId; }
    public String getPassword() { return password; }
}
