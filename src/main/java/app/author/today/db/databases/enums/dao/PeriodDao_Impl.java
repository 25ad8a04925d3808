/*
 * Stores and reads PeriodDb rows in the periods_values table through Room. The constructor binds
 * two insert adapters and one reusable delete statement to a single RoomDatabase. deleteAll and
 * insertAll run their SQL between beginTransaction and endTransaction, so an exception leaves the
 * table unchanged. Each operation is a suspending call whose work runs through CoroutinesRoom or
 * withTransaction, which completes the given Continuation. replaceAll wraps the parent class's
 * replaceAll in one transaction. The static accessors give a single-entity insert callable in this
 * package the same database and replace adapter.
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

import app.author.today.db.databases.enums.entity.PeriodDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodDao_Impl extends PeriodDao {
  // Every adapter, statement and query in this class is bound to this database, and each
  // transaction below begins and ends on it.
  private final RoomDatabase database;

  // INSERT OR REPLACE writer, shared by insertAll and the single-entity callable.
  private final EntityInsertionAdapter<PeriodDb> insertReplaceAdapter;

  // INSERT OR ABORT writer with the same columns and binding as the replace adapter.
  private final EntityInsertionAdapter<PeriodDb> insertAbortAdapter;

  // Parameterless DELETE that is compiled once and reused, so each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement deleteAllStatement;

  public PeriodDao_Impl(RoomDatabase __db) {
    this.database = __db;
    // Used for upserts, insertAll included: a row with an existing key is replaced rather than
    // rejected.
    this.insertReplaceAdapter = new EntityInsertionAdapter<PeriodDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `periods_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      // Binds the placeholders in the query's column order (value, title, mobileTitle, order),
      // counting from 1. A null string becomes SQL NULL, and order is a number that is always
      // bound.
      @Override
      protected void bind(SupportSQLiteStatement statement, PeriodDb value) {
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
    // Any conflict aborts the statement.
    this.insertAbortAdapter = new EntityInsertionAdapter<PeriodDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `periods_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      // Identical binding to the replace adapter, which keeps the parameter positions of the two
      // in step.
      @Override
      protected void bind(SupportSQLiteStatement statement, PeriodDb value) {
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
        String _query = "DELETE FROM periods_values";
        return _query;
      }
    };
  }

  // Accessors for the single-entity insert callable
  static RoomDatabase getDatabase(PeriodDao_Impl impl) {
    return impl.database;
  }

  static EntityInsertionAdapter<PeriodDb> getInsertReplaceAdapter(PeriodDao_Impl impl) {
    return impl.insertReplaceAdapter;
  }

  public static List getConverterList() {
    return Collections.emptyList();
  }

  // Removes every row of periods_values. The statement is acquired before the transaction and
  // released in the outer finally, so it comes back even if the delete or the commit throws.
  // Without a successful delete, setTransactionSuccessful is skipped and the change rolls back.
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

  // Upserts the list in a single transaction, so any row that throws discards the whole batch.
  // When two entries share a key, the later one remains, because OR REPLACE overwrites the earlier
  // row. An empty list commits an empty transaction.
  @Override
  protected Object insertAll(final List<PeriodDb> entities,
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

  // Runs the parent class's replaceAll in one Room transaction, so its steps commit together or
  // roll back together.
  @Override
  public Object replaceAll(final List<PeriodDb> entities, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> {
        return PeriodDao_Impl.super.replaceAll(entities, __cont);
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<PeriodDb>> $completion) {
    // Ascending by order, so stored orders 5, 4 and 6 come back as the rows with 4, 5 and 6.
    final String _sql = "SELECT * FROM periods_values ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without a transaction around it.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PeriodDb>>() {
      @Override
      public List<PeriodDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are resolved once, before the loop, and a missing column throws instead of
          // letting the loop read the wrong field.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Sized from the row count so the list never grows while it is filled.
          final List<PeriodDb> _result = new ArrayList<PeriodDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PeriodDb _item;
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
            // The arguments must follow the PeriodDb constructor order: value, title, mobileTitle,
            // order.
            _item = new PeriodDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released in finally, even when a column lookup
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
