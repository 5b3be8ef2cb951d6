/*
 * Implements WalletDao on the walletdb table. A reusable insert adapter and a delete statement
 * each run inside a transaction. getApi returns LiveData that reloads the first row whenever
 * walletdb changes. The insert binds twelve columns in a fixed order, and the query reads them
 * back by name into a WalletEntity. Adding a column therefore means changing the SQL, the bind
 * indexes, the column lookups and the constructor call together.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class WalletDaoImpl implements WalletDao {
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<WalletEntity> __insertionAdapterOfWalletEntity;
  
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public WalletDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalletEntity = new EntityInsertionAdapter<WalletEntity>(__db) {
      @Override
      public String createQuery() {
        // Backticks quote every column name, which matters for transaction because it is an SQL
        // keyword; nullif(?, 0) makes an id of 0 insert as NULL so SQLite assigns the key.
        return "INSERT OR ABORT INTO `walletdb` (`id`,`user_id`,`username`,`amountwon`,`balance`,`bonus`,`kill`,`paid`,`totalplayed`,`transaction`,`withdrawableamount`,`referer_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WalletEntity value) {
        // Indexes 1 to 12 follow the column list in the SQL above; the int fields widen to long
        // for binding.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.user_id);
        // username is the only value here that can be bound as NULL, since every other field is an
        // int.
        if (value.username == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.username);
        }
        stmt.bindLong(4, value.amountwon);
        stmt.bindLong(5, value.balance);
        stmt.bindLong(6, value.bonus);
        stmt.bindLong(7, value.kill);
        stmt.bindLong(8, value.paid);
        stmt.bindLong(9, value.totalplayed);
        stmt.bindLong(10, value.transaction);
        stmt.bindLong(11, value.withdrawableamount);
        stmt.bindLong(12, value.referer_id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM walletdb";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final WalletEntity data) {
    // The row is kept only when setTransactionSuccessful runs before endTransaction; an exception
    // in insert rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWalletEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally, so it goes back to be reused even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<WalletEntity> getApi() {
    final String _sql = "SELECT * FROM walletdb LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches walletdb; the callable runs again on each change while the LiveData has active
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"walletdb"}, false, new Callable<WalletEntity>() {
      @Override
      public WalletEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a renamed or missing column throws here instead of
          // reading the wrong value.
          final int _cursorIndexOfWalletId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAmountWon = CursorUtil.getColumnIndexOrThrow(_cursor, "amountwon");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus");
          final int _cursorIndexOfKills = CursorUtil.getColumnIndexOrThrow(_cursor, "kill");
          final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
          final int _cursorIndexOfTotalPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "totalplayed");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
          final int _cursorIndexOfWithdrawableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawableamount");
          final int _cursorIndexOfRefererId = CursorUtil.getColumnIndexOrThrow(_cursor, "referer_id");
          final WalletEntity _result;
          // With no rows in the table, the LiveData gives null.
          if(_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpAmountWon;
            _tmpAmountWon = _cursor.getInt(_cursorIndexOfAmountWon);
            final int _tmpBalance;
            _tmpBalance = _cursor.getInt(_cursorIndexOfBalance);
            final int _tmpBonus;
            _tmpBonus = _cursor.getInt(_cursorIndexOfBonus);
            final int _tmpKills;
            _tmpKills = _cursor.getInt(_cursorIndexOfKills);
            final int _tmpPaid;
            _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
            final int _tmpTotalPlayed;
            _tmpTotalPlayed = _cursor.getInt(_cursorIndexOfTotalPlayed);
            final int _tmpTransactions;
            _tmpTransactions = _cursor.getInt(_cursorIndexOfTransactions);
            final int _tmpWithdrawableAmount;
            _tmpWithdrawableAmount = _cursor.getInt(_cursorIndexOfWithdrawableAmount);
            final int _tmpRefererId;
            _tmpRefererId = _cursor.getInt(_cursorIndexOfRefererId);
            // The argument order must match the WalletEntity constructor, which takes user id then
            // username first; id is not a constructor parameter and is set on the next line.
            _result = new WalletEntity(_tmpUserId,_tmpUsername,_tmpAmountWon,_tmpBalance,_tmpBonus,_tmpKills,_tmpPaid,_tmpTotalPlayed,_tmpTransactions,_tmpWithdrawableAmount,_tmpRefererId);
            _result.id = _cursor.getInt(_cursorIndexOfWalletId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the acquired query statement when the callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
