/*
 * Implements WorkWithOfflineStatusDao against the works_with_offline_status table, which holds one
 * WorkInLibraryStateDb value and one Instant per user and work. Inserts replace rows they conflict
 * with and, like the delete, run through CoroutinesRoom.execute inside a transaction. Reads run
 * outside a transaction and rebuild WorkWithOfflineStatusDb objects from cursor rows.
 * stateConverter maps the enum to an int and back, and dateConverter does the same for the Instant
 * and a long, so the write binding and both readers rely on these two pairs of conversions staying
 * in step.
 */
package app.author.today.db.databases.user_library.dao;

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
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

public final class WorkWithOfflineStatusDao_Impl implements WorkWithOfflineStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkWithOfflineStatusDb> __insertionAdapterOfWorkWithOfflineStatusDb;

  /**
   * Its toValue output is what gets stored, so any value it writes must be accepted by its
   * fromValue when read back.
   */
  private final WorkInLibraryStateConverter stateConverter = new WorkInLibraryStateConverter();

  private final DateConverter dateConverter = new DateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWork;

  public WorkWithOfflineStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkWithOfflineStatusDb = new EntityInsertionAdapter<WorkWithOfflineStatusDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, WorkWithOfflineStatusDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // The state is written as the number from toValue; the readers fetch it with getInt and
        // pass it to fromValue.
        statement.bindLong(3, stateConverter.toValue(entity.getChangedInLibraryOfflineStatus()));
        // The change time is stored as the long from toEpochMillis and rebuilt with
        // fromEpochMillis on read.
        statement.bindLong(4, dateConverter.toEpochMillis(entity.getDataOfChanging()));
      }

      @Override
      protected String createQuery() {
        // OR REPLACE lets a new status for a work overwrite a row it collides with on a unique
        // constraint instead of failing.
        return "INSERT OR REPLACE INTO `works_with_offline_status` (`userId`,`workId`,`changedInLibraryOfflineStatus`,`dataOfChanging`) VALUES (?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByWork = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is workId then userId, which is the order deleteByWorkAndUser binds
        // them.
        final String _query = "DELETE FROM works_with_offline_status WHERE workId =? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<WorkWithOfflineStatusDb> items,
      final Continuation<? super Unit> $completion) {
    // true runs the insert in a transaction off the calling thread while the coroutine suspends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A failure on any item skips setTransactionSuccessful, so endTransaction rolls back the
          // whole list; an empty list commits with nothing written.
          __insertionAdapterOfWorkWithOfflineStatusDb.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllOfflineStatuses(final int userId,
      final Continuation<? super List<WorkWithOfflineStatusDb>> $completion) {
    // Returns every stored status of the user, with no filter on the state value.
    final String _sql = "SELECT * FROM works_with_offline_status WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction; the signal allows a cancelled coroutine to
    // cancel it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkWithOfflineStatusDb>>() {
      @Override
      public List<WorkWithOfflineStatusDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          // Indexes are resolved by name once, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfChangedInLibraryOfflineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "changedInLibraryOfflineStatus");
          final int _cursorIndexOfDataOfChanging = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOfChanging");
          // An empty result yields an empty list, not null; getCount only sets the starting
          // capacity.
          final List<WorkWithOfflineStatusDb> _result = new ArrayList<WorkWithOfflineStatusDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkWithOfflineStatusDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final WorkInLibraryStateDb _tmpChangedInLibraryOfflineStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChangedInLibraryOfflineStatus);
            // The stored int goes back through stateConverter; a number it cannot map depends on
            // fromValue's own handling.
            _tmpChangedInLibraryOfflineStatus = stateConverter.fromValue(_tmp);
            final Instant _tmpDataOfChanging;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfDataOfChanging);
            _tmpDataOfChanging = dateConverter.fromEpochMillis(_tmp_1);
            _item = new WorkWithOfflineStatusDb(_tmpUserId,_tmpWorkId,_tmpChangedInLibraryOfflineStatus,_tmpDataOfChanging);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor closes, so it is not reused while
          // rows are still being read.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getOfflineStatus(final int workId, final int userId,
      final Continuation<? super WorkWithOfflineStatusDb> $completion) {
    final String _sql = "SELECT * FROM works_with_offline_status WHERE workId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // workId is bound to index 1 and userId to index 2, following the placeholder order of this
    // SQL.
    _statement.bindLong(1, workId);
    _statement.bindLong(2, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WorkWithOfflineStatusDb>() {
      @Override
      public WorkWithOfflineStatusDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfChangedInLibraryOfflineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "changedInLibraryOfflineStatus");
          final int _cursorIndexOfDataOfChanging = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOfChanging");
          WorkWithOfflineStatusDb _result = null;
          // Reads at most the first row; when the pair has no status, the result is null.
          if (_cursor.moveToFirst()) {
            final WorkWithOfflineStatusDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final WorkInLibraryStateDb _tmpChangedInLibraryOfflineStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChangedInLibraryOfflineStatus);
            _tmpChangedInLibraryOfflineStatus = stateConverter.fromValue(_tmp);
            final Instant _tmpDataOfChanging;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfDataOfChanging);
            _tmpDataOfChanging = dateConverter.fromEpochMillis(_tmp_1);
            _item = new WorkWithOfflineStatusDb(_tmpUserId,_tmpWorkId,_tmpChangedInLibraryOfflineStatus,_tmpDataOfChanging);
            _result = _item;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final WorkWithOfflineStatusDb status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Single-row insert with the same OR REPLACE rule as insertAll, wrapped in its own
          // transaction.
          __insertionAdapterOfWorkWithOfflineStatusDb.insert(status);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object deleteByWorkAndUser(final int workId, final int userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is released in the outer finally, even when the delete throws, so
        // later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWork.acquire();
        _stmt.bindLong(1, workId);
        _stmt.bindLong(2, userId);
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is ignored, so deleting a missing pair finishes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByWork.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empty because stateConverter and dateConverter are created here as fields rather than supplied
   * from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
