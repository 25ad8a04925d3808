/*
 * Room implementation of SuccessOpenedDao over rows of user, work and chapter ids. Both methods
 * suspend: CoroutinesRoom.execute runs the callable and resumes the continuation with its result.
 * Its true flag marks the insert as transactional. insert writes one row inside a transaction, and
 * getSuccessOpenedChapterId reads the row for a user and work back as a SuccessOpenedEntity or
 * null.
 */
package app.author.today.reader.data.model.databases.success_opened.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.reader.data.model.databases.success_opened.entity.SuccessOpenedEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuccessOpenedDao_Impl implements SuccessOpenedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SuccessOpenedEntity> __insertionAdapterOfSuccessOpenedEntity;

  public SuccessOpenedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuccessOpenedEntity = new EntityInsertionAdapter<SuccessOpenedEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a key or unique constraint
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `SuccessOpenedEntity` (`userId`,`workId`,`chapterId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SuccessOpenedEntity entity) {
        // Placeholders are 1-based and follow the column order in the INSERT: userId, workId,
        // chapterId.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        statement.bindLong(3, entity.getChapterId());
      }
    };
  }

  @Override
  public Object insert(final SuccessOpenedEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back, so no partial row remains.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSuccessOpenedEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getSuccessOpenedChapterId(final int userId, final int workId,
      final Continuation<? super SuccessOpenedEntity> $completion) {
    final String _sql = "SELECT * FROM SuccessOpenedEntity WHERE userId = ? AND workId = ?";
    // acquire takes a pooled query with two bind slots, one per ? in the SQL, and release in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    _statement.bindLong(2, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SuccessOpenedEntity>() {
      @Override
      public SuccessOpenedEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final SuccessOpenedEntity _result;
          // Only the first row is read, and with no match the result is null. For userId 5 and
          // workId 12 with one saved row, the result is SuccessOpenedEntity(5, 12, its chapterId).
          if (_cursor.moveToFirst()) {
            _result = new SuccessOpenedEntity(_cursor.getInt(_cursorIndexOfUserId),
                _cursor.getInt(_cursorIndexOfWorkId), _cursor.getInt(_cursorIndexOfChapterId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because all three columns are plain ints.
    return Collections.emptyList();
  }
}
