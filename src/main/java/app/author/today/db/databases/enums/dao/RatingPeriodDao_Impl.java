/*
 * Stores and reads rows of rating_periods_values, mapping each RatingPeriodDb to the columns
 * value, title, mobileTitle and order. The constructor prepares two insert adapters and one
 * reusable DELETE statement over the shared RoomDatabase. deleteAll and insertAll each wrap their
 * statement in their own transaction and run it through CoroutinesRoom.execute, while getAll
 * returns every row sorted by order. replaceAll runs the parent class's replaceAll body inside one
 * withTransaction block, so all writes that body makes succeed or fail together. Static accessors
 * expose the database and adapters to the single-item callable in this package.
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

import app.author.today.db.databases.enums.entity.RatingPeriodDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RatingPeriodDao_Impl extends RatingPeriodDao {
  /**
   * The one database all adapters, the shared statement and every transaction here use.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RatingPeriodDb> __insertionAdapterOfRatingPeriodDb;

  private final EntityInsertionAdapter<RatingPeriodDb> __insertOnlyAdapterOfRatingPeriodDb;

  /**
   * One compiled DELETE shared across calls; every acquire must be matched by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RatingPeriodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Single-item writes and insertAll: REPLACE swaps out a row that conflicts on a key instead
    // of failing.
    this.__insertionAdapterOfRatingPeriodDb = new EntityInsertionAdapter<RatingPeriodDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `rating_periods_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RatingPeriodDb value) {
        // Null text binds SQL NULL to slot 1; title and mobileTitle get the same treatment in
        // slots 2 and 3.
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
        // The order is always bound as a long in slot 4, so an order of 5 becomes bindLong(5) in
        // that slot.
        stmt.bindLong(4, value.getOrder());
      }
    };
    // A duplicate key throws and aborts instead of overwriting.
    this.__insertOnlyAdapterOfRatingPeriodDb = new EntityInsertionAdapter<RatingPeriodDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `rating_periods_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RatingPeriodDb value) {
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
    // Has no placeholders, so the same compiled statement is reused for every delete.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rating_periods_values";
        return _query;
      }
    };
  }

  // Accessors used by callables declared outside this class
  static RoomDatabase getDatabase(RatingPeriodDao_Impl dao) {
    return dao.__db;
  }

  static EntityInsertionAdapter<RatingPeriodDb> getInsertionAdapter(RatingPeriodDao_Impl dao) {
    return dao.__insertionAdapterOfRatingPeriodDb;
  }

  static EntityInsertionAdapter<RatingPeriodDb> getInsertOnlyAdapter(RatingPeriodDao_Impl dao) {
    return dao.__insertOnlyAdapterOfRatingPeriodDb;
  }

  static SharedSQLiteStatement getDeleteAllStatement(RatingPeriodDao_Impl dao) {
    return dao.__preparedStmtOfDeleteAll;
  }

  /**
   * Returns an immutable empty list.
   */
  public static List getConverters() {
    return Collections.emptyList();
  }

  /**
   * Lets the replaceAll lambda reach the parent class's replaceAll body; a direct replaceAll call
   * there would loop back into this override.
   */
  private Object superInsertInTransaction(final List<RatingPeriodDb> data,
      Continuation<? super Unit> p1) {
    return super.replaceAll(data, p1);
  }

  @Override
  protected Object deleteAll(Continuation<? super Unit> p1) {
    // Suspends until the callable returns; true marks the work as a transactional write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Acquired before the transaction so the outer finally still releases it if
        // beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Skipped on an exception, which makes endTransaction roll the delete back.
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
  protected Object insertAll(final List<RatingPeriodDb> data, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // A failure on any row skips the success mark, so endTransaction rolls back all rows of
        // this call; an empty list commits nothing.
        __db.beginTransaction();
        try {
          // All rows go in one transaction; a duplicate key replaces the earlier row.
          __insertionAdapterOfRatingPeriodDb.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object replaceAll(final List<RatingPeriodDb> data, Continuation<? super Unit> p1) {
    // Runs the parent body as one transaction; an exception anywhere in it undoes every write it
    // made.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> superInsertInTransaction(data, __cont)
    ,p1);
  }

  @Override
  public Object getAll(Continuation<? super List<RatingPeriodDb>> p0) {
    // Sorted ascending by order; ties come back in no fixed sequence.
    final String _sql = "SELECT * FROM rating_periods_values ORDER BY `order`";
    // No bind arguments; released in the callable's finally, so each getAll acquires a new query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine can cancel the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: the read is not run as a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RatingPeriodDb>>() {
      @Override
      public List<RatingPeriodDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once, before the loop, and a missing column
          // throws.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Presized to the row count; no rows gives an empty list, not null.
          final List<RatingPeriodDb> _result = new ArrayList<RatingPeriodDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RatingPeriodDb _item;
            final String _tmpValue;
            // A NULL column becomes a null field, matching how nulls were bound on insert.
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
            _item = new RatingPeriodDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Run even when mapping throws, so the cursor and the pooled query are always freed.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }
}
