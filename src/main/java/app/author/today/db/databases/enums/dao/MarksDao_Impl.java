/*
 * Stores and reads MarkDb rows in the marks_values table through Room. The unavailableMarks list
 * of each mark is held as text through an IntListConverter. The constructor binds two insert
 * adapters and a reusable delete statement to one RoomDatabase. deleteAll and insertAll wrap their
 * SQL in beginTransaction and endTransaction, so an exception leaves the table unchanged. Each
 * operation is a suspending call whose work is run by CoroutinesRoom or withTransaction, which
 * completes the Continuation. replaceAll runs the parent class's replaceAll in a single
 * transaction. The static accessors expose the database and replace adapter to the single-entity
 * insert callable in this package.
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

import app.author.today.db.convertors.IntListConverter;
import app.author.today.db.databases.enums.entity.MarkDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarksDao_Impl extends MarksDao {
  // Every adapter, statement and query here is bound to this database, and each transaction starts
  // and ends on it.
  private final RoomDatabase database;

  // INSERT OR REPLACE writer, used by insertAll and by the single-entity callable.
  private final EntityInsertionAdapter<MarkDb> insertReplaceAdapter;

  // INSERT OR ABORT writer that binds the same five columns in the same order.
  private final EntityInsertionAdapter<MarkDb> insertAbortAdapter;

  // One instance serves both adapters and getAll. It turns the unavailableMarks list into text for
  // column 5 and turns that text back into a list on read.
  private final IntListConverter converter = new IntListConverter();

  // Compiled once and reused, so each acquire has to be matched by a release.
  private final SharedSQLiteStatement deleteAllStatement;

  public MarksDao_Impl(RoomDatabase __db) {
    this.database = __db;
    // Upsert adapter, used by insertAll: an existing row with the same key is replaced rather
    // than rejected.
    this.insertReplaceAdapter = new EntityInsertionAdapter<MarkDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `marks_values` (`id`,`title`,`code`,`order`,`unavailableMarks`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, MarkDb value) {
        // id and order are numbers and are always bound, never as NULL.
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCode());
        }
        statement.bindLong(4, value.getOrder());
        final String _tmp;
        // The list is stored as the converter's text, and a null result from toJson is bound as
        // SQL NULL.
        _tmp = converter.toJson((List<Integer>) value.getUnavailableMarks());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
      }
    };
    // A conflict aborts the statement.
    this.insertAbortAdapter = new EntityInsertionAdapter<MarkDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `marks_values` (`id`,`title`,`code`,`order`,`unavailableMarks`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, MarkDb value) {
        // Bound exactly like the replace adapter, so the parameter positions of the two stay in
        // step.
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCode());
        }
        statement.bindLong(4, value.getOrder());
        final String _tmp;
        _tmp = converter.toJson((List<Integer>) value.getUnavailableMarks());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM marks_values";
        return _query;
      }
    };
  }

  // Accessors for the single-entity insert callable
  static RoomDatabase getDatabase(MarksDao_Impl impl) {
    return impl.database;
  }

  static EntityInsertionAdapter<MarkDb> getInsertReplaceAdapter(MarksDao_Impl impl) {
    return impl.insertReplaceAdapter;
  }

  public static List getConverterList() {
    return Collections.emptyList();
  }

  // Clears marks_values. The statement is acquired before the transaction and released in the
  // outer finally, so it returns to reuse even if the delete or the commit throws. A failure
  // before setTransactionSuccessful rolls the delete back.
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

  // Upserts the list in one transaction, so one failing row discards the whole batch. With
  // duplicate ids in a single list, the later entry replaces the earlier one. An empty list
  // commits nothing.
  @Override
  protected Object insertAll(final List<MarkDb> entities, Continuation<? super Unit> $completion) {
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

  // Wraps the parent class's replaceAll in one Room transaction, so its writes commit together or
  // roll back together.
  @Override
  public Object replaceAll(final List<MarkDb> entities, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> {
        return MarksDao_Impl.super.replaceAll(entities, __cont);
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<MarkDb>> $completion) {
    // Ascending by order, so rows stored with orders 2, 0 and 1 are returned as 0, 1, 2.
    final String _sql = "SELECT * FROM marks_values ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MarkDb>>() {
      @Override
      public List<MarkDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved once, before the loop, and a missing column throws rather
          // than letting the loop read a wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfUnavailableMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMarks");
          // Pre-sized to the row count so the list does not grow while it is filled.
          final List<MarkDb> _result = new ArrayList<MarkDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MarkDb _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final List<Integer> _tmpUnavailableMarks;
            final String _tmp;
            // The raw text, or null for a NULL column, goes to the converter, and the list it
            // rebuilds is what MarkDb receives.
            if (_cursor.isNull(_cursorIndexOfUnavailableMarks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUnavailableMarks);
            }
            _tmpUnavailableMarks = converter.fromJson(_tmp);
            // The arguments follow the MarkDb constructor order: id, title, code, order,
            // unavailableMarks.
            _item = new MarkDb(_tmpId,_tmpTitle,_tmpCode,_tmpOrder,_tmpUnavailableMarks);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both the cursor and the pooled query are freed in finally, even when a column lookup
          // or the converter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
