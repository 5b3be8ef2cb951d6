/*
 * Implements SupportDao on the support table through a RoomDatabase. The insert and delete-all
 * statements are prepared once in the constructor, reused, and each run inside a transaction.
 * getApi returns LiveData whose query runs again whenever the table changes, mapping the first
 * cursor row to a SupportEntity or giving null when the table is empty.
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

public final class SupportDaoImpl implements SupportDao {
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<SupportEntity> __insertionAdapterOfSupportEntity;
  
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public SupportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportEntity = new EntityInsertionAdapter<SupportEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with the default id 0 gets a
        // generated key; an id of 5 is inserted as 5, and INSERT OR ABORT fails on a duplicate
        // key.
        return "INSERT OR ABORT INTO `support` (`id`,`support_number`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportEntity value) {
        stmt.bindLong(1, value.id);
        // A null support number is stored as SQL NULL.
        if (value.support_number == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.support_number);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM support";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final SupportEntity data) {
    // The row is kept only if setTransactionSuccessful runs before endTransaction; an exception in
    // insert rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupportEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so later
    // calls can reuse it.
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
  public LiveData<SupportEntity> getApi() {
    final String _sql = "SELECT * FROM support LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the support table, with false meaning the query is not wrapped in a transaction; the
    // callable runs again on each change while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"support"}, false, new Callable<SupportEntity>() {
      @Override
      public SupportEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSupportId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSupportNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "support_number");
          final SupportEntity _result;
          // An empty table gives null, so observers must handle a null value.
          if(_cursor.moveToFirst()) {
            final String _tmpSupportNumber;
            if (_cursor.isNull(_cursorIndexOfSupportNumber)) {
              _tmpSupportNumber = null;
            } else {
              _tmpSupportNumber = _cursor.getString(_cursorIndexOfSupportNumber);
            }
            // The constructor sets only the number, so id is filled in afterwards from its column.
            _result = new SupportEntity(_tmpSupportNumber);
            _result.id = _cursor.getInt(_cursorIndexOfSupportId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the acquired query statement when the callable is garbage collected, since the
      // LiveData may run it many times.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
