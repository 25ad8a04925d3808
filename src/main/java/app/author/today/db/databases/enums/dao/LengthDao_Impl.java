/*
 * Stores and reads LengthDb rows in the lengths_values table through Room. The constructor binds
 * two insert adapters and one reusable delete statement to a single RoomDatabase. deleteAll and
 * insertAll run their SQL between beginTransaction and endTransaction, so a thrown exception
 * leaves the table unchanged. Each operation is a suspending call that hands its work to
 * CoroutinesRoom or withTransaction, which completes the given Continuation. replaceAll wraps the
 * parent class's replaceAll in one transaction. The two static accessors let a single-entity
 * insert callable in this package reach the same database and replace adapter.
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

import app.author.today.db.databases.enums.entity.LengthDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LengthDao_Impl extends LengthDao {
  // Every adapter, statement and query in this class is bound to this database, and each
  // transaction below begins and ends on it.
  private final RoomDatabase database;

  // INSERT OR REPLACE writer, shared by insertAll and the single-entity callable.
  private final EntityInsertionAdapter<LengthDb> insertReplaceAdapter;

  // INSERT OR ABORT writer with the same column order and binding as the replace adapter.
  private final EntityInsertionAdapter<LengthDb> insertAbortAdapter;

  // Parameterless DELETE that is compiled once and reused, so each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement deleteAllStatement;

  public LengthDao_Impl(RoomDatabase __db) {
    this.database = __db;
    // Used for upserts, insertAll included: a row whose key already exists is replaced rather
    // than rejected.
    this.insertReplaceAdapter = new EntityInsertionAdapter<LengthDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `lengths_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      // Fills the placeholders in the column order of the query (value, title, mobileTitle,
      // order), counting from 1. A null string is bound as SQL NULL, while order is a number and
      // is bound every time.
      @Override
      protected void bind(SupportSQLiteStatement statement, LengthDb value) {
        if (value.getValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMobileTitle());
        }
        statement.bindLong(4, value.getOrder());
      }
    };
    // Any constraint conflict aborts the statement.
    this.insertAbortAdapter = new EntityInsertionAdapter<LengthDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `lengths_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      // Binds exactly as the replace adapter does, so the parameter positions of the two adapters
      // stay in step.
      @Override
      protected void bind(SupportSQLiteStatement statement, LengthDb value) {
        if (value.getValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMobileTitle());
        }
        statement.bindLong(4, value.getOrder());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM lengths_values";
        return _query;
      }
    };
  }

  // Accessors for the single-entity insert callable
  static RoomDatabase getDatabase(LengthDao_Impl impl) {
    return impl.database;
  }

  static EntityInsertionAdapter<LengthDb> getInsertReplaceAdapter(LengthDao_Impl impl) {
    return impl.insertReplaceAdapter;
  }

  public static List getConverterList() {
    return Collections.emptyList();
  }

  // Removes every row of lengths_values. The statement is acquired before the transaction and
  // released in the outer finally, so it is returned even when the delete or the commit throws.
  // setTransactionSuccessful is reached only after executeUpdateDelete returns, so a failure rolls
  // back.
  @Override
  protected Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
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
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Upserts the whole list in one transaction, so if any row throws, none of the list is kept.
  // When two entries share a key, the later one wins because OR REPLACE overwrites the earlier
  // row. An empty list commits an empty transaction.
  @Override
  protected Object insertAll(final List<LengthDb> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertReplaceAdapter.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the parent class's replaceAll inside one Room transaction, so all of its steps commit
  // together or roll back together if one throws.
  @Override
  public Object replaceAll(final List<LengthDb> entities, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> {
        return LengthDao_Impl.super.replaceAll(entities, __cont);
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<LengthDb>> $completion) {
    // Sorts ascending by order, so stored orders 3, 1 and 2 come back as the rows with 1, 2 and 3.
    final String _sql = "SELECT * FROM lengths_values ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened around this read.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LengthDb>>() {
      @Override
      public List<LengthDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are resolved once, before the loop, and a missing column throws
          // instead of letting the loop read the wrong field.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Sized from the row count so the list never grows while it is being filled.
          final List<LengthDb> _result = new ArrayList<LengthDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LengthDb _item;
            final String _tmpValue;
            // A NULL column is checked explicitly and becomes a Java null.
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
            // The argument order must match the LengthDb constructor: value, title, mobileTitle,
            // order.
            _item = new LengthDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query in finally frees both, even when a
          // column lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
