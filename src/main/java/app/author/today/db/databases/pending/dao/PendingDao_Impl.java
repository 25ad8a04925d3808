/*
 * Reads and writes rows of the pending table, each identified by type, id and userId and carrying
 * a time and optional text data. Every method suspends through CoroutinesRoom: writes run inside a
 * database transaction, while the one read runs outside any transaction and can be cancelled.
 * Times cross the table as epoch milliseconds through one DateConverter, and the two delete
 * statements are compiled once and reused across calls.
 */
package app.author.today.db.databases.pending.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.pending.entity.PendingDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.Instant;

/**
 * Room DAO for the pending table, keyed by type, id and userId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingDao_Impl implements PendingDao {
  private final RoomDatabase __db;

  // Inserts replace on conflict, so a row with an existing type, id and userId overwrites the
  // stored time and data instead of failing.
  private final EntityInsertionAdapter<PendingDb> __insertionAdapterOfPendingDb;

  // One instance serves both directions: toEpochMillis when binding and fromEpochMillis when
  // reading.
  private final DateConverter __dateConverter = new DateConverter();

  // A shared statement hands out one compiled statement at a time, so every acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndId;

  public PendingDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingDb = new EntityInsertionAdapter<PendingDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pending` (`id`,`userId`,`time`,`type`,`data`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final PendingDb entity) {
        // Indices follow the column order of the INSERT: id 1, userId 2, time 3, type 4, data 5.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, __dateConverter.toEpochMillis(entity.getTime()));
        statement.bindString(4, entity.getType());
        // Null data becomes SQL NULL; type has no such branch because its column is NOT NULL.
        if (entity.getData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getData());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pending WHERE userId = ? AND type = ?";
      }
    };
    this.__preparedStmtOfDeleteByUserAndId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pending WHERE userId = ? AND id = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<PendingDb> pending, final Continuation<? super Unit> $completion) {
    // True runs the block on Room's transaction dispatcher, as this call writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in one transaction: if any insert throws, endTransaction runs without
          // success and none of the list is kept; an empty list commits nothing.
          __insertionAdapterOfPendingDb.insert(pending);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final PendingDb pending, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPendingDb.insert(pending);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByUserAndType(final int userId, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens; the release in the outer finally
        // returns the statement for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndType.acquire();
        _stmt.bindLong(1, userId);
        _stmt.bindString(2, type);
        try {
          __db.beginTransaction();
          try {
            // Removes every pending row of that type for the user; zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByUserAndType.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByUserAndId(final int userId, final int id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndId.acquire();
        _stmt.bindLong(1, userId);
        _stmt.bindLong(2, id);
        try {
          __db.beginTransaction();
          try {
            // Type is part of the key but not of this filter, so rows with this id and user are
            // removed for every type at once.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByUserAndId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByUserAndType(final int userId, final String type,
      final Continuation<? super List<PendingDb>> $completion) {
    // The pooled query holds both arguments; it goes back to the pool in the callable's finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pending WHERE userId = ? AND type = ?", 2);
    _statement.bindLong(1, userId);
    _statement.bindString(2, type);
    // Coroutine cancellation fires this signal, which cancels a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False: a plain read with no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PendingDb>>() {
      @Override
      public List<PendingDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping holds whatever order SELECT * returns; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          // Rows come in the order SQLite returns them, as there is no ORDER BY; no match gives an
          // empty list.
          final List<PendingDb> _result = new ArrayList<PendingDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final Instant _tmpTime = __dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfTime));
            // Fires only if the converter returns null for a stored time, since each row needs a
            // non-null Instant.
            if (_tmpTime == null) {
              throw new IllegalStateException("Expected NON-NULL 'kotlinx.datetime.Instant', but it was NULL.");
            }
            final String _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpData = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
            _result.add(new PendingDb(_tmpId, _tmpUserId, _tmpTime, _tmpType, _tmpData));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are required from the builder for this DAO; PendingDatabase_Impl registers
  // this empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
