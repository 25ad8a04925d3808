/*
 * Stores rows of the interesting_works table and reads them back as InterestingWorkDb objects.
 * Writes go through an INSERT OR REPLACE adapter and three delete paths, and each of them runs
 * inside a database transaction. Reads return a user's own rows together with rows stored under
 * userId -1, and the two kinds compete by workId. Dates, formats and statuses are stored as
 * integers through three converter instances that the insert binder and every cursor mapper share.
 * The two compound operations run the parent class's logic inside one suspending transaction.
 */
package app.author.today.you_are_interested_impl.data.db;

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

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InterestingWorksDao_Impl extends InterestingWorksDao {
  // Database that every statement runs against and whose transactions each write method opens and
  // closes.
  private final RoomDatabase __db;

  // Binds one InterestingWorkDb to the 15 parameters of the insert statement; only insertRows uses
  // it.
  private final EntityInsertionAdapter<InterestingWorkDb> __insertionAdapterOfInterestingWorkDb;

  // The three converters are shared by the insert binder and all readers, so a value written
  // through toEpochMillis or toValue is read back through fromEpochMillis or fromValue of the same
  // instance.
  private final DateConverter __dateConverter = new DateConverter();

  private final WorkFormatConverter __workFormatConverter = new WorkFormatConverter();

  private final WorkStatusConverter __workStatusConverter = new WorkStatusConverter();

  // Reusable compiled delete for deleteById; each acquire must be paired with a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds the insert adapter and the shared delete statement once per DAO; both capture __db and
  // the converter fields, which are already initialized when the constructor body runs.
  public InterestingWorksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterestingWorkDb = new EntityInsertionAdapter<InterestingWorkDb>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, InterestingWorkDb entity) {
        // Parameter indexes follow the column list in createQuery, from 1 userId to 15 status;
        // reordering either side stores values in the wrong columns without any error.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // Both dates are stored as epoch milliseconds, so these columns hold longs rather than
        // text.
        statement.bindLong(3, __dateConverter.toEpochMillis(entity.getUpdatedDate()));
        statement.bindLong(4, __dateConverter.toEpochMillis(entity.getAddedDate()));
        // A null text value is bound as SQL NULL explicitly, because bindString takes a non-null
        // string.
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCoverUrl());
        }
        if (entity.getAuthorFIO() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAuthorFIO());
        }
        if (entity.getCoAuthorFIO() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCoAuthorFIO());
        }
        if (entity.getSecondCoAuthorFIO() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSecondCoAuthorFIO());
        }
        // Discount and price are boxed Doubles: null becomes SQL NULL, and any other value is
        // bound as a REAL.
        if (entity.getDiscount() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getDiscount());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getPrice());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the readers treat any
        // nonzero value as true.
        final int _tmp = entity.getFinished() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getShadowDelete() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        // Format and status are stored as the integers their converters produce; the migrations
        // give older rows the value 1 in both columns.
        statement.bindLong(14, __workFormatConverter.toValue(entity.getFormat()));
        statement.bindLong(15, __workStatusConverter.toValue(entity.getStatus()));
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that collides on a unique or primary key overwrite the existing
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `interesting_works` (`userId`,`workId`,`updatedDate`,`addedDate`,`title`,`coverUrl`,`authorFIO`,`coAuthorFIO`,`secondCoAuthorFIO`,`discount`,`price`,`finished`,`shadowDelete`,`format`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows stored under userId -1 or with shadowDelete set are removed. Example: workId 7
        // stored under userId 5 with shadowDelete 0 and also under -1 loses only the -1 row.
        final String _query = "DELETE FROM interesting_works WHERE (userId = -1 OR shadowDelete) AND workId = ?";
        return _query;
      }
    };
  }

  // No type converters have to be supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAndTrim(final List<InterestingWorkDb> works,
      Continuation<? super Unit> $completion) {
    // Runs the parent's insertAndTrim inside a suspending Room transaction, so its database calls
    // commit together or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> InterestingWorksDao_Impl.super.insertAndTrim(works, __cont), $completion);
  }

  // Removes the rows for workId that are either userId -1 or shadow-deleted.
  @Override
  public Object deleteById(final int workId, final Continuation<? super Unit> $completion) {
    // The true argument sends the work to Room's transaction dispatch, and the caller suspends
    // until the delete finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired for each call and released in the outer finally even if
        // the delete throws, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, workId);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded, so a workId with no matching row is not an
            // error.
            _stmt.executeUpdateDelete();
            // Without this call, endTransaction would roll the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Uses the same filter as deleteById but over a list of ids; the SQL is rebuilt on each call
  // because the IN list needs one placeholder per id.
  @Override
  public Object deleteByIds(final List<Integer> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM interesting_works WHERE (userId = -1 OR shadowDelete) AND workId IN (");
        // Example: three ids produce IN (?,?,?). An empty list produces IN (), which SQLite
        // accepts and which matches no rows.
        StringUtil.appendPlaceholders(_sb, ids.size());
        _sb.append(")");
        final String _sql = _sb.toString();
        // A fresh statement is compiled on each call because the SQL text changes with the number
        // of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null element binds SQL NULL, which never equals any workId, so it removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Unlike the two deletes above, this one ignores shadowDelete and removes exactly the listed
  // workIds stored under the given userId, which can also be -1.
  @Override
  protected Object deleteForUser(final int userId, final List<Integer> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM interesting_works WHERE userId = ");
        _sb.append("?");
        _sb.append(" AND workId IN (");
        StringUtil.appendPlaceholders(_sb, ids.size());
        _sb.append(")");
        final String _sql = _sb.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The user id takes parameter 1, so the ids start at index 2. Example: userId 5 with ids
        // [3, 8] binds 5, 3, 8 to userId = ? AND workId IN (?,?).
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking batch insert. Room's assertion rejects a call made while a suspending transaction is
  // open on another thread, and the begin and end calls join any transaction this thread already
  // holds.
  @Override
  protected void insertRows(final List<InterestingWorkDb> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each row goes through the INSERT OR REPLACE adapter, so a row with an existing key
      // replaces the stored one.
      __insertionAdapterOfInterestingWorkDb.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the user's own row for the workId when one exists, otherwise the userId -1 row,
  // otherwise null; a shadow-deleted own row is still returned.
  @Override
  public Object findByUserAndWorkId(final int userId, final int workId,
      final Continuation<? super InterestingWorkDb> $completion) {
    // The UNION collects both candidates, ordering by userId descending puts a real user's row
    // ahead of the -1 row, and LIMIT 1 keeps the first. Example: with rows (5,7) and (-1,7),
    // userId 5 and workId 7 return the row for user 5.
    final String _sql = "SELECT *\nFROM interesting_works\nWHERE userId = ? AND workId = ?\nUNION SELECT *\nFROM interesting_works\nWHERE userId = -1 AND workId = ?\nORDER BY userId DESC\nLIMIT 1;";
    // Three parameters: userId, then workId once for each branch of the union.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, workId);
    // Lets coroutine cancellation abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<InterestingWorkDb>() {
      @Override
      public InterestingWorkDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the mapping does not depend on the column
          // order of SELECT *.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
          final int _cursorIndexOfShadowDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowDelete");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final InterestingWorkDb _result;
          // Only the first row is read, and with LIMIT 1 there is at most one.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpUpdatedDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfUpdatedDate);
            // The stored epoch milliseconds become an Instant again through the same converter
            // that encoded them.
            _tmpUpdatedDate = __dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpAddedDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfAddedDate);
            _tmpAddedDate = __dateConverter.fromEpochMillis(_tmp_1);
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
            final String _tmpAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorFIO)) {
              _tmpAuthorFIO = null;
            } else {
              _tmpAuthorFIO = _cursor.getString(_cursorIndexOfAuthorFIO);
            }
            final String _tmpCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFIO)) {
              _tmpCoAuthorFIO = null;
            } else {
              _tmpCoAuthorFIO = _cursor.getString(_cursorIndexOfCoAuthorFIO);
            }
            final String _tmpSecondCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFIO)) {
              _tmpSecondCoAuthorFIO = null;
            } else {
              _tmpSecondCoAuthorFIO = _cursor.getString(_cursorIndexOfSecondCoAuthorFIO);
            }
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final boolean _tmpFinished;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFinished);
            // Any nonzero integer reads as true, which matches the 1 or 0 written by insert.
            _tmpFinished = _tmp_2 != 0;
            final boolean _tmpShadowDelete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShadowDelete);
            _tmpShadowDelete = _tmp_3 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFormat);
            // Format and status are decoded from the integers their converters wrote.
            _tmpFormat = __workFormatConverter.fromValue(_tmp_4);
            final WorkStatusDb _tmpStatus;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = __workStatusConverter.fromValue(_tmp_5);
            // The constructor arguments follow the entity's parameter order, which here matches
            // the column list of the insert.
            _result = new InterestingWorkDb(_tmpUserId,_tmpWorkId,_tmpUpdatedDate,_tmpAddedDate,_tmpTitle,_tmpCoverUrl,_tmpAuthorFIO,_tmpCoAuthorFIO,_tmpSecondCoAuthorFIO,_tmpDiscount,_tmpPrice,_tmpFinished,_tmpShadowDelete,_tmpFormat,_tmpStatus);
          } else {
            // With no matching row, the suspending caller receives null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the query are released in finally, so a failed mapping still frees
          // them; the statement can't be bound again after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that runs the query again whenever the interesting_works table changes.
  @Override
  public Flow observeWorksForUser(final int userId) {
    // The first branch keeps the user's rows that are not shadow-deleted. The second branch keeps
    // -1 rows whose workId the user has no row for at all, so a shadow-deleted own row also hides
    // the matching -1 row. Example: user 5 with (5,7,shadowDelete), (-1,7) and (-1,9) gets only
    // (-1,9). The newest addedDate comes first.
    final String _sql = "SELECT *\nFROM interesting_works\nWHERE userId = ? AND shadowDelete = 0\nUNION SELECT *\nFROM interesting_works\nWHERE userId = -1 AND workId NOT IN\n                      (SELECT workId\n                      FROM interesting_works\n                      WHERE userId = ?)\nORDER BY addedDate DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The table array tells Room which invalidations trigger a new run of this callable.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"interesting_works"}, new Callable<List<InterestingWorkDb>>() {
      @Override
      public List<InterestingWorkDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
          final int _cursorIndexOfShadowDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowDelete");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is presized to the row count, and an empty cursor gives an empty list, never
          // null.
          final List<InterestingWorkDb> _result = new ArrayList<InterestingWorkDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InterestingWorkDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpUpdatedDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfUpdatedDate);
            _tmpUpdatedDate = __dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpAddedDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfAddedDate);
            _tmpAddedDate = __dateConverter.fromEpochMillis(_tmp_1);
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
            final String _tmpAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorFIO)) {
              _tmpAuthorFIO = null;
            } else {
              _tmpAuthorFIO = _cursor.getString(_cursorIndexOfAuthorFIO);
            }
            final String _tmpCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFIO)) {
              _tmpCoAuthorFIO = null;
            } else {
              _tmpCoAuthorFIO = _cursor.getString(_cursorIndexOfCoAuthorFIO);
            }
            final String _tmpSecondCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFIO)) {
              _tmpSecondCoAuthorFIO = null;
            } else {
              _tmpSecondCoAuthorFIO = _cursor.getString(_cursorIndexOfSecondCoAuthorFIO);
            }
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final boolean _tmpFinished;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFinished);
            _tmpFinished = _tmp_2 != 0;
            final boolean _tmpShadowDelete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShadowDelete);
            _tmpShadowDelete = _tmp_3 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = __workFormatConverter.fromValue(_tmp_4);
            final WorkStatusDb _tmpStatus;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = __workStatusConverter.fromValue(_tmp_5);
            _item = new InterestingWorkDb(_tmpUserId,_tmpWorkId,_tmpUpdatedDate,_tmpAddedDate,_tmpTitle,_tmpCoverUrl,_tmpAuthorFIO,_tmpCoAuthorFIO,_tmpSecondCoAuthorFIO,_tmpDiscount,_tmpPrice,_tmpFinished,_tmpShadowDelete,_tmpFormat,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each emission, because the bound statement serves every
          // later run.
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of observeWorksForUser with the same SQL and the same mapping; it releases the
  // statement after its single run.
  @Override
  public Object getAllForUser(final int userId,
      final Continuation<? super List<InterestingWorkDb>> $completion) {
    final String _sql = "SELECT *\nFROM interesting_works\nWHERE userId = ? AND shadowDelete = 0\nUNION SELECT *\nFROM interesting_works\nWHERE userId = -1 AND workId NOT IN\n                      (SELECT workId\n                      FROM interesting_works\n                      WHERE userId = ?)\nORDER BY addedDate DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InterestingWorkDb>>() {
      @Override
      public List<InterestingWorkDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
          final int _cursorIndexOfShadowDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowDelete");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Rows are added in cursor order, so the list keeps the addedDate DESC order of the
          // query.
          final List<InterestingWorkDb> _result = new ArrayList<InterestingWorkDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InterestingWorkDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpUpdatedDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfUpdatedDate);
            _tmpUpdatedDate = __dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpAddedDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfAddedDate);
            _tmpAddedDate = __dateConverter.fromEpochMillis(_tmp_1);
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
            final String _tmpAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorFIO)) {
              _tmpAuthorFIO = null;
            } else {
              _tmpAuthorFIO = _cursor.getString(_cursorIndexOfAuthorFIO);
            }
            final String _tmpCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFIO)) {
              _tmpCoAuthorFIO = null;
            } else {
              _tmpCoAuthorFIO = _cursor.getString(_cursorIndexOfCoAuthorFIO);
            }
            final String _tmpSecondCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFIO)) {
              _tmpSecondCoAuthorFIO = null;
            } else {
              _tmpSecondCoAuthorFIO = _cursor.getString(_cursorIndexOfSecondCoAuthorFIO);
            }
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final boolean _tmpFinished;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFinished);
            _tmpFinished = _tmp_2 != 0;
            final boolean _tmpShadowDelete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShadowDelete);
            _tmpShadowDelete = _tmp_3 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = __workFormatConverter.fromValue(_tmp_4);
            final WorkStatusDb _tmpStatus;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = __workStatusConverter.fromValue(_tmp_5);
            _item = new InterestingWorkDb(_tmpUserId,_tmpWorkId,_tmpUpdatedDate,_tmpAddedDate,_tmpTitle,_tmpCoverUrl,_tmpAuthorFIO,_tmpCoAuthorFIO,_tmpSecondCoAuthorFIO,_tmpDiscount,_tmpPrice,_tmpFinished,_tmpShadowDelete,_tmpFormat,_tmpStatus);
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
  public Object shadowOrRealDeleteByIdForUser(final int userId, final int workId,
      final Continuation<? super Unit> $completion) {
    // Runs the parent's shadowOrRealDeleteByIdForUser within one suspending transaction, so all of
    // its database steps commit together or none of them do.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> InterestingWorksDao_Impl.super.shadowOrRealDeleteByIdForUser(userId, workId, __cont), $completion);
  }
}
