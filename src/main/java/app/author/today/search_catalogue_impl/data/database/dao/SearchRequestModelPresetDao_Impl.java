/*
 * Saves, loads and deletes one catalogue search preset per user and search mode in the
 * catalogue_saved_presets table, using Room on the given RoomDatabase. Each public method takes a
 * Kotlin Continuation and passes a Callable to CoroutinesRoom.execute, so callers use these
 * methods as suspend functions. Inserts go through an insertion adapter whose statement uses
 * INSERT OR REPLACE. Deletes go through a shared statement that each call acquires and releases.
 * The lookup builds its own pooled RoomSQLiteQuery. The two private enum mappers store SearchMode
 * as its constant name, and one IntListConverter turns the ignored-genre list into JSON text and
 * back.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.core_shared_entities.entity.search.SearchMode;
import app.author.today.db.convertors.IntListConverter;
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SearchRequestModelPresetDao_Impl implements SearchRequestModelPresetDao {
  /**
   * Database on which every query, insert and delete in this class runs, and whose
   * beginTransaction and endTransaction calls wrap the writes.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor, so its SQL text and binder are reused by every insert call.
   */
  private final EntityInsertionAdapter<SearchRequestSimpleModel> __insertionAdapterOfSearchRequestSimpleModel;

  /**
   * A single converter instance serves both the insert binder and the read path, so the list is
   * written and read back by the same rules.
   */
  private final IntListConverter __intListConverter = new IntListConverter();

  /**
   * Delete statement that may be shared across calls, so each use must acquire it and hand it back
   * through release, as deleteByUserAndMode does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndMode;

  public SearchRequestModelPresetDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the positions in bind must match one to one. The mapping
    // in findByUserAndMode reads the same columns back by name, so a new column must be added in
    // all three places.
    this.__insertionAdapterOfSearchRequestSimpleModel = new EntityInsertionAdapter<SearchRequestSimpleModel>(__db) {
      @Override
      protected String createQuery() {
        // With SQLite's OR REPLACE, a row that clashes with an existing row on a uniqueness
        // constraint replaces that row instead of failing. Which columns form the constraint is
        // set by the table schema.
        return "INSERT OR REPLACE INTO `catalogue_saved_presets` (`userId`,`searchMode`,`selectedGenreId`,`ignoredGenresIds`,`stateCode`,`formCode`,`formatCode`,`seriesCode`,`seriesOrderCode`,`dnlCode`,`accessCode`,`updCode`,`pubCode`,`lengthCode`,`durationCode`,`promoCode`,`sortingCode`,`tag`,`onlyRecommended`,`onlyDiscount`,`onlyExclusive`,`hideFinished`,`contestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SearchRequestSimpleModel entity) {
        // SQLite parameters are numbered from 1, and each number here follows the column's place
        // in the INSERT list: 1 is userId and 23 is contestId.
        statement.bindLong(1, entity.getUserId());
        // The mode is stored as its constant name, so FILTER_NEWEST becomes the text
        // "FILTER_NEWEST". A null mode makes the switch in the mapper throw, so a non-null mode is
        // required.
        statement.bindString(2, __SearchMode_enumToString(entity.getSearchMode()));
        statement.bindLong(3, entity.getSelectedGenreId());
        // If the converter returns null, the column gets SQL NULL instead of text, and the read
        // path turns that NULL back into a null input for fromJson.
        final String _value = __intListConverter.toJson(entity.getIgnoredGenresIds());
        if (_value == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _value);
        }
        // Each optional string is bound as SQL NULL when absent. findByUserAndMode checks isNull
        // first, so a missing code returns as null and not as text.
        if (entity.getStateCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStateCode());
        }
        if (entity.getFormCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFormCode());
        }
        if (entity.getFormatCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFormatCode());
        }
        if (entity.getSeriesCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSeriesCode());
        }
        if (entity.getSeriesOrderCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSeriesOrderCode());
        }
        if (entity.getDnlCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDnlCode());
        }
        if (entity.getAccessCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAccessCode());
        }
        if (entity.getUpdCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUpdCode());
        }
        if (entity.getPubCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPubCode());
        }
        if (entity.getLengthCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLengthCode());
        }
        if (entity.getDurationCode() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getDurationCode());
        }
        if (entity.getPromoCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPromoCode());
        }
        if (entity.getSortingCode() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSortingCode());
        }
        if (entity.getTag() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getTag());
        }
        // Flags are stored as integers 1 and 0, and the read path treats any nonzero value as
        // true.
        statement.bindLong(19, entity.getOnlyRecommended() ? 1L : 0L);
        statement.bindLong(20, entity.getOnlyDiscount() ? 1L : 0L);
        statement.bindLong(21, entity.getOnlyExclusive() ? 1L : 0L);
        // hideFinished is a nullable string, not a flag, so it is stored as text or NULL like the
        // code fields above.
        if (entity.getHideFinished() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHideFinished());
        }
        // contestId is a nullable Integer. When present it is widened to long for binding, and
        // when absent the column stays NULL.
        if (entity.getContestId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getContestId());
        }
      }
    };
    // The two placeholders are userId and then the mode's name, bound in that order by
    // deleteByUserAndMode.
    this.__preparedStmtOfDeleteByUserAndMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM catalogue_saved_presets WHERE userId = ? AND searchMode = ?";
        return _query;
      }
    };
  }

  /**
   * Passing true asks CoroutinesRoom to run the callable as a write transaction. The callable also
   * opens its own transaction, so the row is committed only if setTransactionSuccessful is
   * reached.
   */
  @Override
  public Object insert(final SearchRequestSimpleModel entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
          // finally block rolls back. The exception then reaches the caller through the
          // continuation.
          __insertionAdapterOfSearchRequestSimpleModel.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the stored preset for this user and mode, or null when no row matches.
   */
  @Override
  public Object findByUserAndMode(final int userId, final SearchMode searchMode,
      final Continuation<? super SearchRequestSimpleModel> $completion) {
    // Without ORDER BY, LIMIT 1 reads just one of several matching rows, and which one is not
    // defined. OR REPLACE on insert only keeps a single row per pair if the schema's key covers
    // userId and searchMode.
    final String _sql = "SELECT * FROM catalogue_saved_presets WHERE userId = ? AND searchMode = ? LIMIT 1";
    // The query object is taken from a pool with two argument slots, and it must be released
    // afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The mode is bound as the same name text that the insert stores, so the WHERE comparison
    // matches rows written by insert.
    _statement.bindString(_argIndex, __SearchMode_enumToString(searchMode));
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SearchRequestSimpleModel>() {
      @Override
      public SearchRequestSimpleModel call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. If a name is
          // missing from the SELECT * result, this throws, so these names must stay in step with
          // the table.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSearchMode = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMode");
          final int _cursorIndexOfSelectedGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedGenreId");
          final int _cursorIndexOfIgnoredGenresIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoredGenresIds");
          final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stateCode");
          final int _cursorIndexOfFormCode = CursorUtil.getColumnIndexOrThrow(_cursor, "formCode");
          final int _cursorIndexOfFormatCode = CursorUtil.getColumnIndexOrThrow(_cursor, "formatCode");
          final int _cursorIndexOfSeriesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesCode");
          final int _cursorIndexOfSeriesOrderCode = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesOrderCode");
          final int _cursorIndexOfDnlCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dnlCode");
          final int _cursorIndexOfAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "accessCode");
          final int _cursorIndexOfUpdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "updCode");
          final int _cursorIndexOfPubCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pubCode");
          final int _cursorIndexOfLengthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthCode");
          final int _cursorIndexOfDurationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationCode");
          final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
          final int _cursorIndexOfSortingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingCode");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfOnlyRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyRecommended");
          final int _cursorIndexOfOnlyDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyDiscount");
          final int _cursorIndexOfOnlyExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyExclusive");
          final int _cursorIndexOfHideFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "hideFinished");
          final int _cursorIndexOfContestId = CursorUtil.getColumnIndexOrThrow(_cursor, "contestId");
          final SearchRequestSimpleModel _result;
          // moveToFirst returns false on an empty result, which gives null instead of an
          // exception.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final SearchMode _tmpSearchMode;
            // The stored text must be one of the nine names known to __SearchMode_stringToEnum.
            // Any other value, such as a renamed constant, throws IllegalArgumentException while
            // reading.
            _tmpSearchMode = __SearchMode_stringToEnum(_cursor.getString(_cursorIndexOfSearchMode));
            final int _tmpSelectedGenreId;
            _tmpSelectedGenreId = _cursor.getInt(_cursorIndexOfSelectedGenreId);
            final List<Integer> _tmpIgnoredGenresIds;
            final String _tmp;
            // Checking isNull first means SQL NULL reaches fromJson as a Java null instead of a
            // string read from a NULL column.
            if (_cursor.isNull(_cursorIndexOfIgnoredGenresIds)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfIgnoredGenresIds);
            }
            _tmpIgnoredGenresIds = __intListConverter.fromJson(_tmp);
            final String _tmpStateCode;
            if (_cursor.isNull(_cursorIndexOfStateCode)) {
              _tmpStateCode = null;
            } else {
              _tmpStateCode = _cursor.getString(_cursorIndexOfStateCode);
            }
            final String _tmpFormCode;
            if (_cursor.isNull(_cursorIndexOfFormCode)) {
              _tmpFormCode = null;
            } else {
              _tmpFormCode = _cursor.getString(_cursorIndexOfFormCode);
            }
            final String _tmpFormatCode;
            if (_cursor.isNull(_cursorIndexOfFormatCode)) {
              _tmpFormatCode = null;
            } else {
              _tmpFormatCode = _cursor.getString(_cursorIndexOfFormatCode);
            }
            final String _tmpSeriesCode;
            if (_cursor.isNull(_cursorIndexOfSeriesCode)) {
              _tmpSeriesCode = null;
            } else {
              _tmpSeriesCode = _cursor.getString(_cursorIndexOfSeriesCode);
            }
            final String _tmpSeriesOrderCode;
            if (_cursor.isNull(_cursorIndexOfSeriesOrderCode)) {
              _tmpSeriesOrderCode = null;
            } else {
              _tmpSeriesOrderCode = _cursor.getString(_cursorIndexOfSeriesOrderCode);
            }
            final String _tmpDnlCode;
            if (_cursor.isNull(_cursorIndexOfDnlCode)) {
              _tmpDnlCode = null;
            } else {
              _tmpDnlCode = _cursor.getString(_cursorIndexOfDnlCode);
            }
            final String _tmpAccessCode;
            if (_cursor.isNull(_cursorIndexOfAccessCode)) {
              _tmpAccessCode = null;
            } else {
              _tmpAccessCode = _cursor.getString(_cursorIndexOfAccessCode);
            }
            final String _tmpUpdCode;
            if (_cursor.isNull(_cursorIndexOfUpdCode)) {
              _tmpUpdCode = null;
            } else {
              _tmpUpdCode = _cursor.getString(_cursorIndexOfUpdCode);
            }
            final String _tmpPubCode;
            if (_cursor.isNull(_cursorIndexOfPubCode)) {
              _tmpPubCode = null;
            } else {
              _tmpPubCode = _cursor.getString(_cursorIndexOfPubCode);
            }
            final String _tmpLengthCode;
            if (_cursor.isNull(_cursorIndexOfLengthCode)) {
              _tmpLengthCode = null;
            } else {
              _tmpLengthCode = _cursor.getString(_cursorIndexOfLengthCode);
            }
            final String _tmpDurationCode;
            if (_cursor.isNull(_cursorIndexOfDurationCode)) {
              _tmpDurationCode = null;
            } else {
              _tmpDurationCode = _cursor.getString(_cursorIndexOfDurationCode);
            }
            final String _tmpPromoCode;
            if (_cursor.isNull(_cursorIndexOfPromoCode)) {
              _tmpPromoCode = null;
            } else {
              _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
            }
            final String _tmpSortingCode;
            if (_cursor.isNull(_cursorIndexOfSortingCode)) {
              _tmpSortingCode = null;
            } else {
              _tmpSortingCode = _cursor.getString(_cursorIndexOfSortingCode);
            }
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            final boolean _tmpOnlyRecommended;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlyRecommended);
            // Any nonzero value counts as true: a stored 1 gives true and a stored 0 gives false.
            _tmpOnlyRecommended = _tmp_1 != 0;
            final boolean _tmpOnlyDiscount;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOnlyDiscount);
            _tmpOnlyDiscount = _tmp_2 != 0;
            final boolean _tmpOnlyExclusive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnlyExclusive);
            _tmpOnlyExclusive = _tmp_3 != 0;
            final String _tmpHideFinished;
            if (_cursor.isNull(_cursorIndexOfHideFinished)) {
              _tmpHideFinished = null;
            } else {
              _tmpHideFinished = _cursor.getString(_cursorIndexOfHideFinished);
            }
            final Integer _tmpContestId;
            // The isNull check keeps a missing contest as null. Without it, getInt would turn the
            // NULL into some number.
            if (_cursor.isNull(_cursorIndexOfContestId)) {
              _tmpContestId = null;
            } else {
              _tmpContestId = _cursor.getInt(_cursorIndexOfContestId);
            }
            // The arguments follow the constructor's parameter order. Reordering fields in
            // SearchRequestSimpleModel would pass values into the wrong slots without any error.
            _result = new SearchRequestSimpleModel(_tmpUserId,_tmpSearchMode,_tmpSelectedGenreId,_tmpIgnoredGenresIds,_tmpStateCode,_tmpFormCode,_tmpFormatCode,_tmpSeriesCode,_tmpSeriesOrderCode,_tmpDnlCode,_tmpAccessCode,_tmpUpdCode,_tmpPubCode,_tmpLengthCode,_tmpDurationCode,_tmpPromoCode,_tmpSortingCode,_tmpTag,_tmpOnlyRecommended,_tmpOnlyDiscount,_tmpOnlyExclusive,_tmpHideFinished,_tmpContestId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and returning the query to its pool happen even when mapping
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Removes every row for this user and mode. When nothing matches, the delete affects zero rows
   * and completes normally.
   */
  @Override
  public Object deleteByUserAndMode(final int userId, final SearchMode searchMode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Parameters are bound before the transaction starts. The acquired statement is returned
        // in the outer finally block even if binding or the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndMode.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, __SearchMode_enumToString(searchMode));
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows that executeUpdateDelete returns is discarded, so callers
            // cannot tell whether a row existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement in the outermost finally block lets later delete calls reuse
          // it.
          __preparedStmtOfDeleteByUserAndMode.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Maps each of the nine constants to its exact name. This text is what the table holds, so
   * renaming a constant changes newly written values and makes existing rows unreadable through
   * __SearchMode_stringToEnum.
   */
  private String __SearchMode_enumToString(final SearchMode _value) {
    switch (_value) {
      case SEARCH: return "SEARCH";
      case SEARCH_FILTER_ONLY: return "SEARCH_FILTER_ONLY";
      case FILTER_POPULAR: return "FILTER_POPULAR";
      case FILTER_NEWEST: return "FILTER_NEWEST";
      case FILTER_DISCOUNTS: return "FILTER_DISCOUNTS";
      case FILTER_LAST_UPDATED: return "FILTER_LAST_UPDATED";
      case FILTER_RECOMMENDED: return "FILTER_RECOMMENDED";
      case FILTER_TARGET_TAG: return "FILTER_TARGET_TAG";
      case SEARCH_FROM_CAROUSEL: return "SEARCH_FROM_CAROUSEL";
      // Reached by any constant not listed above, so a new SearchMode value must be added here
      // before it can be saved.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * The inverse of __SearchMode_enumToString. It matches case-sensitively, so only the exact
   * stored names convert, and anything else throws.
   */
  private SearchMode __SearchMode_stringToEnum(final String _value) {
    switch (_value) {
      case "SEARCH": return SearchMode.SEARCH;
      case "SEARCH_FILTER_ONLY": return SearchMode.SEARCH_FILTER_ONLY;
      case "FILTER_POPULAR": return SearchMode.FILTER_POPULAR;
      case "FILTER_NEWEST": return SearchMode.FILTER_NEWEST;
      case "FILTER_DISCOUNTS": return SearchMode.FILTER_DISCOUNTS;
      case "FILTER_LAST_UPDATED": return SearchMode.FILTER_LAST_UPDATED;
      case "FILTER_RECOMMENDED": return SearchMode.FILTER_RECOMMENDED;
      case "FILTER_TARGET_TAG": return SearchMode.FILTER_TARGET_TAG;
      case "SEARCH_FROM_CAROUSEL": return SearchMode.SEARCH_FROM_CAROUSEL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // This DAO needs no type converters supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means Room has no external converter to supply when building this DAO.
    return Collections.emptyList();
  }
}
