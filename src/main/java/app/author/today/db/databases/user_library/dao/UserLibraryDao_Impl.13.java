package app.author.today.db.databases.user_library.dao;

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

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb;
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.Instant;

/**
 * Room data access for the user_library table. Each query binds its arguments, runs off the
 * caller's coroutine through CoroutinesRoom and maps every row into a WorkMetaInfoDb through the
 * converter fields below.
 */
public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmt;

  /**
   * Each converter is created once per DAO and reused for every row, so converters should hold no
   * per-call state.
   */
  private final DateConverter __dateConverter = new DateConverter();

  private final WorkStatusConverter __workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter __workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter __workFormatConverter = new WorkFormatConverter();

  private final EntityInsertionAdapter __insertionAdapter;

  /**
   * Returns every library row of userId whose lastReadTime is strictly later than the given
   * instant. Rows read exactly at that instant are left out. No matching rows gives an empty list,
   * never null.
   */
  @Override
  public Object getRecentlyRead(final int userId, final Instant lastReadTime,
      final Continuation $completion) {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM user_library\n"
            + "        WHERE userId = ? AND lastReadTime > ?\n"
            + "    ";
    // The 2 must equal the number of '?' placeholders in the SQL. The statement comes from a
    // shared pool, so it must be released exactly once, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind indexes are 1-based and follow the placeholder order: userId first, then lastReadTime.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The instant is bound as epoch milliseconds through the same converter that decodes stored
    // times below. Both sides of the comparison then use one scale. For example, 1 second after
    // the epoch binds as 1000.
    _statement.bindLong(_argIndex, __dateConverter.toEpochMillis(lastReadTime));
    // The signal is tied to the coroutine, so cancelling the caller can cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the query is not wrapped in a transaction. A single SELECT needs none.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() {
        // The false argument asks for the cursor as returned, without copying it into memory
        // first.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDatabase(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Columns are looked up by name once, before the loop, so the mapping does not depend on
          // the column order that SELECT * returns. A renamed or dropped column throws here
          // instead of yielding wrong data.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
          final int _cursorIndexOfTextLength = CursorUtil.getColumnIndexOrThrow(_cursor, "textLength");
          final int _cursorIndexOfTextLengthLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "textLengthLastRead");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfWorkForm = CursorUtil.getColumnIndexOrThrow(_cursor, "workForm");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUserName");
          final int _cursorIndexOfOriginalAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
          final int _cursorIndexOfTranslator = CursorUtil.getColumnIndexOrThrow(_cursor, "translator");
          final int _cursorIndexOfCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
          final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUserName");
          final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
          final int _cursorIndexOfSecondCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorId");
          final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorUserName");
          final int _cursorIndexOfSecondCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorConfirmed");
          final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchased");
          final int _cursorIndexOfUserLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "userLikeId");
          final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
          final int _cursorIndexOfLastChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterId");
          final int _cursorIndexOfLastChapterProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterProgress");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfCollectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionCount");
          final int _cursorIndexOfRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardCount");
          final int _cursorIndexOfAddedToLibraryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addedToLibraryTime");
          final int _cursorIndexOfInLibraryState = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryState");
          final int _cursorIndexOfPrivacyDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyDisplay");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeriesOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesOrder");
          final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesTitle");
          final int _cursorIndexOfSeriesNextWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesNextWorkId");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfFirstSubGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSubGenreId");
          final int _cursorIndexOfSecondSubGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondSubGenreId");
          final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTime");
          final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
          final int _cursorIndexOfEnableRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRedLine");
          final int _cursorIndexOfEnableTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "enableTTS");
          final int _cursorIndexOfRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsEnabled");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfReciter = CursorUtil.getColumnIndexOrThrow(_cursor, "reciter");
          final int _cursorIndexOfAfterword = CursorUtil.getColumnIndexOrThrow(_cursor, "afterword");
          final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "marks");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfLikeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTime");
          final int _cursorIndexOfMarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markTime");
          // The list is sized to the row count up front. Zero rows gives an empty list.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          // Rows are added in the order the cursor returns them. The SQL has no ORDER BY, so
          // callers should not rely on any order.
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            // Nullable text columns are tested with isNull first, so a NULL stays null in the
            // entity.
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
            final Instant _tmpLastModificationTime;
            final long _tmp;
            // Time columns are read as plain longs without a null check. The converter turns the
            // stored milliseconds back into an Instant.
            _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp);
            final Instant _tmpLastUpdateTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_1);
            final Instant _tmpFinishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_2);
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
            // Booleans are stored as integers. Any nonzero value counts as true, so 2 maps to true
            // and only 0 maps to false.
            _tmpIsFinished = _tmp_3 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            final double _tmpPrice;
            // Price and discount are read as doubles exactly as stored. No rounding happens here.
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            final String _tmpWorkForm;
            if (_cursor.isNull(_cursorIndexOfWorkForm)) {
              _tmpWorkForm = null;
            } else {
              _tmpWorkForm = _cursor.getString(_cursorIndexOfWorkForm);
            }
            final WorkStatusDb _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            // Status is stored as an integer code, and the converter turns it into the enum. A
            // code the converter does not know is handled only by the converter.
            _tmpStatus = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(_tmp_4);
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            final String _tmpAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfAuthorFIO)) {
              _tmpAuthorFIO = null;
            } else {
              _tmpAuthorFIO = _cursor.getString(_cursorIndexOfAuthorFIO);
            }
            final String _tmpAuthorUserName;
            if (_cursor.isNull(_cursorIndexOfAuthorUserName)) {
              _tmpAuthorUserName = null;
            } else {
              _tmpAuthorUserName = _cursor.getString(_cursorIndexOfAuthorUserName);
            }
            final String _tmpOriginalAuthor;
            if (_cursor.isNull(_cursorIndexOfOriginalAuthor)) {
              _tmpOriginalAuthor = null;
            } else {
              _tmpOriginalAuthor = _cursor.getString(_cursorIndexOfOriginalAuthor);
            }
            final String _tmpTranslator;
            if (_cursor.isNull(_cursorIndexOfTranslator)) {
              _tmpTranslator = null;
            } else {
              _tmpTranslator = _cursor.getString(_cursorIndexOfTranslator);
            }
            // Optional ids use Integer, so a NULL column stays null and is never confused with 0.
            final Integer _tmpCoAuthorId;
            if (_cursor.isNull(_cursorIndexOfCoAuthorId)) {
              _tmpCoAuthorId = null;
            } else {
              _tmpCoAuthorId = _cursor.getInt(_cursorIndexOfCoAuthorId);
            }
            final String _tmpCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFIO)) {
              _tmpCoAuthorFIO = null;
            } else {
              _tmpCoAuthorFIO = _cursor.getString(_cursorIndexOfCoAuthorFIO);
            }
            final String _tmpCoAuthorUserName;
            if (_cursor.isNull(_cursorIndexOfCoAuthorUserName)) {
              _tmpCoAuthorUserName = null;
            } else {
              _tmpCoAuthorUserName = _cursor.getString(_cursorIndexOfCoAuthorUserName);
            }
            // Confirmation has three states: null when the column is NULL, otherwise true for
            // nonzero and false for 0. The Integer step keeps NULL from collapsing to false.
            final Boolean _tmpCoAuthorConfirmed;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmed)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            }
            if (_tmp_5 == null) {
              _tmpCoAuthorConfirmed = null;
            } else {
              _tmpCoAuthorConfirmed = _tmp_5 != 0;
            }
            final Integer _tmpSecondCoAuthorId;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorId)) {
              _tmpSecondCoAuthorId = null;
            } else {
              _tmpSecondCoAuthorId = _cursor.getInt(_cursorIndexOfSecondCoAuthorId);
            }
            final String _tmpSecondCoAuthorFIO;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFIO)) {
              _tmpSecondCoAuthorFIO = null;
            } else {
              _tmpSecondCoAuthorFIO = _cursor.getString(_cursorIndexOfSecondCoAuthorFIO);
            }
            final String _tmpSecondCoAuthorUserName;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorUserName)) {
              _tmpSecondCoAuthorUserName = null;
            } else {
              _tmpSecondCoAuthorUserName = _cursor.getString(_cursorIndexOfSecondCoAuthorUserName);
            }
            // Same three-state decoding as coAuthorConfirmed, applied to the second co-author.
            final Boolean _tmpSecondCoAuthorConfirmed;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorConfirmed)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSecondCoAuthorConfirmed);
            }
            if (_tmp_6 == null) {
              _tmpSecondCoAuthorConfirmed = null;
            } else {
              _tmpSecondCoAuthorConfirmed = _tmp_6 != 0;
            }
            final boolean _tmpIsPurchased;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp_7 != 0;
            final int _tmpUserLikeId;
            // userLikeId is read as a primitive int, so it has no null state.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
            // lastChapterId stays null when the row records no chapter.
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
            // Progress is read as a raw double. Its range is whatever was stored.
            _tmpLastChapterProgress = _cursor.getDouble(_cursorIndexOfLastChapterProgress);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            final int _tmpCollectionCount;
            _tmpCollectionCount = _cursor.getInt(_cursorIndexOfCollectionCount);
            final int _tmpRewardCount;
            _tmpRewardCount = _cursor.getInt(_cursorIndexOfRewardCount);
            final Instant _tmpAddedToLibraryTime;
            final long _tmp_9;
            _tmp_9 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // The library state, privacy display and entity state are each stored as integer codes
            // and decoded by their own converter.
            _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_12);
            final boolean _tmpIsDraft;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_13 != 0;
            final Integer _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            }
            final Integer _tmpSeriesOrder;
            if (_cursor.isNull(_cursorIndexOfSeriesOrder)) {
              _tmpSeriesOrder = null;
            } else {
              _tmpSeriesOrder = _cursor.getInt(_cursorIndexOfSeriesOrder);
            }
            final String _tmpSeriesTitle;
            if (_cursor.isNull(_cursorIndexOfSeriesTitle)) {
              _tmpSeriesTitle = null;
            } else {
              _tmpSeriesTitle = _cursor.getString(_cursorIndexOfSeriesTitle);
            }
            final Integer _tmpSeriesNextWorkId;
            if (_cursor.isNull(_cursorIndexOfSeriesNextWorkId)) {
              _tmpSeriesNextWorkId = null;
            } else {
              _tmpSeriesNextWorkId = _cursor.getInt(_cursorIndexOfSeriesNextWorkId);
            }
            final Integer _tmpGenreId;
            if (_cursor.isNull(_cursorIndexOfGenreId)) {
              _tmpGenreId = null;
            } else {
              _tmpGenreId = _cursor.getInt(_cursorIndexOfGenreId);
            }
            final Integer _tmpFirstSubGenreId;
            if (_cursor.isNull(_cursorIndexOfFirstSubGenreId)) {
              _tmpFirstSubGenreId = null;
            } else {
              _tmpFirstSubGenreId = _cursor.getInt(_cursorIndexOfFirstSubGenreId);
            }
            final Integer _tmpSecondSubGenreId;
            if (_cursor.isNull(_cursorIndexOfSecondSubGenreId)) {
              _tmpSecondSubGenreId = null;
            } else {
              _tmpSecondSubGenreId = _cursor.getInt(_cursorIndexOfSecondSubGenreId);
            }
            final Instant _tmpLastSyncTime;
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            _tmpLastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_14);
            final boolean _tmpAdultOnly;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_15 != 0;
            final boolean _tmpEnableRedLine;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfEnableRedLine);
            _tmpEnableRedLine = _tmp_16 != 0;
            final boolean _tmpEnableTTS;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfEnableTTS);
            _tmpEnableTTS = _tmp_17 != 0;
            final boolean _tmpRewardsEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfRewardsEnabled);
            _tmpRewardsEnabled = _tmp_18 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfFormat);
            // Format follows the same integer-code-to-enum rule as status.
            _tmpFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(_tmp_19);
            final String _tmpReciter;
            if (_cursor.isNull(_cursorIndexOfReciter)) {
              _tmpReciter = null;
            } else {
              _tmpReciter = _cursor.getString(_cursorIndexOfReciter);
            }
            final String _tmpAfterword;
            if (_cursor.isNull(_cursorIndexOfAfterword)) {
              _tmpAfterword = null;
            } else {
              _tmpAfterword = _cursor.getString(_cursorIndexOfAfterword);
            }
            // Marks are kept in one text column. The converter parses the string into a list. A
            // NULL column passes null to the converter, which decides what that becomes.
            final List _tmpMarks;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromString(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_23);
            // The constructor is positional, so the argument order must match WorkMetaInfoDb's
            // parameter order exactly. Swapping two values of the same type, such as two Instants
            // or two Integers, would compile and still be wrong.
            _item = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen in finally, so both run
          // even if a converter throws during mapping. The statement must not be used after
          // release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Loads the works of userId listed in ids. The lookup runs inside one database transaction, so
   * all of its reads see the same state of the database. A concurrent write cannot land between
   * them.
   */
  @Override
  public Object getWorksWithId(final int userId, final List ids,
      final Continuation $completion) {
    // The lookup runs inside a database transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> getWorksWithIdInTransaction(userId, ids, __cont), $completion);
  }
}
