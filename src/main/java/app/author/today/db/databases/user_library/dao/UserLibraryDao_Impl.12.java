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
import androidx.room.util.StringUtil;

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

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/**
 * Room DAO for the user_library table; each Room converter is kept as a final field so every row
 * mapping reuses the same instance instead of allocating per call.
 */
@SuppressWarnings("unchecked")
public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final DateConverter dateConverter = new DateConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement sharedStatement;

  @Override
  public Flow<WorkMetaInfoDb> observeWork(final int workId, final int userId) {
    // LIMIT 1 keeps the mapping to a single object even if duplicates of the (workId, userId) pair
    // ever exist; which duplicate is returned is then unspecified.
    final String _sql = "SELECT * FROM user_library WHERE workId = ? AND userId = ? LIMIT 1";
    // The argument count of 2 must match the number of placeholders in the SQL; binding beyond it
    // fails, and binding less leaves a placeholder as NULL, which matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The tables array must list every table the query reads; a table left out would not trigger
    // re-emission when it changes. The false flag means the read runs outside a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"user_library"}, new Callable<WorkMetaInfoDb>() {
      @Override
      public WorkMetaInfoDb call() throws Exception {
        // Runs on every invalidation of user_library, not only on collection start, so any write
        // to the table re-reads this row even if the changed row is a different work or user.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDatabase(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Indexes are resolved by column name with a throw on absence, so renaming or dropping
          // any column in the table fails here at runtime rather than silently mapping a wrong
          // column.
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
          final WorkMetaInfoDb _result;
          // A missing row maps to a null emission rather than an error, so collectors must handle
          // null both before the work is stored and after it is deleted.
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
            // Nullable-looking timestamps are read with getLong, which yields 0 for a SQL NULL, so
            // a NULL time becomes the converter's value for epoch millis 0 rather than null.
            final long _tmpTmp;
            _tmpTmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            final Instant _tmpLastModificationTime;
            _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp);
            final long _tmpTmp_1;
            _tmpTmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final Instant _tmpLastUpdateTime;
            _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_1);
            final long _tmpTmp_2;
            _tmpTmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            final Instant _tmpFinishTime;
            _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_2);
            final boolean _tmpIsFinished;
            // Booleans are stored as integers; any nonzero value counts as true, so 2 or -1 also
            // read as true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp != 0;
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
            final WorkStatusDb _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(_tmp_1);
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
            // Nullable booleans go through an Integer first so that a NULL column stays null
            // instead of collapsing to false.
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmed)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            }
            if (_tmp_2 == null) {
              _tmpCoAuthorConfirmed = null;
            } else {
              _tmpCoAuthorConfirmed = _tmp_2 != 0;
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
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorConfirmed)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfSecondCoAuthorConfirmed);
            }
            if (_tmp_3 == null) {
              _tmpSecondCoAuthorConfirmed = null;
            } else {
              _tmpSecondCoAuthorConfirmed = _tmp_3 != 0;
            }
            final boolean _tmpIsPurchased;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp_4 != 0;
            final int _tmpUserLikeId;
            // Read with getInt, so a NULL userLikeId becomes 0 and cannot be told apart from a
            // stored 0.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final long _tmpTmp_3;
            _tmpTmp_3 = _cursor.getLong(_cursorIndexOfLastReadTime);
            final Instant _tmpLastReadTime;
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_3);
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
            final long _tmpTmp_4;
            _tmpTmp_4 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
            final Instant _tmpAddedToLibraryTime;
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_4);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInLibraryState);
            _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_5);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(_tmp_6);
            final EntityStateDb _tmpState;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_7);
            final boolean _tmpIsDraft;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_8 != 0;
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
            final long _tmpTmp_5;
            _tmpTmp_5 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            final Instant _tmpLastSyncTime;
            _tmpLastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_5);
            final boolean _tmpAdultOnly;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_9 != 0;
            final boolean _tmpEnableRedLine;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfEnableRedLine);
            _tmpEnableRedLine = _tmp_10 != 0;
            final boolean _tmpEnableTTS;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfEnableTTS);
            _tmpEnableTTS = _tmp_11 != 0;
            final boolean _tmpRewardsEnabled;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfRewardsEnabled);
            _tmpRewardsEnabled = _tmp_12 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(_tmp_13);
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
            final List _tmpMarks;
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfMarks);
            }
            // The marks text is passed to the list converter even when null, so that converter
            // alone decides what a NULL column becomes.
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromValue(_tmp_14);
            final long _tmpTmp_6;
            _tmpTmp_6 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Instant _tmpPurchaseTime;
            _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_6);
            final long _tmpTmp_7;
            _tmpTmp_7 = _cursor.getLong(_cursorIndexOfLikeTime);
            final Instant _tmpLikeTime;
            _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_7);
            final long _tmpTmp_8;
            _tmpTmp_8 = _cursor.getLong(_cursorIndexOfMarkTime);
            final Instant _tmpMarkTime;
            _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmpTmp_8);
            // Argument order must match the WorkMetaInfoDb constructor exactly; several adjacent
            // parameters share a type, so a swap would compile and silently mix up fields.
            _result = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released once the flow's callable is collected.
      @Override
      protected void finalize() {
        // Releasing here rather than in the cursor's finally block is required because the same
        // bound statement is re-run every time the flow re-queries; releasing after the first run
        // would return it to the shared pool while later emissions still use it.
        _statement.release();
      }
    });
  }

  @Override
  public Object getWorkIdsBySeries(final int userId, final List seriesIds,
      final Continuation $completion) {
    // Runs the whole lookup inside one Room transaction so every query it issues sees the same
    // snapshot of the table.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> UserLibraryDao_Impl.this.runGetWorkIdsBySeries(userId, seriesIds, __cont), $completion);
  }

  @Override
  protected Object querySeriesWorkIds(final int userId, final List<Integer> seriesIds,
      final Continuation<? super List<Integer>> $completion) {
    // SQL is built per call because the IN list length depends on the input; for three series ids
    // the text ends in "IN (?,?,?)" and four arguments are bound.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT workId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM user_library");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND seriesId IN (");
    final int _inputSize = seriesIds.size();
    // With an empty seriesIds list this yields "IN ()", which SQLite accepts and which matches no
    // rows, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for userId plus one per series id; e.g. 1 + 3 = 4 for three ids. The SQLite host
    // parameter limit caps how many ids one call can take.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (Integer _item : seriesIds) {
      // A null id is bound as NULL, and NULL never equals anything in an IN test, so null entries
      // add no matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal lets coroutine cancellation abort the running query instead of waiting for it to
    // finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDatabase(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Sizing the list from getCount forces the cursor to count all rows up front; the list
          // then holds exactly one entry per returned row.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item_1;
            // Column 0 is workId, the only selected column. A NULL workId is kept as a null
            // element instead of being skipped, so the result may contain nulls.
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
          // Unlike the flow query, this statement is used once, so it is released right after its
          // cursor is closed, including when reading throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWorksByAuthors(final int userId, final List authorIds,
      final Continuation $completion) {
    // Same transaction wrapping as the series lookup, so the queries it runs stay consistent with
    // each other.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> UserLibraryDao_Impl.this.runGetWorksByAuthors(userId, authorIds, __cont), $completion);
  }
}
