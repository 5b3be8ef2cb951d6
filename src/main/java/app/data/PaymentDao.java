/*
 * Room DAO for the payment table: insert a row, delete all rows, and observe the first row.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface PaymentDao {
    @Insert
    void insert(PaymentInstruction data);

    @Query("DELETE FROM payment")
    void deleteAll();

    @Query("SELECT * FROM payment LIMIT 1")
    LiveData<PaymentInstruction> getApi();
}
