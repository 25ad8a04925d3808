/*
 * Stores and loads per-user work-detail rows in the `work_details` table and maps each row to a
 * WorkDetailsDb. Writes go through one shared insertion adapter whose bind step turns booleans
 * into 0/1, list and map fields into JSON text through four converters, enums into their constant
 * names, and the nested LinkedWorkDb into three flat columns. Reads reverse that mapping column by
 * column and fold the three linked-work columns back into a nullable LinkedWorkDb. Each of the
 * five methods that take a Continuation runs its work through CoroutinesRoom.execute, while
 * observeWorkDetails returns a Flow that re-runs its query when the table changes. The private
 * enum encode/decode helpers at the end serve both directions, so the stored names and the decoded
 * names must stay paired.
 */
package app.author.today.db.databases.word_details.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.ChapterInfoListConverter;
import app.author.today.db.convertors.MapIntStringConverter;
import app.author.today.db.convertors.StringListConverter;
import app.author.today.db.convertors.WorkGalleryImageConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.word_details.entity.LinkedWorkDb;
import app.author.today.db.databases.word_details.entity.WorkDetailsDb;
import app.author.today.db.databases.word_details.entity.enums.PrivacyDownloadsDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Concrete implementation of the abstract WorkDetailsDao. It holds the database handle, one
 * insertion adapter and four converter instances, and every query method below reuses them.
 */
public final class WorkDetailsDao_Impl extends WorkDetailsDao {
  /**
   * Database handle used for all transactions, one-shot queries and the observing Flow;
   * CoroutinesRoom takes it to choose the executor for each call.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by both insert methods. Its statement uses INSERT OR
   * REPLACE, so a row whose key conflicts with an existing row replaces that row instead of making
   * the insert fail.
   */
  private final EntityInsertionAdapter<WorkDetailsDb> __insertionAdapterOfWorkDetailsDb;

  /**
   * Converts the tags list to and from JSON text. The same instance serves the bind path (toJson)
   * and the read path (toStringList), so both directions share one format.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Converts the chapters list to and from JSON text for column 14 and its read-back.
   */
  private final ChapterInfoListConverter __chapterInfoListConverter = new ChapterInfoListConverter();

  /**
   * Converts the contests map with Integer keys to and from JSON text for column 15 and its
   * read-back.
   */
  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  /**
   * Converts the gallery image list to and from JSON text for column 16 and its read-back.
   */
  private final WorkGalleryImageConverter __workGalleryImageConverter = new WorkGalleryImageConverter();

  /**
   * The database must be passed in before any DAO call, because the insertion adapter is tied to
   * it here and every later method reads __db.
   */
  public WorkDetailsDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfWorkDetailsDb = new EntityInsertionAdapter<WorkDetailsDb>(db) {
      @Override
      protected String createQuery() {
        // The 26 placeholders follow the column list in order, and bind below fills them by
        // position. Adding, removing or reordering a column means changing this list and every
        // bind index together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `work_details` (`userId`,`workId`,`isSeriesHidden`,`isAuthorHidden`,`isCoAuthorHidden`,`isSecondCoAuthorHidden`,`inLibraryCount`,`annotation`,`authorNotes`,`aTRecommendation`,`adultOnly`,`reviewCount`,`tags`,`chapters`,`contests`,`galleryImages`,`booktrailerVideoUrl`,`isExclusive`,`freeChapterCount`,`promoFragment`,`privacyDownloads`,`allowDownload`,`downloadErrorMessage`,`linkedWorkId`,`title`,`format`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WorkDetailsDb entity) {
        // Binding follows the column order above: user and work ids first, then flags, counts,
        // text, JSON columns, download settings, and last the three linked-work columns at
        // positions 24 to 26.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // read path treats any nonzero value as true.
        final int _tmp = entity.isSeriesHidden() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isAuthorHidden() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isCoAuthorHidden() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isSecondCoAuthorHidden() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        // Counts are plain ints, so they are bound directly with no null branch.
        statement.bindLong(7, entity.getInLibraryCount());
        // Nullable text is bound with bindNull when absent, so the column stores SQL NULL and the
        // read path's isNull check gives null back.
        if (entity.getAnnotation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAnnotation());
        }
        if (entity.getAuthorNotes() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAuthorNotes());
        }
        // The recommendation and adult-only flags are read through getters without the "is"
        // prefix, but they are stored as 0/1 in the same way as the other flags.
        final int _tmp_4 = entity.getATRecommendation() ? 1 : 0;
        statement.bindLong(10, _tmp_4);
        final int _tmp_5 = entity.getAdultOnly() ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        statement.bindLong(12, entity.getReviewCount());
        // The converter's JSON result may itself be null, for example when the source list is
        // null, so null is checked after conversion and not before.
        final String _tmp_6 = __stringListConverter.toJson(entity.getTags());
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_6);
        }
        // Chapters go through their own converter. Whatever text it writes must be text its
        // fromJson accepts, or the row cannot be read back.
        final String _tmp_7 = __chapterInfoListConverter.toJson(entity.getChapters());
        if (_tmp_7 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_7);
        }
        // The contests map is stored as JSON text in column 15; the read path rebuilds it through
        // toMap on the same converter.
        final String _tmp_8 = __mapIntStringConverter.toJson(entity.getContests());
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_8);
        }
        // Gallery images are stored as JSON text in column 16 and rebuilt by the same converter's
        // fromJson.
        final String _tmp_9 = __workGalleryImageConverter.toJson(entity.getGalleryImages());
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_9);
        }
        if (entity.getBooktrailerVideoUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBooktrailerVideoUrl());
        }
        final int _tmp_10 = entity.isExclusive() ? 1 : 0;
        statement.bindLong(18, _tmp_10);
        // The free chapter count is a boxed Integer; null becomes SQL NULL, otherwise the value is
        // unboxed and widened to long for binding.
        if (entity.getFreeChapterCount() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getFreeChapterCount());
        }
        final int _tmp_11 = entity.getPromoFragment() ? 1 : 0;
        statement.bindLong(20, _tmp_11);
        // No null branch here: encodePrivacyDownloads switches on the enum, and a switch on a null
        // enum throws NullPointerException, so the entity must always carry a privacy value.
        statement.bindString(21, WorkDetailsDao_Impl.this.encodePrivacyDownloads(entity.getPrivacyDownloads()));
        final int _tmp_12 = entity.getAllowDownload() ? 1 : 0;
        statement.bindLong(22, _tmp_12);
        if (entity.getDownloadErrorMessage() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDownloadErrorMessage());
        }
        // The linked work is flattened into columns 24 to 26. When it is null, all three columns
        // get NULL, which is exactly the case the read path turns back into a null LinkedWorkDb.
        final LinkedWorkDb _tmpLinkedWork = entity.getLinkedWork();
        if (_tmpLinkedWork != null) {
          // The linked work id is a primitive int, so a present LinkedWorkDb always stores a
          // non-null id.
          statement.bindLong(24, _tmpLinkedWork.getLinkedWorkId());
          if (_tmpLinkedWork.getTitle() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpLinkedWork.getTitle());
          }
          // Format is encoded with no null check, so a present LinkedWorkDb needs a non-null
          // format; a null format would throw from the switch in encodeWorkFormat.
          statement.bindString(26, WorkDetailsDao_Impl.this.encodeWorkFormat(_tmpLinkedWork.getFormat()));
        } else {
          // All three linked-work columns must be NULL together here. If only some were set, the
          // read path would build a LinkedWorkDb from partial data.
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
      }
    };
  }

  /**
   * Inserts or replaces one row. The true flag tells CoroutinesRoom this work writes inside a
   * transaction, and the callable then opens that transaction itself. If insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back before the
   * exception reaches the caller.
   */
  @Override
  public Object insertWorkDetails(final WorkDetailsDb workDetails,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWorkDetailsDb.insert(workDetails);
          // Marking success must come after the insert and before endTransaction. Without this
          // call, endTransaction would roll back even a successful insert.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts or replaces every entity in one transaction. If any element fails, none of the list is
   * kept. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public Object insertWorkDetailsList(final List<WorkDetailsDb> workDetailsList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs its single prepared statement once per element, so duplicate keys
          // within the list resolve by REPLACE and the last duplicate wins.
          __insertionAdapterOfWorkDetailsDb.insert(workDetailsList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Loads at most one row for the given work and user. It returns null through the continuation
   * when no row matches, and throws if a stored enum name is unknown.
   */
  @Override
  public Object getWorkDetail(final int workId, final int userId,
      final Continuation<? super WorkDetailsDb> $completion) {
    final String _sql = "SELECT * FROM work_details WHERE workId = ? AND userId = ? LIMIT 1";
    // Acquires a pooled statement sized for two arguments; it is returned to the pool in the
    // finally block once the query finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Argument order follows the SQL: workId is bound at index 1 and userId at index 2. Swapping
    // them would silently look up the wrong row.
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Created before dispatch so that CoroutinesRoom can cancel the running query when the calling
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WorkDetailsDb>() {
      @Override
      public WorkDetailsDb call() throws Exception {
        // Runs the query on the executor chosen by CoroutinesRoom. Because this call is not inside
        // a transaction, it sees whatever has been committed at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow fails immediately if the table lacks a column, so mapping never
          // reads from a wrong index.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfIsSeriesHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeriesHidden");
          final int _cursorIndexOfIsAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthorHidden");
          final int _cursorIndexOfIsCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isCoAuthorHidden");
          final int _cursorIndexOfIsSecondCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSecondCoAuthorHidden");
          final int _cursorIndexOfInLibraryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryCount");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfAuthorNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "authorNotes");
          final int _cursorIndexOfATRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "aTRecommendation");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfReviewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewCount");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters");
          final int _cursorIndexOfContests = CursorUtil.getColumnIndexOrThrow(_cursor, "contests");
          final int _cursorIndexOfGalleryImages = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryImages");
          final int _cursorIndexOfBooktrailerVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "booktrailerVideoUrl");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFreeChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "freeChapterCount");
          final int _cursorIndexOfPromoFragment = CursorUtil.getColumnIndexOrThrow(_cursor, "promoFragment");
          final int _cursorIndexOfPrivacyDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyDownloads");
          final int _cursorIndexOfAllowDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "allowDownload");
          final int _cursorIndexOfDownloadErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadErrorMessage");
          final int _cursorIndexOfLinkedWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedWorkId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final WorkDetailsDb _result;
          // LIMIT 1 means at most one row; if moveToFirst finds none, the result is null instead
          // of an exception.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final boolean _tmpIsSeriesHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeriesHidden);
            // Any nonzero stored value reads as true; only 0 reads as false.
            _tmpIsSeriesHidden = _tmp != 0;
            final boolean _tmpIsAuthorHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAuthorHidden);
            _tmpIsAuthorHidden = _tmp_1 != 0;
            final boolean _tmpIsCoAuthorHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCoAuthorHidden);
            _tmpIsCoAuthorHidden = _tmp_2 != 0;
            final boolean _tmpIsSecondCoAuthorHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSecondCoAuthorHidden);
            _tmpIsSecondCoAuthorHidden = _tmp_3 != 0;
            final int _tmpInLibraryCount;
            // Primitive int columns are read without an isNull check; this mapping expects these
            // columns to always hold a value, as the bind path guarantees.
            _tmpInLibraryCount = _cursor.getInt(_cursorIndexOfInLibraryCount);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAuthorNotes;
            if (_cursor.isNull(_cursorIndexOfAuthorNotes)) {
              _tmpAuthorNotes = null;
            } else {
              _tmpAuthorNotes = _cursor.getString(_cursorIndexOfAuthorNotes);
            }
            final boolean _tmpIsATRecommendation;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfATRecommendation);
            _tmpIsATRecommendation = _tmp_4 != 0;
            final boolean _tmpIsAdultOnly;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpIsAdultOnly = _tmp_5 != 0;
            final int _tmpReviewCount;
            _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final List<String> _tmpTags_1;
            // A NULL tags column reaches the converter as null, so the converter alone decides
            // whether that becomes null or an empty list.
            _tmpTags_1 = __stringListConverter.toStringList(_tmpTags);
            final String _tmpChapters;
            if (_cursor.isNull(_cursorIndexOfChapters)) {
              _tmpChapters = null;
            } else {
              _tmpChapters = _cursor.getString(_cursorIndexOfChapters);
            }
            final List _tmpChapters_1;
            // Chapters are decoded into a raw List; the element type is whatever
            // ChapterInfoListConverter produces.
            _tmpChapters_1 = __chapterInfoListConverter.fromJson(_tmpChapters);
            final String _tmpContests;
            if (_cursor.isNull(_cursorIndexOfContests)) {
              _tmpContests = null;
            } else {
              _tmpContests = _cursor.getString(_cursorIndexOfContests);
            }
            final Map<Integer, String> _tmpContests_1;
            // Contests come back as a map keyed by Integer, mirroring the map that was serialised
            // on insert.
            _tmpContests_1 = __mapIntStringConverter.toMap(_tmpContests);
            final String _tmpGalleryImages;
            if (_cursor.isNull(_cursorIndexOfGalleryImages)) {
              _tmpGalleryImages = null;
            } else {
              _tmpGalleryImages = _cursor.getString(_cursorIndexOfGalleryImages);
            }
            final List _tmpGalleryImages_1;
            _tmpGalleryImages_1 = __workGalleryImageConverter.fromJson(_tmpGalleryImages);
            final String _tmpBooktrailerVideoUrl;
            if (_cursor.isNull(_cursorIndexOfBooktrailerVideoUrl)) {
              _tmpBooktrailerVideoUrl = null;
            } else {
              _tmpBooktrailerVideoUrl = _cursor.getString(_cursorIndexOfBooktrailerVideoUrl);
            }
            final boolean _tmpIsExclusive;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_6 != 0;
            final Integer _tmpFreeChapterCount;
            if (_cursor.isNull(_cursorIndexOfFreeChapterCount)) {
              _tmpFreeChapterCount = null;
            } else {
              // The null check keeps an absent count as null; getInt alone could not tell NULL
              // apart from a stored number.
              _tmpFreeChapterCount = _cursor.getInt(_cursorIndexOfFreeChapterCount);
            }
            final boolean _tmpPromoFragment;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPromoFragment);
            _tmpPromoFragment = _tmp_7 != 0;
            final PrivacyDownloadsDb _tmpPrivacyDownloads;
            final String _tmp_8;
            // Privacy is read with no isNull check, and the decoder switches on the string. A NULL
            // column gives a null string, and a switch on a null String throws
            // NullPointerException; an unknown name throws IllegalArgumentException.
            _tmp_8 = _cursor.getString(_cursorIndexOfPrivacyDownloads);
            _tmpPrivacyDownloads = WorkDetailsDao_Impl.this.decodePrivacyDownloads(_tmp_8);
            final boolean _tmpAllowDownload;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAllowDownload);
            _tmpAllowDownload = _tmp_9 != 0;
            final String _tmpDownloadErrorMessage;
            if (_cursor.isNull(_cursorIndexOfDownloadErrorMessage)) {
              _tmpDownloadErrorMessage = null;
            } else {
              _tmpDownloadErrorMessage = _cursor.getString(_cursorIndexOfDownloadErrorMessage);
            }
            final LinkedWorkDb _tmpLinkedWork;
            // A null LinkedWorkDb is produced only when all three linked-work columns are NULL,
            // which is how bind writes a missing linked work. If any of the three holds a value,
            // an object is built from the columns as they stand.
            if (_cursor.isNull(_cursorIndexOfLinkedWorkId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfFormat)) {
              _tmpLinkedWork = null;
            } else {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfLinkedWorkId);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final WorkFormatDb _tmpFormat;
              final String _tmp_10;
              // The format string is decoded with no null check. A row with a linked id or title
              // but a NULL format therefore fails in decodeWorkFormat instead of yielding a
              // partial object.
              _tmp_10 = _cursor.getString(_cursorIndexOfFormat);
              _tmpFormat = WorkDetailsDao_Impl.this.decodeWorkFormat(_tmp_10);
              _tmpLinkedWork = new LinkedWorkDb(_tmpId,_tmpTitle,_tmpFormat);
            }
            // Constructor arguments are positional and must match WorkDetailsDb's parameter order
            // exactly; the three linked-work values travel as one nested object in the last slot.
            _result = new WorkDetailsDb(_tmpUserId,_tmpWorkId,_tmpIsSeriesHidden,_tmpIsAuthorHidden,_tmpIsCoAuthorHidden,_tmpIsSecondCoAuthorHidden,_tmpInLibraryCount,_tmpAnnotation,_tmpAuthorNotes,_tmpIsATRecommendation,_tmpIsAdultOnly,_tmpReviewCount,_tmpTags_1,_tmpChapters_1,_tmpContests_1,_tmpGalleryImages_1,_tmpBooktrailerVideoUrl,_tmpIsExclusive,_tmpFreeChapterCount,_tmpPromoFragment,_tmpPrivacyDownloads,_tmpAllowDownload,_tmpDownloadErrorMessage,_tmpLinkedWork);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool on both success and
          // exception. Neither may be used after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Loads every stored row for userId whose workId is in workIds. For workIds [5, 7, 9] and userId
   * 3, the SQL becomes "... userId = ? AND workId IN (?,?,?)" with four arguments: 3 at index 1,
   * then 5, 7 and 9 at indexes 2 to 4. Ids without a row are simply absent from the result.
   */
  @Override
  protected Object queryWorkDetails(final List<Integer> workIds, final int userId,
      final Continuation<? super List<WorkDetailsDb>> $completion) {
    // The SQL is built per call because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM work_details WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    // Appends one comma-separated "?" per list element, so the argument count grows with the list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for userId plus one per work id; this must equal the number of "?" in the built
    // SQL, or binding goes out of range.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Ids are bound in list order starting at index 2. A null id is bound as SQL NULL, and since
    // NULL never equals a value in IN, it matches no row.
    for (Integer _item : workIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query runs on CoroutinesRoom's executor with the cancellation signal from above, like
    // the single-row lookup.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkDetailsDb>>() {
      @Override
      public List<WorkDetailsDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfIsSeriesHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeriesHidden");
          final int _cursorIndexOfIsAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthorHidden");
          final int _cursorIndexOfIsCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isCoAuthorHidden");
          final int _cursorIndexOfIsSecondCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSecondCoAuthorHidden");
          final int _cursorIndexOfInLibraryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryCount");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfAuthorNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "authorNotes");
          final int _cursorIndexOfATRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "aTRecommendation");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfReviewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewCount");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters");
          final int _cursorIndexOfContests = CursorUtil.getColumnIndexOrThrow(_cursor, "contests");
          final int _cursorIndexOfGalleryImages = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryImages");
          final int _cursorIndexOfBooktrailerVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "booktrailerVideoUrl");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFreeChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "freeChapterCount");
          final int _cursorIndexOfPromoFragment = CursorUtil.getColumnIndexOrThrow(_cursor, "promoFragment");
          final int _cursorIndexOfPrivacyDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyDownloads");
          final int _cursorIndexOfAllowDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "allowDownload");
          final int _cursorIndexOfDownloadErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadErrorMessage");
          final int _cursorIndexOfLinkedWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedWorkId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          // The list is presized to the row count. It is empty, not null, when nothing matches,
          // and no ORDER BY is given, so row order is not tied to the order of workIds.
          final List<WorkDetailsDb> _result = new ArrayList<WorkDetailsDb>(_cursor.getCount());
          // Each row goes through the same column-by-column mapping as getWorkDetail, including
          // the all-NULL rule for the linked work.
          while (_cursor.moveToNext()) {
            final WorkDetailsDb _item_1;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final boolean _tmpIsSeriesHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeriesHidden);
            _tmpIsSeriesHidden = _tmp != 0;
            final boolean _tmpIsAuthorHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAuthorHidden);
            _tmpIsAuthorHidden = _tmp_1 != 0;
            final boolean _tmpIsCoAuthorHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCoAuthorHidden);
            _tmpIsCoAuthorHidden = _tmp_2 != 0;
            final boolean _tmpIsSecondCoAuthorHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSecondCoAuthorHidden);
            _tmpIsSecondCoAuthorHidden = _tmp_3 != 0;
            final int _tmpInLibraryCount;
            _tmpInLibraryCount = _cursor.getInt(_cursorIndexOfInLibraryCount);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAuthorNotes;
            if (_cursor.isNull(_cursorIndexOfAuthorNotes)) {
              _tmpAuthorNotes = null;
            } else {
              _tmpAuthorNotes = _cursor.getString(_cursorIndexOfAuthorNotes);
            }
            final boolean _tmpIsATRecommendation;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfATRecommendation);
            _tmpIsATRecommendation = _tmp_4 != 0;
            final boolean _tmpIsAdultOnly;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpIsAdultOnly = _tmp_5 != 0;
            final int _tmpReviewCount;
            _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final List<String> _tmpTags_1;
            _tmpTags_1 = __stringListConverter.toStringList(_tmpTags);
            final String _tmpChapters;
            if (_cursor.isNull(_cursorIndexOfChapters)) {
              _tmpChapters = null;
            } else {
              _tmpChapters = _cursor.getString(_cursorIndexOfChapters);
            }
            final List _tmpChapters_1;
            _tmpChapters_1 = __chapterInfoListConverter.fromJson(_tmpChapters);
            final String _tmpContests;
            if (_cursor.isNull(_cursorIndexOfContests)) {
              _tmpContests = null;
            } else {
              _tmpContests = _cursor.getString(_cursorIndexOfContests);
            }
            final Map<Integer, String> _tmpContests_1;
            _tmpContests_1 = __mapIntStringConverter.toMap(_tmpContests);
            final String _tmpGalleryImages;
            if (_cursor.isNull(_cursorIndexOfGalleryImages)) {
              _tmpGalleryImages = null;
            } else {
              _tmpGalleryImages = _cursor.getString(_cursorIndexOfGalleryImages);
            }
            final List _tmpGalleryImages_1;
            _tmpGalleryImages_1 = __workGalleryImageConverter.fromJson(_tmpGalleryImages);
            final String _tmpBooktrailerVideoUrl;
            if (_cursor.isNull(_cursorIndexOfBooktrailerVideoUrl)) {
              _tmpBooktrailerVideoUrl = null;
            } else {
              _tmpBooktrailerVideoUrl = _cursor.getString(_cursorIndexOfBooktrailerVideoUrl);
            }
            final boolean _tmpIsExclusive;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_6 != 0;
            final Integer _tmpFreeChapterCount;
            if (_cursor.isNull(_cursorIndexOfFreeChapterCount)) {
              _tmpFreeChapterCount = null;
            } else {
              _tmpFreeChapterCount = _cursor.getInt(_cursorIndexOfFreeChapterCount);
            }
            final boolean _tmpPromoFragment;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPromoFragment);
            _tmpPromoFragment = _tmp_7 != 0;
            final PrivacyDownloadsDb _tmpPrivacyDownloads;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfPrivacyDownloads);
            _tmpPrivacyDownloads = WorkDetailsDao_Impl.this.decodePrivacyDownloads(_tmp_8);
            final boolean _tmpAllowDownload;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAllowDownload);
            _tmpAllowDownload = _tmp_9 != 0;
            final String _tmpDownloadErrorMessage;
            if (_cursor.isNull(_cursorIndexOfDownloadErrorMessage)) {
              _tmpDownloadErrorMessage = null;
            } else {
              _tmpDownloadErrorMessage = _cursor.getString(_cursorIndexOfDownloadErrorMessage);
            }
            final LinkedWorkDb _tmpLinkedWork;
            if (_cursor.isNull(_cursorIndexOfLinkedWorkId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfFormat)) {
              _tmpLinkedWork = null;
            } else {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfLinkedWorkId);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final WorkFormatDb _tmpFormat;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfFormat);
              _tmpFormat = WorkDetailsDao_Impl.this.decodeWorkFormat(_tmp_10);
              _tmpLinkedWork = new LinkedWorkDb(_tmpId,_tmpTitle,_tmpFormat);
            }
            // A duplicate id in workIds still yields one entry per stored row, because IN matches
            // each row at most once.
            _item_1 = new WorkDetailsDb(_tmpUserId,_tmpWorkId,_tmpIsSeriesHidden,_tmpIsAuthorHidden,_tmpIsCoAuthorHidden,_tmpIsSecondCoAuthorHidden,_tmpInLibraryCount,_tmpAnnotation,_tmpAuthorNotes,_tmpIsATRecommendation,_tmpIsAdultOnly,_tmpReviewCount,_tmpTags_1,_tmpChapters_1,_tmpContests_1,_tmpGalleryImages_1,_tmpBooktrailerVideoUrl,_tmpIsExclusive,_tmpFreeChapterCount,_tmpPromoFragment,_tmpPrivacyDownloads,_tmpAllowDownload,_tmpDownloadErrorMessage,_tmpLinkedWork);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Cleanup mirrors the single-row lookup: the cursor is closed and the pooled statement
          // released in every outcome.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns which of the given workIds have a stored row for userId. It builds the same IN clause
   * and argument layout as queryWorkDetails but selects only the workId column. For workIds [5, 7,
   * 9] where only 7 is stored, the result is [7].
   */
  @Override
  protected Object queryWorkDetailsIds(final List<Integer> workIds, final int userId,
      final Continuation<? super List<Integer>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT workId FROM work_details WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Binding starts at index 2 because index 1 already holds userId; null entries bind as NULL
    // and never match.
    for (Integer _item : workIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Reads a single column, so no name lookups are needed and index 0 is used directly.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item_1;
            // The isNull check on column 0 keeps a stored NULL as null in the list instead of
            // turning it into 0.
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getInt(0);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a Flow that emits the current matching row, or null when absent, and emits again
   * whenever work_details changes. Arguments are bound once here, so every re-run of the query
   * uses the same workId and userId.
   */
  @Override
  public Flow<WorkDetailsDb> observeWorkDetails(final int workId, final int userId) {
    final String _sql = "SELECT * FROM work_details WHERE workId = ? AND userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The table-name array tells Room which table to watch; a write to any row of work_details
    // triggers a re-query, even rows for other works, and the Flow may then emit an unchanged
    // value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"work_details"}, new Callable<WorkDetailsDb>() {
      @Override
      public WorkDetailsDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfIsSeriesHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeriesHidden");
          final int _cursorIndexOfIsAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthorHidden");
          final int _cursorIndexOfIsCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isCoAuthorHidden");
          final int _cursorIndexOfIsSecondCoAuthorHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isSecondCoAuthorHidden");
          final int _cursorIndexOfInLibraryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryCount");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfAuthorNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "authorNotes");
          final int _cursorIndexOfATRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "aTRecommendation");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfReviewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewCount");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters");
          final int _cursorIndexOfContests = CursorUtil.getColumnIndexOrThrow(_cursor, "contests");
          final int _cursorIndexOfGalleryImages = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryImages");
          final int _cursorIndexOfBooktrailerVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "booktrailerVideoUrl");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFreeChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "freeChapterCount");
          final int _cursorIndexOfPromoFragment = CursorUtil.getColumnIndexOrThrow(_cursor, "promoFragment");
          final int _cursorIndexOfPrivacyDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyDownloads");
          final int _cursorIndexOfAllowDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "allowDownload");
          final int _cursorIndexOfDownloadErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadErrorMessage");
          final int _cursorIndexOfLinkedWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedWorkId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final WorkDetailsDb _result;
          // As in getWorkDetail, an empty result emits null instead of ending the Flow or
          // throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final boolean _tmpIsSeriesHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeriesHidden);
            _tmpIsSeriesHidden = _tmp != 0;
            final boolean _tmpIsAuthorHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAuthorHidden);
            _tmpIsAuthorHidden = _tmp_1 != 0;
            final boolean _tmpIsCoAuthorHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCoAuthorHidden);
            _tmpIsCoAuthorHidden = _tmp_2 != 0;
            final boolean _tmpIsSecondCoAuthorHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSecondCoAuthorHidden);
            _tmpIsSecondCoAuthorHidden = _tmp_3 != 0;
            final int _tmpInLibraryCount;
            _tmpInLibraryCount = _cursor.getInt(_cursorIndexOfInLibraryCount);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAuthorNotes;
            if (_cursor.isNull(_cursorIndexOfAuthorNotes)) {
              _tmpAuthorNotes = null;
            } else {
              _tmpAuthorNotes = _cursor.getString(_cursorIndexOfAuthorNotes);
            }
            final boolean _tmpIsATRecommendation;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfATRecommendation);
            _tmpIsATRecommendation = _tmp_4 != 0;
            final boolean _tmpIsAdultOnly;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpIsAdultOnly = _tmp_5 != 0;
            final int _tmpReviewCount;
            _tmpReviewCount = _cursor.getInt(_cursorIndexOfReviewCount);
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            final List<String> _tmpTags_1;
            _tmpTags_1 = __stringListConverter.toStringList(_tmpTags);
            final String _tmpChapters;
            if (_cursor.isNull(_cursorIndexOfChapters)) {
              _tmpChapters = null;
            } else {
              _tmpChapters = _cursor.getString(_cursorIndexOfChapters);
            }
            final List _tmpChapters_1;
            _tmpChapters_1 = __chapterInfoListConverter.fromJson(_tmpChapters);
            final String _tmpContests;
            if (_cursor.isNull(_cursorIndexOfContests)) {
              _tmpContests = null;
            } else {
              _tmpContests = _cursor.getString(_cursorIndexOfContests);
            }
            final Map<Integer, String> _tmpContests_1;
            _tmpContests_1 = __mapIntStringConverter.toMap(_tmpContests);
            final String _tmpGalleryImages;
            if (_cursor.isNull(_cursorIndexOfGalleryImages)) {
              _tmpGalleryImages = null;
            } else {
              _tmpGalleryImages = _cursor.getString(_cursorIndexOfGalleryImages);
            }
            final List _tmpGalleryImages_1;
            _tmpGalleryImages_1 = __workGalleryImageConverter.fromJson(_tmpGalleryImages);
            final String _tmpBooktrailerVideoUrl;
            if (_cursor.isNull(_cursorIndexOfBooktrailerVideoUrl)) {
              _tmpBooktrailerVideoUrl = null;
            } else {
              _tmpBooktrailerVideoUrl = _cursor.getString(_cursorIndexOfBooktrailerVideoUrl);
            }
            final boolean _tmpIsExclusive;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_6 != 0;
            final Integer _tmpFreeChapterCount;
            if (_cursor.isNull(_cursorIndexOfFreeChapterCount)) {
              _tmpFreeChapterCount = null;
            } else {
              _tmpFreeChapterCount = _cursor.getInt(_cursorIndexOfFreeChapterCount);
            }
            final boolean _tmpPromoFragment;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPromoFragment);
            _tmpPromoFragment = _tmp_7 != 0;
            final PrivacyDownloadsDb _tmpPrivacyDownloads;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfPrivacyDownloads);
            _tmpPrivacyDownloads = WorkDetailsDao_Impl.this.decodePrivacyDownloads(_tmp_8);
            final boolean _tmpAllowDownload;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAllowDownload);
            _tmpAllowDownload = _tmp_9 != 0;
            final String _tmpDownloadErrorMessage;
            if (_cursor.isNull(_cursorIndexOfDownloadErrorMessage)) {
              _tmpDownloadErrorMessage = null;
            } else {
              _tmpDownloadErrorMessage = _cursor.getString(_cursorIndexOfDownloadErrorMessage);
            }
            final LinkedWorkDb _tmpLinkedWork;
            if (_cursor.isNull(_cursorIndexOfLinkedWorkId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfFormat)) {
              _tmpLinkedWork = null;
            } else {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfLinkedWorkId);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final WorkFormatDb _tmpFormat;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfFormat);
              _tmpFormat = WorkDetailsDao_Impl.this.decodeWorkFormat(_tmp_10);
              _tmpLinkedWork = new LinkedWorkDb(_tmpId,_tmpTitle,_tmpFormat);
            }
            // The mapped entity is rebuilt on every emission, so a collector receives a new object
            // each time the table changes.
            _result = new WorkDetailsDb(_tmpUserId,_tmpWorkId,_tmpIsSeriesHidden,_tmpIsAuthorHidden,_tmpIsCoAuthorHidden,_tmpIsSecondCoAuthorHidden,_tmpInLibraryCount,_tmpAnnotation,_tmpAuthorNotes,_tmpIsATRecommendation,_tmpIsAdultOnly,_tmpReviewCount,_tmpTags_1,_tmpChapters_1,_tmpContests_1,_tmpGalleryImages_1,_tmpBooktrailerVideoUrl,_tmpIsExclusive,_tmpFreeChapterCount,_tmpPromoFragment,_tmpPrivacyDownloads,_tmpAllowDownload,_tmpDownloadErrorMessage,_tmpLinkedWork);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because this callable
          // runs again on each table change and must reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable object is finalized, after the
      // Flow no longer references it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * An empty list means no converters are supplied to this DAO from outside; the four it uses are
   * created as its own fields.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps each PrivacyDownloadsDb constant to its exact name as stored text. The default branch
   * throws for any constant not listed, and a null value throws NullPointerException at the
   * switch.
   */
  private String encodePrivacyDownloads(final PrivacyDownloadsDb value) {
    switch (value) {
      case Disable:
      return "Disable";
      case All:
      return "All";
      case OnlySubscribers:
      return "OnlySubscribers";
      case OnlyFriends:
      return "OnlyFriends";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * Reverses encodePrivacyDownloads by exact, case-sensitive match: "All" decodes but "all" throws
   * IllegalArgumentException. The stored text must match one of these four names, so renaming a
   * constant makes existing rows unreadable.
   */
  private PrivacyDownloadsDb decodePrivacyDownloads(final String value) {
    switch (value) {
      case "Disable":
      return PrivacyDownloadsDb.Disable;
      case "All":
      return PrivacyDownloadsDb.All;
      case "OnlySubscribers":
      return PrivacyDownloadsDb.OnlySubscribers;
      case "OnlyFriends":
      return PrivacyDownloadsDb.OnlyFriends;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Maps each WorkFormatDb constant to its exact name for column 26. The default branch throws for
   * constants not listed, so a format missing here cannot be inserted.
   */
  private String encodeWorkFormat(final WorkFormatDb value) {
    switch (value) {
      case Any:
      return "Any";
      case EBook:
      return "EBook";
      case Audiobook:
      return "Audiobook";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * Reverses encodeWorkFormat with exact matching. Any text other than the three listed names,
   * including a differently cased name, throws IllegalArgumentException while the row is being
   * mapped, and the query fails instead of returning partial data.
   */
  private WorkFormatDb decodeWorkFormat(final String value) {
    switch (value) {
      case "Any":
      return WorkFormatDb.Any;
      case "EBook":
      return WorkFormatDb.EBook;
      case "Audiobook":
      return WorkFormatDb.Audiobook;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }
}
