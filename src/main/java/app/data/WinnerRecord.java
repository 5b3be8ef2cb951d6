/*
 * Holds a username and an int amount won, set by the constructor and read back through two
 * getters.
 */
package app.data;

public class WinnerRecord {
    public String username;
    public int amountWon;

    public WinnerRecord(String username, int amountWon) {
        this.username = username;
        this.amountWon = amountWon;
    }

    public String getUsername() {
        return username;
    }

    public int getAmountWon() {
        return amountWon;
    }

}
