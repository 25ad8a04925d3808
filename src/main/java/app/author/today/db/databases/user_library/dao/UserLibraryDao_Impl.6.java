package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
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
 * Reads user_library rows and maps each column back to its Kotlin or enum type through the
 * converters held below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
  // Each DAO instance has its own converters. The reads go through static accessors to reach these
  // instances from inside the anonymous callable.
  private final DateConverter __dateConverter = new DateConverter();
  private final WorkStatusConverter __workStatusConverter = new WorkStatusConverter();
  private final WorkInLibraryStateConverter __workInLibraryStateConverter = new WorkInLibraryStateConverter();
  private final WorkFormatConverter __workFormatConverter = new WorkFormatConverter();
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapter;
  private final SharedSQLiteStatement __sharedStatement;
  private final SharedSQLiteStatement __secondSharedStatement;

  // Loads all library works of the given user that have the given format.
  @Override
  public Object getWorksByFormat(final int userId, final WorkFormatDb workFormat,
      final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    final String _sql = "SELECT * FROM user_library WHERE userId = ? AND format = ?";
    // The query comes from a shared pool sized for two arguments, so it must be released after
    // use. The finally block at the end of the callable does this, which means the statement is
    // valid for only one run of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow the order of the placeholders: userId is the first "?",
    // format the second.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The format is stored as an integer. The value written here must be the same code that
    // fromValue turns back into a WorkFormatDb when the format column is read, or no rows will
    // match.
    final int _tmp = __workFormatConverter.toValue(workFormat);
    _statement.bindLong(_argIndex, _tmp);
    // The signal ties the query to the calling coroutine, so cancelling the coroutine can abort
    // the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction; a single SELECT needs none.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        // SELECT * ties the mapping below to the current user_library columns. A renamed or
        // dropped column makes the column lookups throw before any row is read.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDatabase(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Column positions are looked up once per query rather than per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent, so every
          // name here must match the table exactly.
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
          // The list is pre-sized from the row count. A query with no matching rows returns an
          // empty list, never null.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item;
            final int _tmpUserId;
            // Columns read with getInt, getLong or getDouble and no isNull check turn a stored
            // NULL into 0 rather than failing.
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            // Nullable text columns are checked with isNull first, so a NULL becomes a Java null
            // instead of being passed to getString.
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
            final long _tmp_1;
            // Time columns have no null check, so a NULL or 0 becomes epoch millisecond 0. A
            // stored 1700000000000 is passed to fromEpochMillis as that many milliseconds since
            // the epoch.
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_1);
            final Instant _tmpLastUpdateTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_2);
            final Instant _tmpFinishTime;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_3);
            final boolean _tmpIsFinished;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFinished);
            // Booleans are stored as integers and any nonzero value reads as true; for example 0
            // gives false and both 1 and 2 give true.
            _tmpIsFinished = _tmp_4 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            final String _tmpWorkForm;
            if (_cursor.isNull(_cursorIndexOfWorkForm)) {
              _tmpWorkForm = null;
            } else {
              _tmpWorkForm = _cursor.getString(_cursorIndexOfWorkForm);
            }
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            final WorkStatusDb _tmpStatus;
            // Status is kept as an integer code. How a code with no matching WorkStatusDb value is
            // handled depends on the converter.
            _tmpStatus = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(_tmp_5);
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
            // Optional integer ids use boxed Integer so that a NULL stays null instead of
            // collapsing to 0, which could be read as a real id.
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
            final Boolean _tmpCoAuthorConfirmed;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmed)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            }
            // This flag has three states: NULL gives null, 0 gives false, and any other value
            // gives true.
            _tmpCoAuthorConfirmed = _tmp_6 == null ? null : _tmp_6 != 0;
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
            final Boolean _tmpSecondCoAuthorConfirmed;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorConfirmed)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfSecondCoAuthorConfirmed);
            }
            // Same three-state mapping as for the first co-author flag.
            _tmpSecondCoAuthorConfirmed = _tmp_7 == null ? null : _tmp_7 != 0;
            final boolean _tmpIsPurchased;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp_8 != 0;
            final int _tmpUserLikeId;
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_9;
            _tmp_9 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_9);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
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
            final long _tmp_10;
            _tmp_10 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_10);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfInLibraryState);
            final WorkInLibraryStateDb _tmpInLibraryState;
            // Library state, privacy display and entity state are each stored as integer codes.
            // Each must round-trip through its own converter, so changing an enum's codes changes
            // how existing rows read.
            _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_11);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            _tmpPrivacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(_tmp_12);
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfState);
            final EntityStateDb _tmpState;
            _tmpState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_13);
            final boolean _tmpIsDraft;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_14 != 0;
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
            final long _tmp_15;
            _tmp_15 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            _tmpLastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_15);
            final boolean _tmpAdultOnly;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_16 != 0;
            final boolean _tmpEnableRedLine;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfEnableRedLine);
            _tmpEnableRedLine = _tmp_17 != 0;
            final boolean _tmpEnableTTS;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfEnableTTS);
            _tmpEnableTTS = _tmp_18 != 0;
            final boolean _tmpRewardsEnabled;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfRewardsEnabled);
            _tmpRewardsEnabled = _tmp_19 != 0;
            final int _tmp_20;
            _tmp_20 = _cursor.getInt(_cursorIndexOfFormat);
            final WorkFormatDb _tmpFormat;
            _tmpFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(_tmp_20);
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
            final String _tmp_21;
            // marks is stored as a single string. A NULL is passed on to the list converter as
            // null, and the converter decides what list, if any, that becomes.
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfMarks);
            }
            final List _tmpMarks;
            // The raw List type comes from the converter's signature. The class-level unchecked
            // suppression covers passing it into the entity.
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromString(_tmp_21);
            final Instant _tmpPurchaseTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_22);
            final Instant _tmpLikeTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_23);
            final Instant _tmpMarkTime;
            final long _tmp_24;
            _tmp_24 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_24);
            // Arguments are positional and must follow the WorkMetaInfoDb constructor order
            // exactly. Swapping two values of the same type, such as two Instants or two Integers,
            // compiles but silently stores data in the wrong field.
            _item = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen even when mapping throws.
          // After release, the statement must not be touched again, including by a retry of this
          // same callable.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
