/*
 * Stores and reads recommendation rows in the work_recommendations table, each tied to a user id
 * and a key work id, through the Room database passed to the constructor. Each public method wraps
 * its SQL in a Callable handed to CoroutinesRoom.execute together with the caller's Continuation,
 * so results arrive through the coroutine rather than as a plain return value. Writes go through a
 * replace-on-conflict insertion adapter, deletes through one shared prepared statement, and loads
 * through a fresh query sorted by the order column. Enum fields are stored in two ways: the format
 * as its name text via the private switch helpers, the status as an integer via
 * WorkStatusConverter.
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

import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;
import app.author.today.db.databases.word_details.entity.WorkRecommendationDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkRecommendationsDao_Impl extends WorkRecommendationsDao {
  // Owns the connections and transactions; every statement in this class runs against it.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a new row that clashes with an existing row on a unique constraint
  // overwrites it instead of failing.
  private final EntityInsertionAdapter<WorkRecommendationDb> __insertionAdapterOfWorkRecommendationDb;

  // Reused across calls, so every acquire must be matched by a release, as deleteItems does in its
  // outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItems;

  // The same instance maps status both when binding and when reading, so the integer written by
  // insert is the one decoded by loadItems.
  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  public WorkRecommendationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkRecommendationDb = new EntityInsertionAdapter<WorkRecommendationDb>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes 1 to 15 used below; a new column needs a
        // new placeholder, a new bind call and a new read in loadItems.
        return "INSERT OR REPLACE INTO `work_recommendations` (`userId`,`keyWorkId`,`id`,`order`,`title`,`authorFio`,`coAuthorFio`,`secondCoAuthorFio`,`price`,`discount`,`isExclusive`,`isFinished`,`coverUrl`,`format`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WorkRecommendationDb value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getKeyWorkId());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getOrder());
        // Nullable text and double fields bind SQL NULL explicitly, and loadItems checks isNull
        // before reading them back.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getAuthorFio() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuthorFio());
        }
        if (value.getCoAuthorFio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoAuthorFio());
        }
        if (value.getSecondCoAuthorFio() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSecondCoAuthorFio());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getPrice());
        }
        if (value.getDiscount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getDiscount());
        }
        // Booleans are stored as 1 or 0; loadItems treats any nonzero value as true.
        final int _tmp = value.isExclusive() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1 = value.isFinished() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        if (value.getCoverUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCoverUrl());
        }
        // The format is stored as its constant's name, for example EBook becomes the text "EBook".
        final String _tmp_2 = formatToText(value.getFormat());
        stmt.bindString(14, _tmp_2);
        stmt.bindLong(15, workStatusConverter.toValue(value.getStatus()));
      }
    };
    this.__preparedStmtOfDeleteItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one user and key work pair, leaving rows for other pairs
        // untouched.
        final String _query = "DELETE FROM work_recommendations WHERE userId = ? AND keyWorkId = ?";
        return _query;
      }
    };
  }

  // Reports no extra converters, because the enum mappings this class needs come from its private
  // helpers and its own WorkStatusConverter.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteItems(final int userId, final int keyWordId,
      Continuation<? super Unit> p0) {
    // The true flag marks this work as a write that runs in a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts; the outer finally releases the
        // statement even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItems.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, keyWordId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Reached only after the delete succeeds; if executeUpdateDelete throws,
            // endTransaction runs without this mark and the delete is rolled back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteItems.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public Object loadItems(final int userId, final int keyWorkId,
      Continuation<? super List<WorkRecommendationDb>> p0) {
    // Backticks are needed because order is an SQL keyword; rows with order values 2, 0, 1 come
    // back in the list as 0, 1, 2.
    final String _sql = "SELECT * FROM work_recommendations WHERE userId = ? AND keyWorkId = ? ORDER BY `order` ASC";
    // The 2 is the number of placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, keyWorkId);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means the read runs without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkRecommendationDb>>() {
      @Override
      public List<WorkRecommendationDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // here, before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfKeyWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWorkId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFio");
          final int _cursorIndexOfCoAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFio");
          final int _cursorIndexOfSecondCoAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFio");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is sized from the row count; when nothing matches, an empty list is returned,
          // not null.
          final List<WorkRecommendationDb> _result = new ArrayList<WorkRecommendationDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkRecommendationDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpKeyWorkId;
            _tmpKeyWorkId = _cursor.getInt(_cursorIndexOfKeyWordId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAuthorFio;
            if (_cursor.isNull(_cursorIndexOfAuthorFio)) {
              _tmpAuthorFio = null;
            } else {
              _tmpAuthorFio = _cursor.getString(_cursorIndexOfAuthorFio);
            }
            final String _tmpCoAuthorFio;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFio)) {
              _tmpCoAuthorFio = null;
            } else {
              _tmpCoAuthorFio = _cursor.getString(_cursorIndexOfCoAuthorFio);
            }
            final String _tmpSecondCoAuthorFio;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFio)) {
              _tmpSecondCoAuthorFio = null;
            } else {
              _tmpSecondCoAuthorFio = _cursor.getString(_cursorIndexOfSecondCoAuthorFio);
            }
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
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp != 0;
            final boolean _tmpIsFinished;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp_1 != 0;
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final WorkFormatDb _tmpFormat;
            final String _tmp_2;
            // The text must be one of the three names written by formatToText; any other text
            // makes stringToFormat throw IllegalArgumentException, and the whole load fails.
            _tmp_2 = _cursor.getString(_cursorIndexOfFormat);
            _tmpFormat = stringToFormat(_tmp_2);
            final WorkStatusDb _tmpStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            // Decodes the integer with the same converter that produced it during insert.
            _tmpStatus = workStatusConverter.fromValue(_tmp_3);
            _item = new WorkRecommendationDb(_tmpUserId,_tmpKeyWorkId,_tmpWorkId,_tmpOrder,_tmpTitle,_tmpAuthorFio,_tmpCoAuthorFio,_tmpSecondCoAuthorFio,_tmpPrice,_tmpDiscount,_tmpIsExclusive,_tmpIsFinished,_tmpCoverUrl,_tmpFormat,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the mapping finishes or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  protected Object insertItems(final List<WorkRecommendationDb> items, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is inserted in one transaction: if binding any item throws, for example
        // on an unlisted format, endTransaction runs without success and the rows already written
        // are rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWorkRecommendationDb.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Runs the base implementation inside a database transaction.
  @Override
  public Object replaceItems(final int userId, final int keyWorkId,
      final List<WorkRecommendationDb> items, Continuation<? super Unit> p3) {
    // The call is qualified with super because an unqualified replaceItems inside the lambda would
    // resolve to this override and recurse.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> WorkRecommendationsDao_Impl.super.replaceItems(userId, keyWorkId, items, __cont), p3);
  }

  private String formatToText(final WorkFormatDb _value) {
    // Maps each constant to its exact name; stringToFormat is the inverse, so both switches must
    // list the same cases.
    switch (_value) {
      case Any:
        return "Any";
      case EBook:
        return "EBook";
      case Audiobook:
        return "Audiobook";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private WorkFormatDb stringToFormat(final String _value) {
    // Matching is exact and case-sensitive, so "ebook" does not map to EBook and throws instead.
    switch (_value) {
      case "Any":
        return WorkFormatDb.Any;
      case "EBook":
        return WorkFormatDb.EBook;
      case "Audiobook":
        return WorkFormatDb.Audiobook;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
