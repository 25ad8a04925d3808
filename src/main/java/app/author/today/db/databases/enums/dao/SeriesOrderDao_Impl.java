/*
 * Stores and reads rows of series_orders_values, mapping each SeriesOrderDb to the columns value,
 * title, mobileTitle and order. The constructor sets up two insert adapters and a reusable DELETE
 * statement on the shared RoomDatabase. deleteAll and insertAll each execute inside their own
 * transaction via CoroutinesRoom.execute, and getAll returns all rows ordered by order. replaceAll
 * runs the parent class's replaceAll body within a single withTransaction block so its writes
 * commit or roll back as one. Static accessors let the single-item callable in this package use
 * the private database and adapters.
 */
package app.author.today.db.databases.enums.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.enums.entity.SeriesOrderDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SeriesOrderDao_Impl extends SeriesOrderDao {
  /**
   * Every adapter, the shared statement and each transaction here run against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SeriesOrderDb> __insertionAdapterOfSeriesOrderDb;

  private final EntityInsertionAdapter<SeriesOrderDb> __insertOnlyAdapterOfSeriesOrderDb;

  /**
   * A single compiled DELETE reused across calls; callers must release what they acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SeriesOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Single-item writes and insertAll: a key conflict replaces the existing row.
    this.__insertionAdapterOfSeriesOrderDb = new EntityInsertionAdapter<SeriesOrderDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `series_orders_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SeriesOrderDb value) {
        // Slot 1 gets SQL NULL for a null value; the same rule covers title in slot 2 and
        // mobileTitle in slot 3.
        if (value.getValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileTitle());
        }
        // Order is bound unconditionally as a long, so an order of 2 is written as 2 in slot 4.
        stmt.bindLong(4, value.getOrder());
      }
    };
    // A duplicate key aborts instead of overwriting.
    this.__insertOnlyAdapterOfSeriesOrderDb = new EntityInsertionAdapter<SeriesOrderDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `series_orders_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SeriesOrderDb value) {
        if (value.getValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileTitle());
        }
        stmt.bindLong(4, value.getOrder());
      }
    };
    // No placeholders, so one compiled statement serves every deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series_orders_values";
        return _query;
      }
    };
  }

  // Accessors used by callables declared outside this class
  static RoomDatabase getDatabase(SeriesOrderDao_Impl dao) {
    return dao.__db;
  }

  static EntityInsertionAdapter<SeriesOrderDb> getInsertionAdapter(SeriesOrderDao_Impl dao) {
    return dao.__insertionAdapterOfSeriesOrderDb;
  }

  static EntityInsertionAdapter<SeriesOrderDb> getInsertOnlyAdapter(SeriesOrderDao_Impl dao) {
    return dao.__insertOnlyAdapterOfSeriesOrderDb;
  }

  static SharedSQLiteStatement getDeleteAllStatement(SeriesOrderDao_Impl dao) {
    return dao.__preparedStmtOfDeleteAll;
  }

  /**
   * Returns an immutable empty list.
   */
  public static List getConverters() {
    return Collections.emptyList();
  }

  /**
   * Gives the replaceAll lambda access to the parent class's replaceAll body; calling replaceAll
   * itself there would re-enter this override.
   */
  private Object superInsertInTransaction(final List<SeriesOrderDb> data,
      Continuation<? super Unit> p1) {
    return super.replaceAll(data, p1);
  }

  @Override
  protected Object deleteAll(Continuation<? super Unit> p1) {
    // Suspends until the callable completes; true marks the work as a transactional write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Acquired outside the transaction so the outer finally releases it even if beginning the
        // transaction or the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // If this is not reached, endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  protected Object insertAll(final List<SeriesOrderDb> data, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Any failing row skips the success mark, so endTransaction undoes the whole batch; an
        // empty list writes nothing.
        __db.beginTransaction();
        try {
          // The list is inserted atomically; a duplicate key replaces the earlier row.
          __insertionAdapterOfSeriesOrderDb.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object replaceAll(final List<SeriesOrderDb> data, Continuation<? super Unit> p1) {
    // Makes the parent body one transaction; if it throws, every write it already made is rolled
    // back.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> superInsertInTransaction(data, __cont)
    ,p1);
  }

  @Override
  public Object getAll(Continuation<? super List<SeriesOrderDb>> p0) {
    // Ascending by order; rows sharing an order have no guaranteed sequence.
    final String _sql = "SELECT * FROM series_orders_values ORDER BY `order`";
    // No bind arguments; the callable's finally releases it, so each getAll acquires its own
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Allows the query to be cancelled along with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a read that is not run as a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesOrderDb>>() {
      @Override
      public List<SeriesOrderDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found by name once, ahead of the loop; a missing column throws.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Presized to the row count; an empty table returns an empty list rather than null.
          final List<SeriesOrderDb> _result = new ArrayList<SeriesOrderDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeriesOrderDb _item;
            final String _tmpValue;
            // NULL in the column yields a null field, mirroring how the adapters bind nulls.
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpMobileTitle;
            if (_cursor.isNull(_cursorIndexOfMobileTitle)) {
              _tmpMobileTitle = null;
            } else {
              _tmpMobileTitle = _cursor.getString(_cursorIndexOfMobileTitle);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new SeriesOrderDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when row mapping throws, so the cursor and pooled query are never left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }
}
