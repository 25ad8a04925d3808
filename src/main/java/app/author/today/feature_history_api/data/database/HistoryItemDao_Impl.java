/*
 * Reads and writes a per-user reading history in the work_history table through Room, one row per
 * work with title, cover URL, authors and the last reading instant. Each suspend method hands its
 * work to CoroutinesRoom.execute: writes run with the transaction flag set, and reads get a
 * cancellation signal. getHistoryFlow instead re-runs its query whenever work_history changes.
 * Reads, cropToSize and willCrop all rank a user's rows newest first by lastReadingDate. The
 * shared DateConverter turns that Instant into epoch milliseconds on write and back on read.
 */
package app.author.today.feature_history_api.data.database;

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
import app.author.today.feature_history_api.data.model.HistoryItemDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

public final class HistoryItemDao_Impl implements HistoryItemDao {
  /**
   * Shared by the insert binder and both row mappers, so lastReadingDate is written and read with
   * the same epoch-millisecond encoding.
   */
  private final DateConverter dateConverter = new DateConverter();

  private final RoomDatabase __db;

  /**
   * Binds a HistoryItemDb to the six columns in declaration order; used by insertHistoryItem.
   */
  private final EntityInsertionAdapter<HistoryItemDb> __insertionAdapterOfHistoryItemDb;

  /**
   * Compiled once and reused; each use must pair acquire with release so the next caller can take
   * the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfCropToSize;

  /**
   * Same acquire and release contract as the crop statement, bound with userId then workId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWorkId;

  public HistoryItemDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryItemDb = new EntityInsertionAdapter<HistoryItemDb>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that hits a key or unique constraint is deleted and the new row
        // inserted, instead of the insert failing.
        return "INSERT OR REPLACE INTO `work_history` (`userId`,`workId`,`title`,`coverUrl`,`authorsFIO`,`lastReadingDate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HistoryItemDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // Title, cover URL and authors may be null and are bound as SQL NULL; the two ids and the
        // date are always bound as numbers.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoverUrl());
        }
        if (entity.getAuthorsFIO() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAuthorsFIO());
        }
        // The Instant is stored as epoch milliseconds, e.g. one second after the epoch is stored
        // as 1000.
        statement.bindLong(6, dateConverter.toEpochMillis(entity.getLastReadingDate()));
      }
    };
    this.__preparedStmtOfCropToSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the user's limit newest reading dates: with dates 10, 20, 30, 40, 50 and
        // limit 3 the subquery yields 50, 40, 30, so the rows dated 20 and 10 are deleted. A row
        // sharing a date with a kept row survives too. A limit of 0 leaves the subquery empty, so
        // every row of that user is deleted; other users' rows are not touched.
        final String _query = "DELETE FROM work_history WHERE userId = ? AND lastReadingDate NOT IN (SELECT lastReadingDate FROM work_history WHERE userId = ? ORDER BY lastReadingDate DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWorkId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM work_history WHERE userId = ? AND workId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertHistoryItem(final HistoryItemDb historyItem,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this as a write; endTransaction in the finally rolls the insert back
    // unless setTransactionSuccessful was reached.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistoryItemDb.insert(historyItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object cropToSize(final int userId, final int limit,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCropToSize.acquire();
        int _argIndex = 1;
        // userId fills both the outer delete and the inner ranking subquery, so ranking happens
        // only among this user's rows.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, limit);
        // The outer finally releases the shared statement even if the delete or the transaction
        // throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfCropToSize.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByWorkId(final int userId, final int workId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWorkId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workId);
        try {
          __db.beginTransaction();
          try {
            // Removes that user's row for the work; when nothing matches, nothing is deleted and
            // no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByWorkId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getHistory(final int userId, final int limit,
      final Continuation<? super List<HistoryItemDb>> $completion) {
    // Query objects come from a pool: this one is bound here, before execution, and released in
    // the finally only after its cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM work_history WHERE userId = ? ORDER BY lastReadingDate DESC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read, so it is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HistoryItemDb>>() {
      @Override
      public List<HistoryItemDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorsFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorsFIO");
          final int _cursorIndexOfLastReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadingDate");
          // When no rows match, this returns an empty list, not null.
          final List<HistoryItemDb> _result = new ArrayList<HistoryItemDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryItemDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpAuthorsFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorsFIO)) {
              _tmpAuthorsFIO = null;
            } else {
              _tmpAuthorsFIO = _cursor.getString(_cursorIndexOfAuthorsFIO);
            }
            final Instant _tmpLastReadingDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastReadingDate);
            // Reverses the epoch-millisecond encoding used on insert.
            _tmpLastReadingDate = dateConverter.fromEpochMillis(_tmp);
            _item = new HistoryItemDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpAuthorsFIO,_tmpLastReadingDate);
            _result.add(_item);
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
  public Object getHistoryIds(final int userId, final int limit,
      final Continuation<? super List<Integer>> $completion) {
    // Same filter and ordering as getHistory, but only workIds are returned, newest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT workId FROM work_history WHERE userId = ? ORDER BY lastReadingDate DESC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // A NULL workId becomes a null entry rather than 0, so the list keeps one element per
            // row.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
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
  public Object willCrop(final int userId, final int offset,
      final Continuation<? super List<Integer>> $completion) {
    // LIMIT -1 removes the upper bound, and OFFSET ? - 1 skips offset - 1 rows, so the list starts
    // at the offset-th newest row: with rows A to E newest first and offset 3, it returns C, D, E.
    // An offset of 1 or less returns every row, since SQLite treats a negative offset as zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT workId FROM work_history WHERE userId = ? ORDER BY lastReadingDate DESC LIMIT -1 OFFSET ? - 1", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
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
  public Flow<List<HistoryItemDb>> getHistoryFlow(final int userId, final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM work_history WHERE userId = ? ORDER BY lastReadingDate DESC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Emits a list when collected and again whenever Room reports a change to work_history,
    // re-running call() each time on the same bound statement.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"work_history"}, new Callable<List<HistoryItemDb>>() {
      @Override
      public List<HistoryItemDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorsFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorsFIO");
          final int _cursorIndexOfLastReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadingDate");
          final List<HistoryItemDb> _result = new ArrayList<HistoryItemDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryItemDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpAuthorsFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorsFIO)) {
              _tmpAuthorsFIO = null;
            } else {
              _tmpAuthorsFIO = _cursor.getString(_cursorIndexOfAuthorsFIO);
            }
            final Instant _tmpLastReadingDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastReadingDate);
            _tmpLastReadingDate = dateConverter.fromEpochMillis(_tmp);
            _item = new HistoryItemDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpAuthorsFIO,_tmpLastReadingDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay alive for later
          // re-runs.
          _cursor.close();
        }
      }

      // The flow may query any number of times, so the pooled statement is returned only when this
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Callers supply no converters here; DateConverter is created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
