package model;

import org.json.JSONObject;

/**
 * One card of the match list, as get_matches.php sends it for the signed-in user: joinStatus is
 * "Already joined" once the user has joined, and startTimeMillis is the start in epoch millis.
 */
public class Match {
    public int id, entryFee, perKill, winPrize, totalSpots, joinedCount, gameType;
    public String title, date, time, map, version, entryType, winPrizeDetails, joinStatus, roomId, roomPassword;
    public boolean registrationOpen;
    public long startTimeMillis;

    public static Match fromJson(JSONObject o) {
        Match m = new Match();
        m.id = o.optInt("id");
        m.title = o.optString("title");
        m.date = o.optString("date");
        m.time = o.optString("time");
        m.map = o.optString("map");
        m.version = o.optString("version");
        m.entryType = o.optString("entry_type");
        m.entryFee = o.optInt("entry_fee");
        m.perKill = o.optInt("per_kill");
        m.winPrize = o.optInt("win_prize");
        m.winPrizeDetails = o.optString("win_prize_details");
        m.totalSpots = o.optInt("total_spots");
        m.joinedCount = o.optInt("joined_count");
        m.gameType = o.optInt("game_type", 6);
        m.registrationOpen = o.optBoolean("registration_open");
        m.joinStatus = o.optString("join_status");
        m.startTimeMillis = o.optLong("start_time_millis");
        m.roomId = o.optString("room_id");
        m.roomPassword = o.optString("room_password");
        return m;
    }
}
