/*
 * Persists ExternalFont records, a visible name and a path, in the external_fonts table and reads
 * them back. Each DAO method wraps its database work in a Callable handed to
 * CoroutinesRoom.execute, which runs it for a suspending caller and resumes the given
 * Continuation. Insert and delete run inside explicit transactions. The read builds a list of
 * ExternalFont objects from every row of the table.
 */
package app.author.today.reader.data.model.databases.reader_settings.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExternalFontsDao_Impl implements ExternalFontsDao {
  // Shared by all three operations.
  private final RoomDatabase __db;

  // Reused for every insert; INSERT OR REPLACE means a row that clashes on a table constraint is
  // replaced instead of raising an error.
  private final EntityInsertionAdapter<ExternalFont> __insertionAdapterOfExternalFont;

  // One reusable DELETE statement; it must be acquired and released around each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ExternalFontsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExternalFont = new EntityInsertionAdapter<ExternalFont>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `external_fonts` (`visibleName`,`path`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExternalFont entity) {
        // Placeholders are 1-based in the order of the column list: 1 is visibleName and 2 is
        // path; null fields are bound as SQL NULL.
        if (entity.getVisibleName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVisibleName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM external_fonts WHERE path = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ExternalFont model, final Continuation<? super Unit> $completion) {
    // The true argument marks this work as transactional.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful must come before endTransaction for the insert to be committed;
        // if insert throws, the flag is never set and the insert is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfExternalFont.insert(model);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String path, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The acquired statement is released in the outer finally even when the delete throws, so
        // it can be reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null path binds NULL, and in SQL "path = NULL" never matches, so a null argument
        // deletes no rows.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        try {
          __db.beginTransaction();
          try {
            // Deletes every row whose path matches; zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getExternalFonts(final Continuation<? super List<ExternalFont>> $completion) {
    final String _sql = "SELECT * FROM external_fonts";
    // Zero bound arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the query outside a transaction; the cancellation signal lets the query
    // stop if the caller's coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExternalFont>>() {
      @Override
      @NonNull
      public List<ExternalFont> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, and an exception is
          // thrown if a column is absent.
          final int _cursorIndexOfVisibleName = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleName");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // Presized to the row count; the query has no ORDER BY, so row order is not guaranteed.
          final List<ExternalFont> _result = new ArrayList<ExternalFont>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpVisibleName;
            if (_cursor.isNull(_cursorIndexOfVisibleName)) {
              _tmpVisibleName = null;
            } else {
              _tmpVisibleName = _cursor.getString(_cursorIndexOfVisibleName);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            _result.add(new ExternalFont(_tmpVisibleName,_tmpPath));
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so no type converters are needed for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
