package app.data;

/**
 * A result row: winner is 1 for a winner and 0 for any other participant.
 */
public class WinnerItem {
    public int userId, wonAmount, totalKill, winner;
    public String playerName, status;

    public WinnerItem(int userId, String playerName, int wonAmount, int totalKill, String status, int winner) {
        this.userId = userId;
        this.playerName = playerName;
        this.wonAmount = wonAmount;
        this.totalKill = totalKill;
        this.status = status;
        this.winner = winner;
    }

    public String getPlayerName() { return playerName; }
    public int getScore() { return totalKill; }
    public int getWinnings() { return wonAmount; }
}
