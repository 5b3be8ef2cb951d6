package app.model;

import org.json.JSONObject;

/**
 * A finished match of the signed-in user, as the results list shows it; rank picks the row's icon.
 */
public class Match {
    public int matchNo, winPrize, entryFee, perKill, rank;
    public String matchTitle, date, time, matchType;

    public static Match fromJson(JSONObject o) {
        Match m = new Match();
        m.matchNo = o.optInt("matchno");
        m.matchTitle = o.optString("match_title");
        m.date = o.optString("date");
        m.time = o.optString("time");
        m.matchType = o.optString("match_type");
        m.winPrize = o.optInt("win_prize");
        m.entryFee = o.optInt("entry_fee");
        m.perKill = o.optInt("per_kill");
        m.rank = o.optInt("rank");
        return m;
    }
}
