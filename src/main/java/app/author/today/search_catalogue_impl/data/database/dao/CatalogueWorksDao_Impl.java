/*
 * Caches catalogue works per user in the `catalogue_works` SQLite table through Room and reads
 * them back either one by one or as an ordered page. Writes go through one shared insertion
 * adapter that maps each of the 40 entity properties to a column position, and through a reusable
 * delete statement that drops rows by update time. Reads turn each cursor row back into a
 * `CatalogueWorkDb`, using the same converter instances the writes use, so stored and decoded
 * forms match. Every method runs through `CoroutinesRoom.execute`; writes run inside a database
 * transaction, and reads can be cancelled.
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

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.convertors.IntListConverter;
import app.author.today.db.convertors.StringListConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

/**
 * Implements the DAO by hand-binding SQL parameters and hand-reading cursors. Any change to the
 * column list must be made in the insert query, the bind indices and both cursor readers together.
 */
@SuppressWarnings("unchecked")
public final class CatalogueWorksDao_Impl implements CatalogueWorksDao {
  /**
   * Database that every statement, transaction and query in this class runs against. It is set
   * once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Reusable compiled delete statement. It is acquired and released around each call to
   * `deleteWorksUpdatedBefore`, so concurrent callers do not share bound arguments.
   */
  private final SharedSQLiteStatement __deleteOldSharedSQLiteStatement;

  /**
   * Writes `CatalogueWorkDb` rows. It is used by both `insert` and `insertAll`, so both share the
   * same conflict rule and column mapping.
   */
  private final EntityInsertionAdapter<CatalogueWorkDb> __insertionAdapterOfCatalogueWorkDb;

  /**
   * Converts `Instant` values to and from epoch milliseconds. It is used for all four time columns
   * and for the delete cutoff, so comparisons in SQL use the same unit as the stored values.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns the tags list into a single string for the `tags` column and back again on read.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Maps `WorkFormatDb` to the integer stored in the `format` column and back.
   */
  private final WorkFormatConverter __workFormatConverter = new WorkFormatConverter();

  /**
   * Turns the marks list into a single string for the `marks` column and back again on read.
   */
  private final IntListConverter __intListConverter = new IntListConverter();

  /**
   * Maps `WorkInLibraryStateDb` to the integer stored in the `inLibraryState` column and back.
   */
  private final WorkInLibraryStateConverter __workInLibraryStateConverter = new WorkInLibraryStateConverter();

  /**
   * Builds both write statements up front. No SQL runs here; the queries are compiled when the
   * adapter or statement is first used.
   */
  public CatalogueWorksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs `createQuery` with `bind`. The column order in the query string
    // is the contract that `bind` follows by position.
    this.__insertionAdapterOfCatalogueWorkDb = new EntityInsertionAdapter<CatalogueWorkDb>(__db) {
      @Override
      protected String createQuery() {
        // `INSERT OR REPLACE` means a new row that conflicts with an existing row on a unique
        // constraint, such as the table's key, deletes the old row and inserts the new one.
        // Re-caching the same work therefore overwrites it instead of failing. Each of the 40
        // listed columns has a placeholder, and these are filled in order.
        return "INSERT OR REPLACE INTO `catalogue_works` (`userId`,`workId`,`lastUpdate`,`title`,`annotation`,`authorId`,`authorFio`,`authorUsername`,`originalAuthor`,`coAuthorId`,`coAuthorFio`,`coAuthorUsername`,`coAuthorConfirmed`,`seriesId`,`seriesTitle`,`publishTime`,`lastModificationTime`,`finishTime`,`isDraft`,`form`,`genreId`,`firstSubgenreId`,`secondSubgenreId`,`adultOnly`,`tags`,`coverUrl`,`viewCount`,`commentCount`,`reviewCount`,`textLength`,`likeCount`,`showAuthor`,`price`,`discount`,`status`,`isExclusive`,`format`,`marks`,`isLiked`,`inLibraryState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 40 in the same order as the column list. Shifting one index would
      // silently store a value in the wrong column, because SQLite does not check types strictly.
      @Override
      protected void bind(SupportSQLiteStatement statement, CatalogueWorkDb entity) {
        // Non-null primitive properties are bound directly. Nullable ones are checked first
        // because the bind calls take values, not nulls, so `bindNull` is used for absent values.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // Times are stored as epoch milliseconds in an integer column. This is what lets
        // `deleteWorksUpdatedBefore` compare `lastUpdate` numerically.
        statement.bindLong(3, __dateConverter.toEpochMillis(entity.getLastUpdate()));
        // The nullable string pattern used throughout: a null property becomes SQL NULL, and on
        // read `isNull` restores it as null rather than an empty string.
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getAnnotation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAnnotation());
        }
        statement.bindLong(6, entity.getAuthorId());
        if (entity.getAuthorFio() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAuthorFio());
        }
        if (entity.getAuthorUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAuthorUsername());
        }
        if (entity.getOriginalAuthor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOriginalAuthor());
        }
        // The co-author id is a nullable Integer. It is checked for null before `bindLong` unboxes
        // it, so a missing co-author is stored as NULL instead of throwing.
        if (entity.getCoAuthorId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCoAuthorId());
        }
        if (entity.getCoAuthorFio() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCoAuthorFio());
        }
        if (entity.getCoAuthorUsername() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCoAuthorUsername());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, so a stored
        // 1 reads back as true and 0 as false.
        _tmp = entity.getCoAuthorConfirmed() ? 1 : 0;
        statement.bindLong(13, _tmp);
        if (entity.getSeriesId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSeriesId());
        }
        if (entity.getSeriesTitle() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSeriesTitle());
        }
        // The publish, modification and finish times are bound without a null check. Each is
        // passed straight through the date converter into `bindLong`.
        statement.bindLong(16, __dateConverter.toEpochMillis(entity.getPublishTime()));
        statement.bindLong(17, __dateConverter.toEpochMillis(entity.getLastModificationTime()));
        statement.bindLong(18, __dateConverter.toEpochMillis(entity.getFinishTime()));
        final int _tmp_1;
        _tmp_1 = entity.isDraft() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
        if (entity.getForm() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getForm());
        }
        statement.bindLong(21, entity.getGenreId());
        if (entity.getFirstSubgenreId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getFirstSubgenreId());
        }
        if (entity.getSecondSubgenreId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getSecondSubgenreId());
        }
        final int _tmp_2;
        _tmp_2 = entity.getAdultOnly() ? 1 : 0;
        statement.bindLong(24, _tmp_2);
        // The list is converted before binding. If the converter returns null, the column receives
        // NULL. On read, a NULL column is passed to the converter as null.
        final String _tmp_3 = __stringListConverter.toJson(entity.getTags());
        if (_tmp_3 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_3);
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getCoverUrl());
        }
        statement.bindLong(27, entity.getViewCount());
        statement.bindLong(28, entity.getCommentCount());
        statement.bindLong(29, entity.getReviewCount());
        statement.bindLong(30, entity.getTextLength());
        statement.bindLong(31, entity.getLikeCount());
        final int _tmp_4;
        _tmp_4 = entity.getShowAuthor() ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        // Price and discount are nullable Doubles, bound as REAL only when present. A work with no
        // price keeps NULL instead of 0.0, and the readers keep the same distinction.
        if (entity.getPrice() == null) {
          statement.bindNull(33);
        } else {
          statement.bindDouble(33, entity.getPrice());
        }
        if (entity.getDiscount() == null) {
          statement.bindNull(34);
        } else {
          statement.bindDouble(34, entity.getDiscount());
        }
        // Status is stored as the enum constant's name, for example `Sales` becomes the text
        // "Sales". The reader parses that same text back, so the two private helpers must stay in
        // step.
        statement.bindString(35, __WorkStatus_StringConverter_workStatusToString(entity.getStatus()));
        final int _tmp_5;
        _tmp_5 = entity.isExclusive() ? 1 : 0;
        statement.bindLong(36, _tmp_5);
        // Format is stored as the integer from the format converter. It is read back through
        // `fromValue` on the same converter instance.
        statement.bindLong(37, __workFormatConverter.toValue(entity.getFormat()));
        // Marks use the same null-aware conversion as tags. A null string from the converter binds
        // NULL at position 38.
        final String _tmp_6 = __intListConverter.toJson(entity.getMarks());
        if (_tmp_6 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = entity.isLiked() ? 1 : 0;
        statement.bindLong(39, _tmp_7);
        // The last placeholder, 40, closes the column list. A new column needs a new position here
        // and a matching read in both cursor readers.
        statement.bindLong(40, __workInLibraryStateConverter.toValue(entity.getInLibraryState()));
      }
    };
    // A shared statement keeps the compiled delete for reuse. `acquire` returns it for binding,
    // and `release` must follow each use.
    this.__deleteOldSharedSQLiteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. With a cutoff of 1000 ms, a row whose `lastUpdate` is 999 is
        // deleted and a row at exactly 1000 is kept.
        final String _query = "DELETE FROM catalogue_works WHERE lastUpdate < ?";
        return _query;
      }
    };
  }

  /**
   * Writes a whole list as one unit. It returns through the coroutine continuation, as Room's
   * suspend entry points do.
   */
  @Override
  public Object insertAll(final List<CatalogueWorkDb> works,
      final Continuation<? super Unit> $completion) {
    // The `true` flag tells Room that this block writes inside a transaction, so it runs on Room's
    // transaction context instead of the read path.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All rows go in one transaction. If any insert throws, `setTransactionSuccessful` is
        // never reached and `endTransaction` rolls back every row written so far.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCatalogueWorkDb.insert(works);
          // Marking success must come after the last insert and before `endTransaction`. Only then
          // does the finally block commit rather than roll back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, so the transaction is always closed. It commits or
          // rolls back depending on whether success was marked.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Single-row version of `insertAll`. It uses the same `INSERT OR REPLACE` adapter and the same
   * transaction pattern.
   */
  @Override
  public Object insert(final CatalogueWorkDb work, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Even a single insert is wrapped in an explicit transaction, so its commit or rollback
        // follows the same success-flag rule as the batch insert.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCatalogueWorkDb.insert(work);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes every cached work whose `lastUpdate` is strictly earlier than `updatedBefore`. This
   * applies to all users, because the statement has no user filter.
   */
  @Override
  public Object deleteWorksUpdatedBefore(final Instant updatedBefore,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared compiled statement. It must be handed back through `release` in the
        // outer finally, even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __deleteOldSharedSQLiteStatement.acquire();
        int _argIndex = 1;
        // The cutoff goes through the same date converter as the stored values, so both sides of
        // the `<` are epoch milliseconds.
        _stmt.bindLong(_argIndex, __dateConverter.toEpochMillis(updatedBefore));
        // The outer try exists only to guarantee `release`. The inner try manages the transaction,
        // so the statement is returned after the transaction has ended.
        try {
          __db.beginTransaction();
          try {
            // Executes the delete. The number of affected rows is discarded, so the caller cannot
            // tell whether anything was removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement lets the next call reuse it. Skipping this would leave the
          // shared statement marked as in use.
          __deleteOldSharedSQLiteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Looks up one work for one user. It resolves to the `CatalogueWorkDb`, or to null when no row
   * matches both ids.
   */
  @Override
  public Object findWork(final int workId, final int userId,
      final Continuation<? super CatalogueWorkDb> $completion) {
    final String _sql = "SELECT * FROM catalogue_works WHERE workId = ? AND userId = ?";
    // Takes a query object from Room's pool with 2 argument slots, filled below as workId first
    // and then userId to match the placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The cancellation signal is passed to the query, so cancelling the calling coroutine can
    // abort a running cursor read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` marks this as a read that is not wrapped in a transaction. Room runs it off the
    // caller's thread and resumes the continuation with the result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogueWorkDb>() {
      @Override
      public CatalogueWorkDb call() throws Exception {
        // Runs the bound query. The cursor and pooled query object are both released in the
        // finally block below, whether or not reading succeeds.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so their order in `SELECT *` does not matter. A column
          // missing from the table makes this lookup throw before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFio");
          final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
          final int _cursorIndexOfOriginalAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
          final int _cursorIndexOfCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
          final int _cursorIndexOfCoAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFio");
          final int _cursorIndexOfCoAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUsername");
          final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesTitle");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfForm = CursorUtil.getColumnIndexOrThrow(_cursor, "form");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfFirstSubgenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSubgenreId");
          final int _cursorIndexOfSecondSubgenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondSubgenreId");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfReviewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewCount");
          final int _cursorIndexOfTextLength = CursorUtil.getColumnIndexOrThrow(_cursor, "textLength");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfShowAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "showAuthor");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "marks");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfInLibraryState = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryState");
          // Stays null unless a row is found. This null is the method's "not found" result.
          final CatalogueWorkDb _result;
          // Only the first row is read. If several rows matched the two ids, the rest would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpLastUpdate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
            // The stored millisecond value is turned back into an `Instant` by the same converter
            // that wrote it.
            _tmpLastUpdate = __dateConverter.fromEpochMillis(_tmp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            final String _tmpAuthorFio;
            if (_cursor.isNull(_cursorIndexOfAuthorFio)) {
              _tmpAuthorFio = null;
            } else {
              _tmpAuthorFio = _cursor.getString(_cursorIndexOfAuthorFio);
            }
            final String _tmpAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
              _tmpAuthorUsername = null;
            } else {
              _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
            }
            final String _tmpOriginalAuthor;
            if (_cursor.isNull(_cursorIndexOfOriginalAuthor)) {
              _tmpOriginalAuthor = null;
            } else {
              _tmpOriginalAuthor = _cursor.getString(_cursorIndexOfOriginalAuthor);
            }
            // Nullable integer columns become boxed Integers, so NULL stays null instead of being
            // read as 0.
            final Integer _tmpCoAuthorId;
            if (_cursor.isNull(_cursorIndexOfCoAuthorId)) {
              _tmpCoAuthorId = null;
            } else {
              _tmpCoAuthorId = _cursor.getInt(_cursorIndexOfCoAuthorId);
            }
            final String _tmpCoAuthorFio;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFio)) {
              _tmpCoAuthorFio = null;
            } else {
              _tmpCoAuthorFio = _cursor.getString(_cursorIndexOfCoAuthorFio);
            }
            final String _tmpCoAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfCoAuthorUsername)) {
              _tmpCoAuthorUsername = null;
            } else {
              _tmpCoAuthorUsername = _cursor.getString(_cursorIndexOfCoAuthorUsername);
            }
            final boolean _tmpCoAuthorConfirmed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            // Any non-zero stored value counts as true. For example, 1 and 2 both read as true,
            // and only 0 reads as false.
            _tmpCoAuthorConfirmed = _tmp_1 != 0;
            final String _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            }
            final String _tmpSeriesTitle;
            if (_cursor.isNull(_cursorIndexOfSeriesTitle)) {
              _tmpSeriesTitle = null;
            } else {
              _tmpSeriesTitle = _cursor.getString(_cursorIndexOfSeriesTitle);
            }
            final Instant _tmpPublishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_2);
            final Instant _tmpLastModificationTime;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_3);
            final Instant _tmpFinishTime;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = __dateConverter.fromEpochMillis(_tmp_4);
            final boolean _tmpIsDraft;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_5 != 0;
            final String _tmpForm;
            if (_cursor.isNull(_cursorIndexOfForm)) {
              _tmpForm = null;
            } else {
              _tmpForm = _cursor.getString(_cursorIndexOfForm);
            }
            final int _tmpGenreId;
            _tmpGenreId = _cursor.getInt(_cursorIndexOfGenreId);
            final Integer _tmpFirstSubgenreId;
            if (_cursor.isNull(_cursorIndexOfFirstSubgenreId)) {
              _tmpFirstSubgenreId = null;
            } else {
              _tmpFirstSubgenreId = _cursor.getInt(_cursorIndexOfFirstSubgenreId);
            }
            final Integer _tmpSecondSubgenreId;
            if (_cursor.isNull(_cursorIndexOfSecondSubgenreId)) {
              _tmpSecondSubgenreId = null;
            } else {
              _tmpSecondSubgenreId = _cursor.getInt(_cursorIndexOfSecondSubgenreId);
            }
            final boolean _tmpAdultOnly;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_6 != 0;
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            // The raw string, or null when the column is NULL, is handed to the list converter.
            // How null becomes a list is decided there.
            final List<String> _tmpTags_1 = __stringListConverter.toStringList(_tmpTags);
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            final int _tmpReviewCount;
            _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final boolean _tmpShowAuthor;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowAuthor);
            _tmpShowAuthor = _tmp_7 != 0;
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
            final WorkStatusDb _tmpStatus;
            // Status text is read without a null check and parsed by the private helper. A NULL
            // status would make the string switch throw `NullPointerException`, and unknown text
            // throws `IllegalArgumentException`.
            _tmpStatus = __WorkStatus_StringConverter_parseWorkStatus(_cursor.getString(_cursorIndexOfStatus));
            final boolean _tmpIsExclusive;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_8 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFormat);
            // The stored integer is mapped back to a `WorkFormatDb` by the same converter used in
            // `bind`.
            _tmpFormat = __workFormatConverter.fromValue(_tmp_9);
            final List<Integer> _tmpMarks;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfMarks);
            }
            // Marks are read like tags: a NULL column passes null to the converter, which builds
            // the list.
            _tmpMarks = __intListConverter.fromJson(_tmp_10);
            final boolean _tmpIsLiked;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_11 != 0;
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfInLibraryState);
            _tmpInLibraryState = __workInLibraryStateConverter.fromValue(_tmp_12);
            // The constructor arguments follow the same 40-field order as the insert columns. A
            // mismatch between two fields of the same type would compile and silently swap them.
            _result = new CatalogueWorkDb(_tmpUserId,_tmpWorkId,_tmpLastUpdate,_tmpTitle,_tmpAnnotation,_tmpAuthorId,_tmpAuthorFio,_tmpAuthorUsername,_tmpOriginalAuthor,_tmpCoAuthorId,_tmpCoAuthorFio,_tmpCoAuthorUsername,_tmpCoAuthorConfirmed,_tmpSeriesId,_tmpSeriesTitle,_tmpPublishTime,_tmpLastModificationTime,_tmpFinishTime,_tmpIsDraft,_tmpForm,_tmpGenreId,_tmpFirstSubgenreId,_tmpSecondSubgenreId,_tmpAdultOnly,_tmpTags_1,_tmpCoverUrl,_tmpViewCount,_tmpCommentCount,_tmpReviewCount,_tmpTextLength,_tmpLikeCount,_tmpShowAuthor,_tmpPrice,_tmpDiscount,_tmpStatus,_tmpIsExclusive,_tmpFormat,_tmpMarks,_tmpIsLiked,_tmpInLibraryState);
          } else {
            // No matching row, so the suspend call completes with null.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query returns both resources. This runs even
          // if a converter throws partway through the row.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the works stored for one user on one cached page, in their on-page order. It joins the
   * works table with the page-membership table.
   */
  @Override
  public Object findWorksOnPage(final int userId, final int cacheKeyId, final int page,
      final Continuation<? super List<CatalogueWorkDb>> $completion) {
    // Both tables are filtered by the same user, and the pages table also by cache key and page
    // number. As an inner join, a work with no page row is left out, and a work listed twice for
    // the same key and page appears twice.
    final String _sql = "\n"
            + "        SELECT catalogue_works.* FROM catalogue_works\n"
            + "        INNER JOIN catalogue_works_with_pages\n"
            + "        ON catalogue_works.workId = catalogue_works_with_pages.workId\n"
            + "            AND catalogue_works.userId = ?\n"
            + "            AND catalogue_works_with_pages.userId = ?\n"
            + "            AND catalogue_works_with_pages.cacheKeyId = ?\n"
            + "            AND catalogue_works_with_pages.page = ?\n"
            + "        ORDER BY orderOnPage\n"
            + "    ";
    // The pool query has 4 slots: user, user again, cacheKeyId, page. This matches the order of
    // the four placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The same userId fills the second placeholder. This keeps works and page rows from different
    // users from being joined.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, cacheKeyId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page);
    // As in `findWork`, this lets cancelling the coroutine abort the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CatalogueWorkDb>>() {
      @Override
      public List<CatalogueWorkDb> call() throws Exception {
        // Executes the join. The cursor is read fully into memory before it is closed in the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFio");
          final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
          final int _cursorIndexOfOriginalAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
          final int _cursorIndexOfCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
          final int _cursorIndexOfCoAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFio");
          final int _cursorIndexOfCoAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUsername");
          final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesTitle");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfForm = CursorUtil.getColumnIndexOrThrow(_cursor, "form");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfFirstSubgenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSubgenreId");
          final int _cursorIndexOfSecondSubgenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondSubgenreId");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfReviewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewCount");
          final int _cursorIndexOfTextLength = CursorUtil.getColumnIndexOrThrow(_cursor, "textLength");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfShowAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "showAuthor");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "marks");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfInLibraryState = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryState");
          // The list is sized from the row count up front. With no matching rows the result is an
          // empty list, never null.
          final List<CatalogueWorkDb> _result = new ArrayList<CatalogueWorkDb>(_cursor.getCount());
          // Each row is read with the same per-column rules as `findWork`. Rows keep the cursor's
          // `orderOnPage` order.
          while (_cursor.moveToNext()) {
            final CatalogueWorkDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final Instant _tmpLastUpdate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
            _tmpLastUpdate = __dateConverter.fromEpochMillis(_tmp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            final String _tmpAuthorFio;
            if (_cursor.isNull(_cursorIndexOfAuthorFio)) {
              _tmpAuthorFio = null;
            } else {
              _tmpAuthorFio = _cursor.getString(_cursorIndexOfAuthorFio);
            }
            final String _tmpAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
              _tmpAuthorUsername = null;
            } else {
              _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
            }
            final String _tmpOriginalAuthor;
            if (_cursor.isNull(_cursorIndexOfOriginalAuthor)) {
              _tmpOriginalAuthor = null;
            } else {
              _tmpOriginalAuthor = _cursor.getString(_cursorIndexOfOriginalAuthor);
            }
            final Integer _tmpCoAuthorId;
            if (_cursor.isNull(_cursorIndexOfCoAuthorId)) {
              _tmpCoAuthorId = null;
            } else {
              _tmpCoAuthorId = _cursor.getInt(_cursorIndexOfCoAuthorId);
            }
            final String _tmpCoAuthorFio;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFio)) {
              _tmpCoAuthorFio = null;
            } else {
              _tmpCoAuthorFio = _cursor.getString(_cursorIndexOfCoAuthorFio);
            }
            final String _tmpCoAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfCoAuthorUsername)) {
              _tmpCoAuthorUsername = null;
            } else {
              _tmpCoAuthorUsername = _cursor.getString(_cursorIndexOfCoAuthorUsername);
            }
            final boolean _tmpCoAuthorConfirmed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            _tmpCoAuthorConfirmed = _tmp_1 != 0;
            final String _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            }
            final String _tmpSeriesTitle;
            if (_cursor.isNull(_cursorIndexOfSeriesTitle)) {
              _tmpSeriesTitle = null;
            } else {
              _tmpSeriesTitle = _cursor.getString(_cursorIndexOfSeriesTitle);
            }
            final Instant _tmpPublishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_2);
            final Instant _tmpLastModificationTime;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_3);
            final Instant _tmpFinishTime;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = __dateConverter.fromEpochMillis(_tmp_4);
            final boolean _tmpIsDraft;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_5 != 0;
            final String _tmpForm;
            if (_cursor.isNull(_cursorIndexOfForm)) {
              _tmpForm = null;
            } else {
              _tmpForm = _cursor.getString(_cursorIndexOfForm);
            }
            final int _tmpGenreId;
            _tmpGenreId = _cursor.getInt(_cursorIndexOfGenreId);
            final Integer _tmpFirstSubgenreId;
            if (_cursor.isNull(_cursorIndexOfFirstSubgenreId)) {
              _tmpFirstSubgenreId = null;
            } else {
              _tmpFirstSubgenreId = _cursor.getInt(_cursorIndexOfFirstSubgenreId);
            }
            final Integer _tmpSecondSubgenreId;
            if (_cursor.isNull(_cursorIndexOfSecondSubgenreId)) {
              _tmpSecondSubgenreId = null;
            } else {
              _tmpSecondSubgenreId = _cursor.getInt(_cursorIndexOfSecondSubgenreId);
            }
            final boolean _tmpAdultOnly;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_6 != 0;
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final List<String> _tmpTags_1 = __stringListConverter.toStringList(_tmpTags);
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            final int _tmpReviewCount;
            _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final boolean _tmpShowAuthor;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowAuthor);
            _tmpShowAuthor = _tmp_7 != 0;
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
            final WorkStatusDb _tmpStatus;
            // Same strict status parsing as `findWork`. One bad status value fails the whole page
            // rather than skipping that row.
            _tmpStatus = __WorkStatus_StringConverter_parseWorkStatus(_cursor.getString(_cursorIndexOfStatus));
            final boolean _tmpIsExclusive;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_8 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = __workFormatConverter.fromValue(_tmp_9);
            final List<Integer> _tmpMarks;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfMarks);
            }
            _tmpMarks = __intListConverter.fromJson(_tmp_10);
            final boolean _tmpIsLiked;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_11 != 0;
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfInLibraryState);
            _tmpInLibraryState = __workInLibraryStateConverter.fromValue(_tmp_12);
            // Builds one entity per row in the same argument order as the single-row reader.
            _item = new CatalogueWorkDb(_tmpUserId,_tmpWorkId,_tmpLastUpdate,_tmpTitle,_tmpAnnotation,_tmpAuthorId,_tmpAuthorFio,_tmpAuthorUsername,_tmpOriginalAuthor,_tmpCoAuthorId,_tmpCoAuthorFio,_tmpCoAuthorUsername,_tmpCoAuthorConfirmed,_tmpSeriesId,_tmpSeriesTitle,_tmpPublishTime,_tmpLastModificationTime,_tmpFinishTime,_tmpIsDraft,_tmpForm,_tmpGenreId,_tmpFirstSubgenreId,_tmpSecondSubgenreId,_tmpAdultOnly,_tmpTags_1,_tmpCoverUrl,_tmpViewCount,_tmpCommentCount,_tmpReviewCount,_tmpTextLength,_tmpLikeCount,_tmpShowAuthor,_tmpPrice,_tmpDiscount,_tmpStatus,_tmpIsExclusive,_tmpFormat,_tmpMarks,_tmpIsLiked,_tmpInLibraryState);
            _result.add(_item);
          }
          // Returns the fully built list. No cursor stays open once the caller receives it.
          return _result;
        } finally {
          // Releases the cursor and the pooled query on every path, including exceptions thrown
          // while reading rows.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Maps each of the four status constants to its own name as stored text. A null argument makes
   * the enum switch throw `NullPointerException`.
   */
  private String __WorkStatus_StringConverter_workStatusToString(final WorkStatusDb _value) {
    switch (_value) {
      case Free: return "Free";
      case Subscription: return "Subscription";
      case Sales: return "Sales";
      case Suspended: return "Suspended";
      // Any `WorkStatusDb` constant other than the four listed fails the insert with
      // `IllegalArgumentException` instead of storing text the reader could not parse.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of the writer. The exact, case-sensitive text "Free", "Subscription", "Sales" or
   * "Suspended" maps back to its constant.
   */
  private WorkStatusDb __WorkStatus_StringConverter_parseWorkStatus(final String value) {
    // A Java string switch compares with `equals` after a hash, so "free" in lower case does not
    // match and falls to the default branch.
    switch (value) {
      case "Free": return WorkStatusDb.Free;
      case "Subscription": return WorkStatusDb.Subscription;
      case "Sales": return WorkStatusDb.Sales;
      case "Suspended": return WorkStatusDb.Suspended;
      // Unknown status text stops the read with `IllegalArgumentException`. The message includes
      // the offending value.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Static accessor that returns an immutable empty list of classes. Callers cannot add to it.
   */
  public static List<Class<?>> emptyWorks() {
    return Collections.emptyList();
  }
}
