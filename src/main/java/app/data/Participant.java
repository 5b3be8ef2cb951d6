/*
 * Holds one entry's fields, all set together by the constructor; playerName is the only field with
 * a setter, used for a rename.
 */
package app.data;

/**
 * One player entry of a match. Only the signed-in user's own entry, when the server allows it, can
 * be renamed.
 */
public class Participant {
    public String playerName;
    public int id, userId, wonAmount, totalKill, matchNo;
    public String status;
    public boolean canEditName, isCurrentUser;

    /**
     * The argument order differs from the field order, running playerName, id, userId, status,
     * wonAmount, totalKill, canEditName, isCurrentUser and matchNo, so positional calls must
     * follow it.
     */
    public Participant(String playerName, int id, int userId, String status, int wonAmount, int totalKill,
                       boolean canEditName, boolean isCurrentUser, int matchNo) {
        this.playerName = playerName;
        this.id = id;
        this.userId = userId;
        this.status = status;
        this.wonAmount = wonAmount;
        this.totalKill = totalKill;
        this.canEditName = canEditName;
        this.isCurrentUser = isCurrentUser;
        this.matchNo = matchNo;
    }

    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public int getId() { return id; }
    public int getMatchNo() { return matchNo; }
    public boolean isKickAllowed() { return canEditName; }
    public boolean isRemovable() { return isCurrentUser; }
}
