/*
 * Suspending access to the `reading_stats_to_sync` table, whose rows hold `id`, `data` and `uuid`.
 * Writes go through `CoroutinesRoom.execute` with the transaction flag set and also open their own
 * explicit transaction. `getAll` runs without a transaction but with a cancellation signal.
 * `remove` runs the base class's logic inside `withTransaction`, so whatever database work it does
 * commits or rolls back as one unit.
 */
package app.author.today.db.databases.reading_stats_to_sync.dao;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ReadingStatsToSyncDao_Impl extends ReadingStatsToSyncDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by every `insert` call.
   */
  private final EntityInsertionAdapter<MobileEncodedDataDb> __insertionAdapterOfMobileEncodedDataDb;

  /**
   * Shared compiled `DELETE`; each `clearAll` acquires it and must release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ReadingStatsToSyncDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfMobileEncodedDataDb = new EntityInsertionAdapter<MobileEncodedDataDb>(database) {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL through `nullif`, letting SQLite choose the key for an integer
        // primary key. With `OR REPLACE`, a row that conflicts on a key is overwritten instead of
        // failing.
        return "INSERT OR REPLACE INTO `reading_stats_to_sync` (`id`,`data`,`uuid`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final MobileEncodedDataDb entity) {
        // Bind indexes follow the column order in the query: id 1, data 2, uuid 3. The nullable
        // strings get an explicit NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getData());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reading_stats_to_sync";
        return _query;
      }
    };
  }

  /**
   * Returns a shared immutable empty list; adding to it throws `UnsupportedOperationException`.
   */
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final MobileEncodedDataDb data, final Continuation<? super Unit> p1) {
    // The `true` flag marks this as a write run on Room's transaction executor; the insert is kept
    // only if `setTransactionSuccessful` is reached without an exception.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertionAdapterOfMobileEncodedDataDb.insert(data);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Forwards to the base implementation so the lambda in `remove` can call it with the
   * transaction's continuation.
   */
  private Object removeInternal(final List<Integer> ids, final Continuation<? super Unit> p1) {
    return super.remove(ids, p1);
  }

  @Override
  public Object remove(final List<Integer> ids, final Continuation<? super Unit> p1) {
    // runs the base implementation inside a database transaction
    return RoomDatabaseKt.withTransaction(database, (__cont) -> removeInternal(ids, __cont), p1);
  }

  @Override
  protected Object deleteByIds(final List<Integer> ids, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One placeholder is added per id. For example, ids [4, 7] give `id IN (?,?)`, with 4
        // bound at index 1 and 7 at index 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM reading_stats_to_sync WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null element binds NULL, which matches no row, because `id IN (NULL)` is never true
          // in SQL.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction opens, and only its execution
        // runs inside it.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired outside the transaction and released in the outer `finally`, so the shared
        // statement is returned even if the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getAll(final Continuation<? super List<MobileEncodedDataDb>> p1) {
    final String _sql = "SELECT * FROM reading_stats_to_sync";
    // The query takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The `false` flag runs this as a read without a transaction; the cancellation signal lets the
    // query stop when the coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MobileEncodedDataDb>>() {
      @Override
      public List<MobileEncodedDataDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query rather than per row; a missing
          // column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          // The list is sized from the cursor's row count to avoid regrowing.
          final List<MobileEncodedDataDb> _result = new ArrayList<MobileEncodedDataDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MobileEncodedDataDb _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpData;
            // `data` and `uuid` may be NULL in the table, so each is checked before reading; `id`
            // is read straight as an int.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item = new MobileEncodedDataDb(_tmpId,_tmpData,_tmpUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned on every path, including when
          // building a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
