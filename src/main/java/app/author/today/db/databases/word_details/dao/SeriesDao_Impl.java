/*
 * Stores and reads a user's series and the ordered works in it through Room, using a `series`
 * table and a `series_items` table, both filtered by userId and seriesId. Writes are suspending
 * calls run through CoroutinesRoom.execute inside explicit transactions. One-shot reads bind their
 * arguments, map cursor rows to entities and release the statement when done. The observe methods
 * return Flows that rerun their query whenever the watched table changes and release the statement
 * only on finalization. Item rows store authors as JSON text via StringListConverter, format as
 * the enum constant's name and status via WorkStatusConverter, and the read paths reverse each of
 * these.
 */
package app.author.today.db.databases.word_details.dao;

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

import app.author.today.db.convertors.StringListConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;
import app.author.today.db.databases.word_details.entity.SeriesDb;
import app.author.today.db.databases.word_details.entity.SeriesItemIdWithOrder;
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SeriesDao_Impl extends SeriesDao {
  // Database that every statement, insert adapter and transaction in this DAO runs against; the
  // standalone callables reach it through getDatabase.
  private final RoomDatabase __db;

  // Its INSERT OR REPLACE query means a series row that conflicts with an existing row on a unique
  // key replaces that row instead of failing.
  private final EntityInsertionAdapter<SeriesDb> __insertionAdapterOfSeriesDb;

  // Converts the authors list to and from the JSON text stored in the authors column; both the
  // insert binding and the row readers use this same instance.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Maps WorkStatusDb values to and from the integer stored in the status column, in both
  // directions.
  private final WorkStatusConverter __workStatusConverter = new WorkStatusConverter();

  private final EntityInsertionAdapter<SeriesItemPreviewDataDb> __insertionAdapterOfSeriesItemPreviewDataDb;

  // One compiled DELETE reused across calls: each use must acquire it, bind it and release it
  // again, and it must not be held past the call that acquired it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesItems;

  public SeriesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeriesDb = new EntityInsertionAdapter<SeriesDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `series` (`userId`,`seriesId`,`seriesTitle`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SeriesDb entity) {
        // Bind positions 1 to 3 follow the column order in createQuery; a null title is stored as
        // SQL NULL rather than as a string.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getSeriesId());
        if (entity.getSeriesTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSeriesTitle());
        }
      }
    };
    this.__insertionAdapterOfSeriesItemPreviewDataDb = new EntityInsertionAdapter<SeriesItemPreviewDataDb>(__db) {
      @Override
      protected String createQuery() {
        // Thirteen placeholders; the bind method below must fill positions 1 to 13 in exactly this
        // column order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `series_items` (`userId`,`seriesId`,`workId`,`seriesWorkNumber`,`title`,`coverUrl`,`authors`,`price`,`discount`,`isExclusive`,`isFinished`,`format`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SeriesItemPreviewDataDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getSeriesId());
        statement.bindLong(3, entity.getWorkId());
        statement.bindLong(4, entity.getSeriesWorkNumber());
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
        // The authors list is stored as a single JSON string; if the converter returns null the
        // column is set to NULL.
        final String _tmp = __stringListConverter.toJson(entity.getAuthors());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // Price and discount are boxed Doubles, so a missing value is stored as NULL instead of
        // 0.0, and the readers turn NULL back into null.
        if (entity.getPrice() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getPrice());
        }
        if (entity.getDiscount() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getDiscount());
        }
        // Booleans are stored as integers 1 or 0; the readers treat any non-zero value as true, so
        // a stored 2 would also read as true.
        final int _tmp_1 = entity.isExclusive() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isFinished() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        // Format is stored as its constant's name, for example Audiobook becomes "Audiobook"; a
        // null format makes the enum switch throw NullPointerException and the insert fails.
        statement.bindString(12, __SeriesDb_formatDb_WorkFormatDb_EnumToString(entity.getFormat()));
        // Status is stored as the integer the converter returns, and is read back through the same
        // converter's fromValue.
        statement.bindLong(13, __workStatusConverter.toValue(entity.getStatus()));
      }
    };
    this.__preparedStmtOfDeleteSeriesItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every item of one series for one user in one statement; the row in the `series`
        // table is left as it is.
        final String _query = "DELETE FROM series_items WHERE userId = ? AND seriesId = ?";
        return _query;
      }
    };
  }

  // Gives the standalone callable classes of this package access to the database.
  static RoomDatabase getDatabase(SeriesDao_Impl impl) {
    return impl.__db;
  }

  // Runs the insert through CoroutinesRoom.execute on the transaction path; endTransaction in the
  // finally block rolls the write back if insert throws before setTransactionSuccessful is
  // reached.
  @Override
  public Object insertSeries(final SeriesDb seriesDb, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSeriesDb.insert(seriesDb);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list inside one transaction, so either every item is written or, if one bind
  // or insert throws, none are; an empty list commits a transaction that changes nothing.
  @Override
  protected Object insertSeriesItems(final List<SeriesItemPreviewDataDb> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSeriesItemPreviewDataDb.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceSeriesItems(final int userId, final int seriesId,
      final List<SeriesItemPreviewDataDb> items, final Continuation<? super Unit> $completion) {
    // Runs the base implementation inside a single database transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> superReplaceSeriesItems(userId, seriesId, items, __cont), $completion);
  }

  // Calls the base class replaceSeriesItems directly, so the override can run the base logic
  // inside its transaction instead of calling back into itself.
  private Object superReplaceSeriesItems(final int userId, final int seriesId,
      final List<SeriesItemPreviewDataDb> items, final Continuation<? super Unit> continuation) {
    return super.replaceSeriesItems(userId, seriesId, items, continuation);
  }

  // Deletes all items of the given series for the given user inside a transaction on Room's write
  // path.
  @Override
  protected Object deleteSeriesItems(final int userId, final int seriesId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesItems.acquire();
        // Arguments are bound before the transaction starts; the outer finally returns the shared
        // statement even when the delete or the transaction throws.
        _stmt.bindLong(1, userId);
        _stmt.bindLong(2, seriesId);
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
          __preparedStmtOfDeleteSeriesItems.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the matching series row, or null when no row exists, every time the `series` table
  // changes. The statement is bound once here and reused by every emission, so its arguments stay
  // fixed for the life of the Flow.
  @Override
  public Flow<SeriesDb> observeSeries(final int userId, final int seriesId) {
    final String _sql = "SELECT * FROM series WHERE userId = ? AND seriesId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seriesId);
    // Only the `series` table is watched; writes to `series_items` do not rerun this query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"series"}, new Callable<SeriesDb>() {
      @Override
      public SeriesDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesTitle");
          final SeriesDb _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final String _tmpSeriesTitle;
            if (_cursor.isNull(_cursorIndexOfSeriesTitle)) {
              _tmpSeriesTitle = null;
            } else {
              _tmpSeriesTitle = _cursor.getString(_cursorIndexOfSeriesTitle);
            }
            _result = new SeriesDb(_tmpUserId,_tmpSeriesId,_tmpSeriesTitle);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flow may run this callable any number of times, so the statement is released only when
      // the callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns just the workId and position of each item in one series, ordered by seriesWorkNumber
  // ascending, for example numbers 3, 1, 2 come back as 1, 2, 3. The cancellation signal lets
  // cancelling the calling coroutine abort a running query.
  @Override
  public Object getSeries(final int userId, final int seriesId,
      final Continuation<? super List<SeriesItemIdWithOrder>> $completion) {
    final String _sql = "SELECT workId, seriesWorkNumber FROM series_items WHERE userId = ? AND seriesId = ? ORDER BY seriesWorkNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seriesId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesItemIdWithOrder>>() {
      @Override
      public List<SeriesItemIdWithOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed indexes 0 and 1 are used instead of lookups by name because the SELECT lists
          // exactly these two columns in this order.
          final int _cursorIndexOfWorkId = 0;
          final int _cursorIndexOfSeriesWorkNumber = 1;
          // The list is sized to the row count; a series with no items yields an empty list, never
          // null.
          final List<SeriesItemIdWithOrder> _result = new ArrayList<SeriesItemIdWithOrder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SeriesItemIdWithOrder _item;
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpSeriesWorkNumber;
            _tmpSeriesWorkNumber = _cursor.getInt(_cursorIndexOfSeriesWorkNumber);
            _item = new SeriesItemIdWithOrder(_tmpWorkId,_tmpSeriesWorkNumber);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The one-shot call runs once, so the statement is released as soon as the rows are
          // read.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads every column of each item in one series, ordered by seriesWorkNumber, as a single
  // suspending query that can be cancelled like getSeries.
  @Override
  public Object getSeriesItems(final int userId, final int seriesId,
      final Continuation<? super List<SeriesItemPreviewDataDb>> $completion) {
    final String _sql = "SELECT * FROM series_items WHERE userId = ? AND seriesId = ? ORDER BY seriesWorkNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seriesId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesItemPreviewDataDb>>() {
      @Override
      public List<SeriesItemPreviewDataDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name because SELECT * leaves the column order to the table; a
          // missing column throws instead of reading a wrong value.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfSeriesWorkNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesWorkNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<SeriesItemPreviewDataDb> _result = new ArrayList<SeriesItemPreviewDataDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SeriesItemPreviewDataDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpSeriesWorkNumber;
            _tmpSeriesWorkNumber = _cursor.getInt(_cursorIndexOfSeriesWorkNumber);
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
            final List<String> _tmpAuthors;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAuthors)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAuthors);
            }
            // The converter receives null when the authors column is NULL, so what an item holds
            // for missing authors is up to toStringList.
            _tmpAuthors = __stringListConverter.toStringList(_tmp);
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final boolean _tmpIsExclusive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_1 != 0;
            final boolean _tmpIsFinished;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp_2 != 0;
            final WorkFormatDb _tmpFormat;
            final String _tmp_3;
            // Format is read without a NULL check; a NULL or unrecognised stored string makes
            // StringToEnum throw and the whole read fails.
            _tmp_3 = _cursor.getString(_cursorIndexOfFormat);
            _tmpFormat = __SeriesDb_formatDb_WorkFormatDb_StringToEnum(_tmp_3);
            final WorkStatusDb _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            // The stored integer is mapped back to WorkStatusDb by the same converter that
            // produced it on insert.
            _tmpStatus = __workStatusConverter.fromValue(_tmp_4);
            _item = new SeriesItemPreviewDataDb(_tmpUserId,_tmpSeriesId,_tmpWorkId,_tmpSeriesWorkNumber,_tmpTitle,_tmpCoverUrl,_tmpAuthors,_tmpPrice,_tmpDiscount,_tmpIsExclusive,_tmpIsFinished,_tmpFormat,_tmpStatus);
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

  // Emits the full, ordered item list of one series again whenever `series_items` changes; it maps
  // rows the same way getSeriesItems does, but keeps its statement for the life of the Flow
  // instead of releasing it after one read.
  @Override
  public Flow<List<SeriesItemPreviewDataDb>> observeSeriesItems(final int userId,
      final int seriesId) {
    final String _sql = "SELECT * FROM series_items WHERE userId = ? AND seriesId = ? ORDER BY seriesWorkNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seriesId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"series_items"}, new Callable<List<SeriesItemPreviewDataDb>>() {
      @Override
      public List<SeriesItemPreviewDataDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfSeriesWorkNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesWorkNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Each emission builds a new list; a series with no items emits an empty list.
          final List<SeriesItemPreviewDataDb> _result = new ArrayList<SeriesItemPreviewDataDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SeriesItemPreviewDataDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpSeriesWorkNumber;
            _tmpSeriesWorkNumber = _cursor.getInt(_cursorIndexOfSeriesWorkNumber);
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
            final List<String> _tmpAuthors;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAuthors)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAuthors);
            }
            _tmpAuthors = __stringListConverter.toStringList(_tmp);
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final boolean _tmpIsExclusive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_1 != 0;
            final boolean _tmpIsFinished;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp_2 != 0;
            final WorkFormatDb _tmpFormat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFormat);
            _tmpFormat = __SeriesDb_formatDb_WorkFormatDb_StringToEnum(_tmp_3);
            final WorkStatusDb _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = __workStatusConverter.fromValue(_tmp_4);
            _item = new SeriesItemPreviewDataDb(_tmpUserId,_tmpSeriesId,_tmpWorkId,_tmpSeriesWorkNumber,_tmpTitle,_tmpCoverUrl,_tmpAuthors,_tmpPrice,_tmpDiscount,_tmpIsExclusive,_tmpIsFinished,_tmpFormat,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later reruns of the
          // query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released here rather than after each call, because the Flow reruns this same bound
        // statement on every table change.
        _statement.release();
      }
    });
  }

  // Returns an empty list: the converters this DAO uses are created in its own fields rather than
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each of the three WorkFormatDb constants to its exact name; any other value throws
  // IllegalArgumentException, and a null value throws NullPointerException from the switch.
  private String __SeriesDb_formatDb_WorkFormatDb_EnumToString(
      final WorkFormatDb _value) {
    switch (_value) {
      case EBook: {
        return "EBook";
      }
      case Any: {
        return "Any";
      }
      case Audiobook: {
        return "Audiobook";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Inverse of EnumToString: only the exact, case-sensitive names "EBook", "Any" and "Audiobook"
  // are accepted. Any other string, such as "ebook", throws IllegalArgumentException, and null
  // throws NullPointerException from the string switch.
  private WorkFormatDb __SeriesDb_formatDb_WorkFormatDb_StringToEnum(
      final String _value) {
    switch (_value) {
      case "EBook": {
        return WorkFormatDb.EBook;
      }
      case "Any": {
        return WorkFormatDb.Any;
      }
      case "Audiobook": {
        return WorkFormatDb.Audiobook;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
