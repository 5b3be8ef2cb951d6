/*
 * Room entity for the walletdb table: a generated integer key, ten int fields and a username
 * string, each stored in a column with the same name. The constructor sets every field except id,
 * which gets its value on insert and which the DAO assigns after reading a row.
 */
package app.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "walletdb")
public class WalletEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int user_id, amountwon, balance, bonus, kill,paid,totalplayed,transaction,withdrawableamount, referer_id;
    public String username;
    public WalletEntity(int user_id, String username, int amountwon, int balance, int bonus, int kill, int paid,int totalplayed,int transaction,int withdrawableamount,int referer_id){
        this.user_id = user_id;
        this.username = username;
        this.amountwon = amountwon;
        this.balance = balance;
        this.bonus = bonus;
        this.kill  = kill;
        this.paid = paid;
        this.totalplayed  = totalplayed;
        this.transaction = transaction;
        this.withdrawableamount = withdrawableamount;
        this.referer_id  = referer_id;
    }
}
