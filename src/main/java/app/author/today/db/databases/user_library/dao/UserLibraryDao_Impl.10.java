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
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.Instant;

/**
 * Room DAO for the user_library table; getWorkInfo reads at most one row for a (workId, userId)
 * pair and maps every column into a WorkMetaInfoDb.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
    private final RoomDatabase database;

    // Declared for inserts into user_library; getWorkInfo reads only and does not use it.
    private final EntityInsertionAdapter insertionAdapter;

    private final DateConverter dateConverter = new DateConverter();

    private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

    private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

    private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

    // Declared for a single reusable SQL statement; getWorkInfo does not use it.
    private final SharedSQLiteStatement sharedStatement;

    // Suspends until the query finishes and resumes with the row, or with null when no row
    // matches; the caller gets no exception for a missing row.
    @Override
    public Object getWorkInfo(final int workId, final int userId,
        final Continuation<? super WorkMetaInfoDb> $completion) {
      // LIMIT 1 keeps the result to a single row even if the pair is not unique, so only the first
      // row SQLite returns is mapped.
      final String _sql = "SELECT * FROM user_library WHERE workId = ? AND userId = ? LIMIT 1";
      // The count of 2 must equal the number of ? placeholders in the SQL; adding a condition
      // means raising it and binding one more index.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 2);
      // Bind indexes start at 1, not 0, and follow the order of the placeholders: workId first,
      // then userId.
      int _argIndex = 1;
      _statement.r0(_argIndex, workId);
      _argIndex = 2;
      _statement.r0(_argIndex, userId);
      // This signal is handed to the coroutine call so that cancelling the caller can also abort
      // the running query.
      final CancellationSignal _cancellationSignal = DBUtil.a();
      // The false flag marks the read as outside a transaction, and the Callable does the cursor
      // work off the caller's thread.
      return CoroutinesRoom.b(database, false, _cancellationSignal, new Callable<WorkMetaInfoDb>() {
        @Override
        public WorkMetaInfoDb call() throws Exception {
          // The cursor is opened inside the Callable so the query runs only when the coroutine
          // runs it, not when getWorkInfo is called.
          final Cursor _cursor = DBUtil.c(database, _statement, false, null);
          try {
            // Column indexes are looked up by name once, before any row is read, so the mapping
            // does not depend on the table's column order in "SELECT *". A renamed column makes
            // its lookup fail here before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.e(_cursor, "userId");
            final int _cursorIndexOfWorkId = CursorUtil.e(_cursor, "workId");
            final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
            final int _cursorIndexOfCoverUrl = CursorUtil.e(_cursor, "coverUrl");
            final int _cursorIndexOfLastModificationTime = CursorUtil.e(_cursor, "lastModificationTime");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.e(_cursor, "lastUpdateTime");
            final int _cursorIndexOfFinishTime = CursorUtil.e(_cursor, "finishTime");
            final int _cursorIndexOfIsFinished = CursorUtil.e(_cursor, "isFinished");
            final int _cursorIndexOfTextLength = CursorUtil.e(_cursor, "textLength");
            final int _cursorIndexOfTextLengthLastRead = CursorUtil.e(_cursor, "textLengthLastRead");
            final int _cursorIndexOfPrice = CursorUtil.e(_cursor, "price");
            final int _cursorIndexOfDiscount = CursorUtil.e(_cursor, "discount");
            final int _cursorIndexOfWorkForm = CursorUtil.e(_cursor, "workForm");
            final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
            final int _cursorIndexOfAuthorId = CursorUtil.e(_cursor, "authorId");
            final int _cursorIndexOfAuthorFIO = CursorUtil.e(_cursor, "authorFIO");
            final int _cursorIndexOfAuthorUserName = CursorUtil.e(_cursor, "authorUserName");
            final int _cursorIndexOfOriginalAuthor = CursorUtil.e(_cursor, "originalAuthor");
            final int _cursorIndexOfTranslator = CursorUtil.e(_cursor, "translator");
            final int _cursorIndexOfCoAuthorId = CursorUtil.e(_cursor, "coAuthorId");
            final int _cursorIndexOfCoAuthorFIO = CursorUtil.e(_cursor, "coAuthorFIO");
            final int _cursorIndexOfCoAuthorUserName = CursorUtil.e(_cursor, "coAuthorUserName");
            final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.e(_cursor, "coAuthorConfirmed");
            final int _cursorIndexOfSecondCoAuthorId = CursorUtil.e(_cursor, "secondCoAuthorId");
            final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.e(_cursor, "secondCoAuthorFIO");
            final int _cursorIndexOfSecondCoAuthorUserName = CursorUtil.e(_cursor, "secondCoAuthorUserName");
            final int _cursorIndexOfSecondCoAuthorConfirmed = CursorUtil.e(_cursor, "secondCoAuthorConfirmed");
            final int _cursorIndexOfIsPurchased = CursorUtil.e(_cursor, "isPurchased");
            final int _cursorIndexOfUserLikeId = CursorUtil.e(_cursor, "userLikeId");
            final int _cursorIndexOfLastReadTime = CursorUtil.e(_cursor, "lastReadTime");
            final int _cursorIndexOfLastChapterId = CursorUtil.e(_cursor, "lastChapterId");
            final int _cursorIndexOfLastChapterProgress = CursorUtil.e(_cursor, "lastChapterProgress");
            final int _cursorIndexOfLikeCount = CursorUtil.e(_cursor, "likeCount");
            final int _cursorIndexOfCommentCount = CursorUtil.e(_cursor, "commentCount");
            final int _cursorIndexOfCollectionCount = CursorUtil.e(_cursor, "collectionCount");
            final int _cursorIndexOfRewardCount = CursorUtil.e(_cursor, "rewardCount");
            final int _cursorIndexOfAddedToLibraryTime = CursorUtil.e(_cursor, "addedToLibraryTime");
            final int _cursorIndexOfInLibraryState = CursorUtil.e(_cursor, "inLibraryState");
            final int _cursorIndexOfPrivacyDisplay = CursorUtil.e(_cursor, "privacyDisplay");
            final int _cursorIndexOfState = CursorUtil.e(_cursor, "state");
            final int _cursorIndexOfIsDraft = CursorUtil.e(_cursor, "isDraft");
            final int _cursorIndexOfSeriesId = CursorUtil.e(_cursor, "seriesId");
            final int _cursorIndexOfSeriesOrder = CursorUtil.e(_cursor, "seriesOrder");
            final int _cursorIndexOfSeriesTitle = CursorUtil.e(_cursor, "seriesTitle");
            final int _cursorIndexOfSeriesNextWorkId = CursorUtil.e(_cursor, "seriesNextWorkId");
            final int _cursorIndexOfGenreId = CursorUtil.e(_cursor, "genreId");
            final int _cursorIndexOfFirstSubGenreId = CursorUtil.e(_cursor, "firstSubGenreId");
            final int _cursorIndexOfSecondSubGenreId = CursorUtil.e(_cursor, "secondSubGenreId");
            final int _cursorIndexOfLastSyncTime = CursorUtil.e(_cursor, "lastSyncTime");
            final int _cursorIndexOfAdultOnly = CursorUtil.e(_cursor, "adultOnly");
            final int _cursorIndexOfEnableRedLine = CursorUtil.e(_cursor, "enableRedLine");
            final int _cursorIndexOfEnableTTS = CursorUtil.e(_cursor, "enableTTS");
            final int _cursorIndexOfRewardsEnabled = CursorUtil.e(_cursor, "rewardsEnabled");
            final int _cursorIndexOfFormat = CursorUtil.e(_cursor, "format");
            final int _cursorIndexOfReciter = CursorUtil.e(_cursor, "reciter");
            final int _cursorIndexOfAfterword = CursorUtil.e(_cursor, "afterword");
            final int _cursorIndexOfMarks = CursorUtil.e(_cursor, "marks");
            final int _cursorIndexOfPurchaseTime = CursorUtil.e(_cursor, "purchaseTime");
            final int _cursorIndexOfLikeTime = CursorUtil.e(_cursor, "likeTime");
            final int _cursorIndexOfMarkTime = CursorUtil.e(_cursor, "markTime");
            final WorkMetaInfoDb _result;
            // Only the first row is read; an empty result leaves the cursor before the first row,
            // moveToFirst returns false, and the method yields null.
            if (_cursor.moveToFirst()) {
              final int _tmpUserId;
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
              final int _tmpWorkId;
              _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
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
              // Time columns are read as plain longs and handed to the converter as epoch
              // milliseconds. A NULL in any of these columns reads as 0 with no isNull check, so
              // it turns into the instant for 0 ms rather than null.
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
              final Instant _tmpLastModificationTime;
              _tmpLastModificationTime = dateConverter.fromEpochMillis(_tmp);
              final long _tmp_1;
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
              final Instant _tmpLastUpdateTime;
              _tmpLastUpdateTime = dateConverter.fromEpochMillis(_tmp_1);
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
              final Instant _tmpFinishTime;
              _tmpFinishTime = dateConverter.fromEpochMillis(_tmp_2);
              // SQLite has no boolean type; flags are stored as integers and any nonzero value
              // reads as true, so 1 and 5 both give true and 0 gives false.
              final boolean _tmpIsFinished;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
              _tmpIsFinished = _tmp_3 != 0;
              final int _tmpTextLength;
              _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
              final int _tmpTextLengthLastRead;
              _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
              // Price and discount have no isNull check, so a NULL in either reads as 0.0.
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
              // Enum columns are stored as integers and turned back into enums by their converter;
              // whatever value is stored goes to fromValue unchanged.
              final WorkStatusDb _tmpStatus;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = workStatusConverter.fromValue(_tmp_4);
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
              // Nullable integer columns are read into Integer so that SQL NULL stays null;
              // reading them with getInt alone would turn NULL into 0.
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
              // The confirmed flags have three states. NULL stays null, meaning unknown, while 0
              // and nonzero become false and true, so the null check runs before the != 0 test.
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
              // userLikeId has no isNull check, so a NULL here reads as 0.
              final int _tmpUserLikeId;
              _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
              final Instant _tmpLastReadTime;
              _tmpLastReadTime = dateConverter.fromEpochMillis(_tmp_8);
              // The last chapter id keeps NULL as null, while the chapter progress right after it
              // reads NULL as 0.0.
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
              final long _tmp_9;
              _tmp_9 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
              final Instant _tmpAddedToLibraryTime;
              _tmpAddedToLibraryTime = dateConverter.fromEpochMillis(_tmp_9);
              final WorkInLibraryStateDb _tmpInLibraryState;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
              _tmpInLibraryState = workInLibraryStateConverter.fromValue(_tmp_10);
              final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
              // The privacy and entity-state converters used here are not fields of this class, so
              // they must be provided by UserLibraryDao.
              _tmpPrivacyDisplay = privacyWorkDisplayConverter.fromValue(_tmp_11);
              final EntityStateDb _tmpState;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfState);
              _tmpState = entityStateConverter.fromValue(_tmp_12);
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
              final long _tmp_10a;
              _tmp_10a = _cursor.getLong(_cursorIndexOfLastSyncTime);
              final Instant _tmpLastSyncTime;
              _tmpLastSyncTime = dateConverter.fromEpochMillis(_tmp_10a);
              final boolean _tmpAdultOnly;
              final int _tmp_10b;
              _tmp_10b = _cursor.getInt(_cursorIndexOfAdultOnly);
              _tmpAdultOnly = _tmp_10b != 0;
              final boolean _tmpEnableRedLine;
              final int _tmp_10c;
              _tmp_10c = _cursor.getInt(_cursorIndexOfEnableRedLine);
              _tmpEnableRedLine = _tmp_10c != 0;
              final boolean _tmpEnableTTS;
              final int _tmp_10d;
              _tmp_10d = _cursor.getInt(_cursorIndexOfEnableTTS);
              _tmpEnableTTS = _tmp_10d != 0;
              final boolean _tmpRewardsEnabled;
              final int _tmp_10e;
              _tmp_10e = _cursor.getInt(_cursorIndexOfRewardsEnabled);
              _tmpRewardsEnabled = _tmp_10e != 0;
              final WorkFormatDb _tmpFormat;
              final int _tmp_10f;
              _tmp_10f = _cursor.getInt(_cursorIndexOfFormat);
              _tmpFormat = workFormatConverter.fromValue(_tmp_10f);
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
              // Marks are stored as one text column and expanded into a list by the converter. A
              // NULL column is passed through as null, and the converter decides what list that
              // becomes.
              final List<Integer> _tmpMarks;
              final String _tmp_13a;
              if (_cursor.isNull(_cursorIndexOfMarks)) {
                _tmp_13a = null;
              } else {
                _tmp_13a = _cursor.getString(_cursorIndexOfMarks);
              }
              // intListConverter is not a field of this class either, so it must also be provided
              // by UserLibraryDao.
              _tmpMarks = intListConverter.toIntList(_tmp_13a);
              final Instant _tmpPurchaseTime;
              final long _tmp_14;
              _tmp_14 = _cursor.getLong(_cursorIndexOfPurchaseTime);
              _tmpPurchaseTime = dateConverter.fromEpochMillis(_tmp_14);
              final Instant _tmpLikeTime;
              final long _tmp_15;
              _tmp_15 = _cursor.getLong(_cursorIndexOfLikeTime);
              _tmpLikeTime = dateConverter.fromEpochMillis(_tmp_15);
              final Instant _tmpMarkTime;
              final long _tmp_16;
              _tmp_16 = _cursor.getLong(_cursorIndexOfMarkTime);
              _tmpMarkTime = dateConverter.fromEpochMillis(_tmp_16);
              // The arguments must follow the WorkMetaInfoDb constructor's parameter order
              // exactly. Neighbouring fields share a type, such as the time Instants, the counts
              // and the boolean flags, so a swap still compiles and silently mixes values.
              _result = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            // The finally block runs on both success and exception, so the cursor is always closed
            // and the query object is always released back for reuse.
            _cursor.close();
            // The statement is released after the cursor closes; it must not be used once
            // released.
            _statement.h();
          }
        }
      }, $completion);
    }
  }
