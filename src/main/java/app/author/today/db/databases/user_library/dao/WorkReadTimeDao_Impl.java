/*
 * Stores and reads a user's reading time for one work in the work_read_time table. Inserts go
 * through a prepared INSERT OR REPLACE adapter inside a write transaction. Reads bind the user and
 * work ids, map the first matching row to a WorkReadTimeDb, and return null when no row matches.
 * Both methods run through CoroutinesRoom.execute and resume the given continuation with their
 * result.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.user_library.entity.WorkReadTimeDb;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WorkReadTimeDao_Impl implements WorkReadTimeDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert; its bind method fills the
   * placeholders in the same order as the column list in createQuery.
   */
  private final EntityInsertionAdapter<WorkReadTimeDb> insertionAdapter;

  public WorkReadTimeDao_Impl(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<WorkReadTimeDb>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final WorkReadTimeDb entity) {
        // The placeholder indexes are 1-based and line up with userId, workId, timeSec and
        // readCount in the INSERT statement.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        statement.bindLong(3, entity.getTimeSec());
        statement.bindLong(4, entity.getReadCount());
      }

      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing primary or unique key is deleted
        // and replaced, so repeated inserts for the same key overwrite instead of failing.
        return "INSERT OR REPLACE INTO `work_read_time` (`userId`,`workId`,`timeSec`,`readCount`) VALUES (?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertReadTime(final WorkReadTimeDb readTime,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable in a transaction context. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          insertionAdapter.insert(readTime);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getReadTime(final int userId, final int workId,
      final Continuation<? super WorkReadTimeDb> $completion) {
    final String _sql = "SELECT * FROM work_read_time WHERE userId = ? AND workId = ?";
    // Acquires a statement from Room's pool with two argument slots, bound 1-based to userId and
    // workId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    // The cancellation signal lets a cancelled coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WorkReadTimeDb>() {
      @Override
      public WorkReadTimeDb call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSec");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final WorkReadTimeDb _result;
          // Only the first matching row is mapped; with no match the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpTimeSec;
            _tmpTimeSec = _cursor.getInt(_cursorIndexOfTimeSec);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            _result = new WorkReadTimeDb(_tmpUserId,_tmpWorkId,_tmpTimeSec,_tmpReadCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled statement after the cursor closes, on every exit path.
          _statement.release();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // None of the columns here needs a custom type converter, so the list is empty.
    return Collections.emptyList();
  }
}
