/*
 * Reads and writes WorkStateDb rows in the work_states_values table through Room. deleteAll,
 * insertAll, replaceAll and getAll each take a Continuation and pass their work to CoroutinesRoom
 * or RoomDatabaseKt. The constructor creates both insert adapters and the delete statement once
 * for one database, and later calls reuse them. Writes run inside a transaction each, getAll
 * returns a fresh list sorted by order, and two package-private static accessors let
 * WorkStateInsertCallable reach the database and the replace adapter.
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

import app.author.today.db.databases.enums.entity.WorkStateDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WorkStateDao_Impl extends WorkStateDao {
  /**
   * All statements, transactions and queries here go to this single database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkStateDb> __replaceInsertAdapter;

  private final EntityInsertionAdapter<WorkStateDb> __abortInsertAdapter;

  /**
   * Created once and shared by every deleteAll call; acquire and release are paired so the
   * statement is free for the next call.
   */
  private final SharedSQLiteStatement __deleteStatement;

  public WorkStateDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    // On a constraint conflict this adapter replaces the existing row, so inserting the same
    // entity again overwrites it instead of failing. insertAll uses it.
    this.__replaceInsertAdapter = new EntityInsertionAdapter<WorkStateDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement,
          WorkStateDb entity) {
        // Parameters are bound by position to match the column list in createQuery; a null string
        // is bound as SQL NULL instead of going through bindString.
        if (entity.getValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getValue());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getMobileTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMobileTitle());
        }
        // order has no null check and is bound as a long; an order of 2 is stored as the integer
        // 2.
        statement.bindLong(4, entity.getOrder());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `work_states_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }
    };
    // On a conflict this adapter throws.
    this.__abortInsertAdapter = new EntityInsertionAdapter<WorkStateDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement,
          WorkStateDb entity) {
        if (entity.getValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getValue());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getMobileTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMobileTitle());
        }
        statement.bindLong(4, entity.getOrder());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `work_states_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM work_states_values";
        return _query;
      }
    };
  }

  // Used by WorkStateInsertCallable, which cannot reach the private fields
  static RoomDatabase getDatabase(WorkStateDao_Impl impl) {
    return impl.__db;
  }

  static EntityInsertionAdapter<WorkStateDb> getReplaceInsertAdapter(WorkStateDao_Impl impl) {
    return impl.__replaceInsertAdapter;
  }

  /**
   * Empty: the entity's columns are strings and an int, so no type converters are declared.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  protected Object deleteAll(final Continuation<? super Unit> $completion) {
    // true puts the callable on Room's transaction dispatcher; Unit reaches the caller through
    // $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Taken before the transaction starts and released in the outer finally, so the statement
        // is returned even when the transaction or delete fails.
        final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Reached only when the delete returns; a thrown exception skips it, endTransaction
            // rolls back, and no rows are lost. Deleting from an empty table touches zero rows and
            // still commits.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  protected Object insertAll(final List<WorkStateDb> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // A failing row throws before setTransactionSuccessful, so endTransaction rolls back every
        // row of the list, not just the failing one; a repeated key replaces the earlier row. An
        // empty list writes nothing.
        __db.beginTransaction();
        try {
          // One compiled statement is executed per element, following the list order.
          __replaceInsertAdapter.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the inherited replaceAll inside a single transaction
  @Override
  public Object replaceAll(final List<WorkStateDb> entities,
      final Continuation<? super Unit> $completion) {
    // withTransaction puts any writes the inherited body makes on this database into one
    // transaction, so a failure there rolls them all back together.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> WorkStateDao_Impl.super.replaceAll(entities, __cont), $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<WorkStateDb>> $completion) {
    // Ties on order come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM work_states_values ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Allows Room to stop the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkStateDb>>() {
      @Override
      public List<WorkStateDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name before the loop, so the SELECT * column order is irrelevant; a
          // missing column throws before any row is mapped.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Presized to the row count; no rows gives an empty list rather than null.
          final List<WorkStateDb> _result = new ArrayList<WorkStateDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkStateDb _item;
            final String _tmpValue;
            // A NULL column becomes a null field rather than being read with getString.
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
            _item = new WorkStateDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Executes even if a row fails to map; after release the query is back in Room's pool
          // and _statement must not be reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
