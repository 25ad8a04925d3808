/*
 * Implements WorkToSyncDao against the sync_queue table, where each row holds a user id, a work
 * id, a last update time and a toDelete flag. Every write runs through CoroutinesRoom.execute
 * inside a transaction. Reads run outside one and rebuild WorkToSyncDb objects from cursor rows.
 * The shared dateConverter turns the Instant into a long on insert and back on read. Pending rows
 * are those with toDelete = 0: getWorksToSync returns only them and clearWorksToSync removes only
 * them, while deleteWorksToSync removes every row of a user.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.user_library.entity.WorkToSyncDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

public final class WorkToSyncDao_Impl implements WorkToSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkToSyncDb> __insertionAdapterOfWorkToSyncDb;

  /**
   * One instance serves both the insert binding and the two readers, so a stored time reads back
   * through the matching fromEpochMillis call.
   */
  private final DateConverter dateConverter = new DateConverter();

  private final EntityDeletionOrUpdateAdapter<WorkToSyncDb> __deletionAdapterOfWorkToSyncDb;

  /**
   * Each SharedSQLiteStatement keeps one compiled DELETE for reuse; callers must pair every
   * acquire with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWork;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeletePending;

  public WorkToSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkToSyncDb = new EntityInsertionAdapter<WorkToSyncDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, WorkToSyncDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // The Instant is stored as whatever long toEpochMillis returns, and both readers turn it
        // back with fromEpochMillis.
        statement.bindLong(3, dateConverter.toEpochMillis(entity.getLastUpdateTime()));
        // SQLite has no boolean column type, so true is written as 1 and false as 0; the readers
        // treat any nonzero value as true.
        final int _tmp = entity.getToDelete() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }

      @Override
      protected String createQuery() {
        // OR REPLACE means an item that collides with an existing row on a unique constraint
        // overwrites it rather than failing the batch, so queuing the same work again refreshes
        // its time and flag.
        return "INSERT OR REPLACE INTO `sync_queue` (`userId`,`workId`,`lastUpdateTime`,`toDelete`) VALUES (?,?,?,?)";
      }
    };
    this.__deletionAdapterOfWorkToSyncDb = new EntityDeletionOrUpdateAdapter<WorkToSyncDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, WorkToSyncDb entity) {
        // Only userId and workId are bound, in the order of the placeholders below; the time and
        // flag of the passed entity play no part in which row is removed.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `sync_queue` WHERE `userId` = ? AND `workId` = ?";
      }
    };
    this.__preparedStmtOfDeleteByWork = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Here workId comes first, the reverse of the deletion adapter, so deleteWorkToSyncByWork
        // binds workId to index 1 and userId to index 2.
        final String _query = "DELETE FROM sync_queue WHERE workId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sync_queue WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Limiting to toDelete = 0 keeps rows flagged for deletion, so clearing a user's pending
        // items leaves those flags in place.
        final String _query = "DELETE FROM sync_queue WHERE userId = ? AND toDelete = 0";
        return _query;
      }
    };
  }

  @Override
  public Object insertWorksToSync(final List<WorkToSyncDb> items,
      final Continuation<? super Unit> $completion) {
    // The true argument makes Room run the callable in a transaction off the calling thread while
    // the coroutine suspends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws partway through the list, setTransactionSuccessful is skipped and
        // endTransaction rolls back, so no item of the batch is kept; an empty list commits with
        // no rows.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWorkToSyncDb.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteWorkToSync(final WorkToSyncDb entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes by userId and workId; when no row matches, nothing changes and no error
          // is raised.
          __deletionAdapterOfWorkToSyncDb.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteWorkToSyncByWork(final int workId, final int userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The acquired statement is returned in the outer finally even when the delete throws, so
        // the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWork.acquire();
        _stmt.bindLong(1, workId);
        _stmt.bindLong(2, userId);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded, so deleting a pair that is not queued
            // finishes normally.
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

  @Override
  public Object deleteWorksToSync(final int userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
        // Only userId is bound, so every row of that user goes, pending rows and rows flagged
        // toDelete alike.
        _stmt.bindLong(1, userId);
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
          __preparedStmtOfDeleteByUser.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getWorksToSync(final int userId,
      final Continuation<? super List<WorkToSyncDb>> $completion) {
    final String _sql = "SELECT * FROM sync_queue WHERE userId = ? AND toDelete = 0";
    // The query comes from a pool sized for one argument and goes back to it in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction for this read; the signal lets a cancelled coroutine cancel the
    // read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkToSyncDb>>() {
      @Override
      public List<WorkToSyncDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once before the loop, so the column order of SELECT *
          // does not matter; a missing column throws.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
          // getCount only sizes the list; a user with no pending rows gets an empty list, never
          // null.
          final List<WorkToSyncDb> _result = new ArrayList<WorkToSyncDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkToSyncDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpLastUpdateTime;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = dateConverter.fromEpochMillis(_tmp);
            final boolean _tmpToDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
            _tmpToDelete = _tmp_1 != 0;
            _item = new WorkToSyncDb(_tmpUserId,_tmpWorkId,_tmpLastUpdateTime,_tmpToDelete);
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
  public Object getWorkToSync(final int workId, final int userId,
      final Continuation<? super WorkToSyncDb> $completion) {
    // With two placeholders, workId is bound to index 1 and userId to index 2, matching the order
    // in this SQL.
    final String _sql = "SELECT * FROM sync_queue WHERE workId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, workId);
    _statement.bindLong(2, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WorkToSyncDb>() {
      @Override
      public WorkToSyncDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
          WorkToSyncDb _result = null;
          // Only the first row is read; when no row matches, the method returns null.
          if (_cursor.moveToFirst()) {
            final WorkToSyncDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpLastUpdateTime;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = dateConverter.fromEpochMillis(_tmp);
            final boolean _tmpToDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
            _tmpToDelete = _tmp_1 != 0;
            _item = new WorkToSyncDb(_tmpUserId,_tmpWorkId,_tmpLastUpdateTime,_tmpToDelete);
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
  public Object clearWorksToSync(final int userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binds only userId; the toDelete = 0 filter inside the shared statement decides which
        // rows of that user go.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePending.acquire();
        _stmt.bindLong(1, userId);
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
          __preparedStmtOfDeletePending.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empty because both converters are created as fields of this class rather than supplied from
   * outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
