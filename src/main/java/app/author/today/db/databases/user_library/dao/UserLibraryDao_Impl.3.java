package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final RoomDatabase database;
private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final DateConverter dateConverter = new DateConverter();

  private final EntityInsertionAdapter<WorkMetaInfoDb> __insertionAdapterOfWorkMetaInfoDb;

  private final SharedSQLiteStatement sharedStatement;

@Override
  public Object updateReadProgress(int userId, int workId, Instant lastReadTime,
      int lastChapterId, double lastChapterProgress, Continuation<? super Unit> $completion) {
    // Runs as a suspending write on Room's executor; the true flag marks the call as transactional
    // so it does not run on the caller's thread.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and released in the outer finally, so it
        // returns to the pool even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        // Bind order must match the placeholder order in the update statement: read time, chapter
        // id, progress, then the user and work that select the row.
        _stmt.bindLong(_argIndex, dateConverter.toEpochMillis(lastReadTime));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastChapterId);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, lastChapterProgress);
        _argIndex = 4;
        // User and work ids come last because they fill the WHERE placeholders; if no row matches,
        // nothing is written and no error is raised.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, workId);
        try {
          // The transaction wraps one statement so the write and table invalidation commit
          // together; without setTransactionSuccessful the endTransaction call rolls the change
          // back.
          database.beginTransaction();
          try {
            _stmt.R();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, $completion);
  }

@Override
  public Object updateReadSettings(final int workId, final int userId, final boolean enableTTS,
      final boolean enableRedLine, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRedLineAndTts.acquire();
        int _argIndex = 1;
        // SQLite has no boolean type, so flags are stored as 1 or 0 and read back with a nonzero
        // test.
        _stmt.bindLong(_argIndex, enableRedLine ? 1L : 0L);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, enableTTS ? 1L : 0L);
        _argIndex = 3;
        // In this statement the work id precedes the user id, the reverse of updateReadProgress;
        // the order follows the placeholders, not the parameter list.
        _stmt.bindLong(_argIndex, workId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, userId);
        try {
          database.beginTransaction();
          try {
            _stmt.R();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateRedLineAndTts.release(_stmt);
        }
      }
    }, $completion);
  }

@Override
  public Object clearForUser(final int userId, Continuation<? super Unit> $completion) {
    // Deletes every library row of the given user in one transaction; a user with no rows simply
    // deletes nothing.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire and release pair in the finally below, keeping the shared statement reusable
        // after a failed delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        try {
          database.beginTransaction();
          try {
            _stmt.R();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByUserId.release(_stmt);
        }
      }
    }, $completion);
  }

@Override
  public Flow<WorkMetaInfoDb> observeUserLibrary(final int userId) {
    // Only rows with a recorded read time are eligible; -1 marks a work never opened. Descending
    // order with LIMIT 1 yields the most recently read work, so the flow emits at most one row.
    final String _sql = "SELECT * FROM user_library WHERE userId = ? AND lastReadTime != -1 ORDER BY lastReadTime DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The flow re-runs the query whenever the user_library table is invalidated, so every write
    // made through this DAO to that table causes a fresh emission, including writes from
    // updateReadProgress.
    return CoroutinesRoom.createFlow(database, false, new String[] {"user_library"}, new Callable<WorkMetaInfoDb>() {
      @Override
      public WorkMetaInfoDb call() throws Exception {
        // The cursor is opened per emission and closed in the finally block below, while the bound
        // query is shared across all emissions and freed only in finalize.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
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
          final int _cursorIndexOfEnableTts = CursorUtil.e(_cursor, "enableTTS");
          final int _cursorIndexOfRewardsEnabled = CursorUtil.e(_cursor, "rewardsEnabled");
          final int _cursorIndexOfFormat = CursorUtil.e(_cursor, "format");
          final int _cursorIndexOfReciter = CursorUtil.e(_cursor, "reciter");
          final int _cursorIndexOfAfterword = CursorUtil.e(_cursor, "afterword");
          final int _cursorIndexOfMarks = CursorUtil.e(_cursor, "marks");
          final int _cursorIndexOfPurchaseTime = CursorUtil.e(_cursor, "purchaseTime");
          final int _cursorIndexOfLikeTime = CursorUtil.e(_cursor, "likeTime");
          final int _cursorIndexOfMarkTime = CursorUtil.e(_cursor, "markTime");
          final WorkMetaInfoDb _result;
          // An empty result emits null rather than throwing, so a user with no read works, or
          // whose rows all carry lastReadTime -1, observes null.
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
            final Instant _tmpLastModificationTime;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            // Timestamps are stored as epoch milliseconds and turned back into Instants by the
            // date converter, so a stored 1000 becomes one second past the epoch.
            _tmpLastModificationTime = dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpLastUpdateTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpFinishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = dateConverter.fromEpochMillis(_tmp_2);
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
            // Boolean columns are stored as integers; only 0 reads as false.
            _tmpIsFinished = _tmp_3 != 0;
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
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            // The status is stored as an integer code and mapped to its enum by the converter; a
            // code it does not know is handled there.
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
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmed)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            }
            // A NULL column stays null instead of false, so "not confirmed" and "unknown" remain
            // distinct; any nonzero stored value reads as true.
            _tmpCoAuthorConfirmed = _tmp_5 == null ? null : _tmp_5 != 0;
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
            // Same three-way mapping as the first co-author: NULL gives null, 0 gives false,
            // anything else gives true.
            _tmpSecondCoAuthorConfirmed = _tmp_6 == null ? null : _tmp_6 != 0;
            final boolean _tmpIsPurchased;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp_7 != 0;
            final int _tmpUserLikeId;
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            // Rows reaching here never hold -1 because of the WHERE clause, so this value is a
            // real read time.
            _tmpLastReadTime = dateConverter.fromEpochMillis(_tmp_8);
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
            final long _tmp_9;
            _tmp_9 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
            _tmpAddedToLibraryTime = dateConverter.fromEpochMillis(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            _tmpInLibraryState = workInLibraryStateConverter.fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            // Privacy, entity state and in-library state are also integer codes mapped to enums by
            // their own converters.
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
            final Instant _tmpLastSyncTime;
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            _tmpLastSyncTime = dateConverter.fromEpochMillis(_tmp_14);
            final boolean _tmpAdultOnly;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfAdultOnly);
            _tmpAdultOnly = _tmp_15 != 0;
            final boolean _tmpEnableRedLine;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfEnableRedLine);
            _tmpEnableRedLine = _tmp_16 != 0;
            final boolean _tmpEnableTts;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfEnableTts);
            _tmpEnableTts = _tmp_17 != 0;
            final boolean _tmpRewardsEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfRewardsEnabled);
            _tmpRewardsEnabled = _tmp_18 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = workFormatConverter.fromValue(_tmp_19);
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
            final List<Integer> _tmpMarks;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            // The converter receives the raw nullable string; how NULL or an empty string maps to
            // a list is decided there.
            _tmpMarks = getIntListConverter().fromString(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = dateConverter.fromEpochMillis(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = dateConverter.fromEpochMillis(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = dateConverter.fromEpochMillis(_tmp_23);
            // Constructor arguments are positional and must stay in the entity's declared field
            // order; adding or reordering a column means changing the index lookup, the read block
            // and this call together.
            _result = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTts,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when this callable is collected, because it must
        // outlive every re-run of the flow.
        _statement.release();
      }
    });
  }

@Override
  public Object getPurchasedWorks(final int userId, final List<Integer> workIds,
      Continuation<? super List<WorkMetaInfoDb>> $completion) {
    // The purchased-works lookup runs inside one suspending transaction, so all reads it makes see
    // a single consistent snapshot of the database.
    return RoomDatabaseKt.withTransaction(database, __cont -> loadPurchasedWorks(userId, workIds, __cont), $completion);
  }
}
