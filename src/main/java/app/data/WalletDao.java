/*
 * Room access to the walletdb table: insert a row, delete every row, and observe the first row as
 * LiveData.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface WalletDao {
    @Insert
    void insert(WalletEntity data);

    @Query("DELETE FROM walletdb")
    void deleteAll();

    @Query("SELECT * FROM walletdb LIMIT 1")
    LiveData<WalletEntity> getApi();
}
