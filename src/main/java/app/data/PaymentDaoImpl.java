/*
 * Implements the DAO over a RoomDatabase. The constructor builds an insertion adapter and a shared
 * DELETE statement once. insert and deleteAll each run in their own transaction, and getApi
 * returns LiveData that reruns its query whenever the payment table is invalidated.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for the payment table, in the style of SupportDaoImpl.
 */
public final class PaymentDaoImpl implements PaymentDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PaymentInstruction> __insertionAdapter;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaymentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PaymentInstruction>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new key; OR ABORT fails the
        // insert on a duplicate id.
        return "INSERT OR ABORT INTO `payment` (`id`,`bkashNumber`,`nagadNumber`,`rocketNumber`,`addMoneyLink`,`roomLink`,`matchJoinLink`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentInstruction value) {
        stmt.bindLong(1, value.id);
        // The six text fields bind to parameters 2 to 7 in column order, with null values bound as
        // SQL NULL.
        String[] values = {value.bkashNumber, value.nagadNumber, value.rocketNumber,
                value.addMoneyLink, value.roomLink, value.matchJoinLink};
        for (int i = 0; i < values.length; i++) {
          if (values[i] == null) stmt.bindNull(i + 2); else stmt.bindString(i + 2, values[i]);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM payment";
      }
    };
  }

  @Override
  public void insert(final PaymentInstruction data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, even when the
    // delete throws.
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
  public LiveData<PaymentInstruction> getApi() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM payment LIMIT 1", 0);
    // The query reruns each time the payment table changes while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"payment"}, false, () -> {
      try (Cursor c = DBUtil.query(__db, _statement, false, null)) {
        // An empty table emits null, so observers must accept a missing row.
        if (!c.moveToFirst()) return null;
        PaymentInstruction p = new PaymentInstruction(
                c.getString(c.getColumnIndexOrThrow("bkashNumber")),
                c.getString(c.getColumnIndexOrThrow("nagadNumber")),
                c.getString(c.getColumnIndexOrThrow("rocketNumber")),
                c.getString(c.getColumnIndexOrThrow("addMoneyLink")),
                c.getString(c.getColumnIndexOrThrow("roomLink")),
                c.getString(c.getColumnIndexOrThrow("matchJoinLink")));
        // id is not a constructor argument, so it is set after construction.
        p.id = c.getInt(c.getColumnIndexOrThrow("id"));
        return p;
      }
    });
  }
}
