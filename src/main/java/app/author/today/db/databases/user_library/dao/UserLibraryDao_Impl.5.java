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
import app.author.today.db.convertors.IntListConverter;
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
 * Unchecked and deprecation warnings are suppressed for the whole class. That covers the raw
 * EntityInsertionAdapter field and the Room APIs used here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
  // Each converter is created once per DAO and shared by every row and call. Converters must
  // therefore keep no per-row state.
  private final DateConverter dateConverter = new DateConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final IntListConverter intListConverter = new IntListConverter();

  private final RoomDatabase __db;

  // The adapter is held as a raw type, so its entity type is not checked when it is compiled.
  private final EntityInsertionAdapter insertionAdapter;

  // A shared statement is compiled once and reused across calls. Room lets only one caller hold it
  // at a time.
  private final SharedSQLiteStatement sharedStatement;

  // Loads every library entry stored for the given user.
  @Override
  public Object getUserWorkIds(final int userId, final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    // SELECT * returns every column of user_library. A column added to the table without a
    // matching lookup below is fetched but ignored, and a column removed from the table makes the
    // lookups below throw.
    final String _sql = "SELECT * FROM user_library WHERE userId = ?";
    // Passing 1 as the argument count reserves exactly one slot, and that slot must be bound
    // before the query runs. If placeholders are added to _sql, this count and the bind calls
    // below must grow to match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite bind positions are 1-based, so the single placeholder is bound at position 1. The int
    // userId is widened to long, so no value is lost.
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The second argument, false, means Room does not wrap this read in a transaction. Each call
    // sees whatever rows are committed when the query runs. The cancellation signal lets a
    // cancelled coroutine stop the SQLite query while it is still running.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() {
        // The cursor is read on the background thread that CoroutinesRoom.execute chooses, never
        // on the caller's thread. The call returns through $completion, so the list is not ready
        // when this method returns its Object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All column positions are looked up once, before the loop, so each row is read by index
          // instead of by name. getColumnIndexOrThrow throws if a column is absent from
          // user_library. Renaming a column in the entity without renaming it here fails on the
          // first call, even when the table is empty.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfFinishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
          final int _cursorIndexOfTextLength = CursorUtil.getColumnIndexOrThrow(_cursor, "textLength");
          final int _cursorIndexOfTextLengthLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "textLengthLastRead");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfWorkForm = CursorUtil.getColumnIndexOrThrow(_cursor, "workForm");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUserName");
          final int _cursorIndexOfOriginalAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
          final int _cursorIndexOfTranslator = CursorUtil.getColumnIndexOrThrow(_cursor, "translator");
          final int _cursorIndexOfCoAuthorIdAlias1 = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
          final int _cursorIndexOfCoAuthorFioAlias1 = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfCoAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUserName");
          final int _cursorIndexOfCoAuthorConfirmedAlias1 = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
          final int _cursorIndexOfSecondCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorId");
          final int _cursorIndexOfSecondCoAuthorFio = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorUserName");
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
          final int _cursorIndexOfFirstSubGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfSecondSubGenreIdAlias1 = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSubGenreId");
          final int _cursorIndexOfThirdSubGenreIdAlias1 = CursorUtil.getColumnIndexOrThrow(_cursor, "secondSubGenreId");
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
          // Sizing the list from getCount() avoids regrowth while rows are added. With no matching
          // rows, the count is 0, the loop body never runs, and an empty list is returned, never
          // null.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          // moveToNext() starts from before the first row, so the first call lands on row 0. It
          // returns false once the rows run out, which ends the loop.
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            // Text columns are checked with isNull first, so a SQL NULL becomes a Java null and is
            // never read with getString.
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
            final Instant _tmpLastUpdateTime;
            final long _tmp;
            // Timestamp columns are read with getLong without a null check. A NULL stored here
            // reads as 0 and is passed to toInstant as 0, so a missing time cannot be told apart
            // from a zero value at this layer.
            _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp);
            final Instant _tmpLastUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            _tmpLastUpdateDate = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_1);
            final Instant _tmpFinishDate;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishDate);
            _tmpFinishDate = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_2);
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
            // Booleans are stored as integers. Any nonzero value reads as true, so 1, 2 or -1 all
            // give true and only 0 gives false.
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
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            final WorkStatusDb _tmpStatus;
            // The status is stored as an int and mapped by workStatusConverter. An int that the
            // converter does not recognise is handled however toWorkStatus handles it. No check is
            // made here.
            _tmpStatus = UserLibraryDao_Impl.this.workStatusConverter.toWorkStatus(_tmp_4);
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
            final String _tmpOriginalAuthorFio;
            if (_cursor.isNull(_cursorIndexOfOriginalAuthorFio)) {
              _tmpOriginalAuthorFio = null;
            } else {
              _tmpOriginalAuthorFio = _cursor.getString(_cursorIndexOfOriginalAuthorFio);
            }
            final String _tmpTranslator;
            if (_cursor.isNull(_cursorIndexOfTranslator)) {
              _tmpTranslator = null;
            } else {
              _tmpTranslator = _cursor.getString(_cursorIndexOfTranslator);
            }
            // Co-author ids are nullable, so they are boxed into Integer. A NULL column stays null
            // instead of turning into 0, which could not be told apart from a real id of 0.
            final Integer _tmpCoAuthorIdAlias1;
            if (_cursor.isNull(_cursorIndexOfCoAuthorIdAlias1)) {
              _tmpCoAuthorIdAlias1 = null;
            } else {
              _tmpCoAuthorIdAlias1 = _cursor.getInt(_cursorIndexOfCoAuthorIdAlias1);
            }
            final String _tmpCoAuthorFioAlias1;
            if (_cursor.isNull(_cursorIndexOfCoAuthorFioAlias1)) {
              _tmpCoAuthorFioAlias1 = null;
            } else {
              _tmpCoAuthorFioAlias1 = _cursor.getString(_cursorIndexOfCoAuthorFioAlias1);
            }
            final String _tmpCoAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfCoAuthorUsername)) {
              _tmpCoAuthorUsername = null;
            } else {
              _tmpCoAuthorUsername = _cursor.getString(_cursorIndexOfCoAuthorUsername);
            }
            // The confirmed flag has three states. NULL stays null, 0 becomes false, and any other
            // integer becomes true. The null check has to come first, because unboxing a null
            // Integer in the comparison would throw.
            final Boolean _tmpCoAuthorConfirmedAlias1;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmedAlias1)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmedAlias1);
            }
            if (_tmp_5 == null) {
              _tmpCoAuthorConfirmedAlias1 = null;
            } else {
              _tmpCoAuthorConfirmedAlias1 = _tmp_5 != 0;
            }
            final Integer _tmpSecondCoAuthorId;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorId)) {
              _tmpSecondCoAuthorId = null;
            } else {
              _tmpSecondCoAuthorId = _cursor.getInt(_cursorIndexOfSecondCoAuthorId);
            }
            final String _tmpSecondCoAuthorFio;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFio)) {
              _tmpSecondCoAuthorFio = null;
            } else {
              _tmpSecondCoAuthorFio = _cursor.getString(_cursorIndexOfSecondCoAuthorFio);
            }
            final String _tmpSecondCoAuthorUsername;
            if (_cursor.isNull(_cursorIndexOfSecondCoAuthorUsername)) {
              _tmpSecondCoAuthorUsername = null;
            } else {
              _tmpSecondCoAuthorUsername = _cursor.getString(_cursorIndexOfSecondCoAuthorUsername);
            }
            // Like the first co-author flag, this keeps NULL as null rather than false, so
            // "unknown" and "not confirmed" stay distinct.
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
            // userLikeId is read as a plain int, so a NULL in this column reads as 0.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_8);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
            // Progress is read as a double with no null check, so a NULL column reads as 0.0.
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // Library state, privacy display, entity state and format are all stored as ints and
            // turned into enums by their converters. Changing the meaning of those ints breaks
            // every row that is already stored.
            _tmpInLibraryState = UserLibraryDao_Impl.this.workInLibraryStateConverter.toWorkInLibraryState(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = UserLibraryDao_Impl.this.privacyWorkDisplayConverter.toPrivacyWorkDisplay(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = UserLibraryDao_Impl.this.entityStateConverter.toEntityState(_tmp_12);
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
            final Integer _tmpFirstSubGenreId;
            if (_cursor.isNull(_cursorIndexOfFirstSubGenreId)) {
              _tmpFirstSubGenreId = null;
            } else {
              _tmpFirstSubGenreId = _cursor.getInt(_cursorIndexOfFirstSubGenreId);
            }
            final Integer _tmpSecondSubGenreIdAlias1;
            if (_cursor.isNull(_cursorIndexOfSecondSubGenreIdAlias1)) {
              _tmpSecondSubGenreIdAlias1 = null;
            } else {
              _tmpSecondSubGenreIdAlias1 = _cursor.getInt(_cursorIndexOfSecondSubGenreIdAlias1);
            }
            final Integer _tmpThirdSubGenreIdAlias1;
            if (_cursor.isNull(_cursorIndexOfThirdSubGenreIdAlias1)) {
              _tmpThirdSubGenreIdAlias1 = null;
            } else {
              _tmpThirdSubGenreIdAlias1 = _cursor.getInt(_cursorIndexOfThirdSubGenreIdAlias1);
            }
            final Instant _tmpLastSyncTime;
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            _tmpLastSyncTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_14);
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
            _tmpFormat = UserLibraryDao_Impl.this.workFormatConverter.toWorkFormat(_tmp_19);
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
            // A NULL marks column is passed to toIntList as null, not as an empty string. What
            // comes back for null is decided by IntListConverter.
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            // The marks list is rebuilt from the text stored in the column. Its layout is set by
            // IntListConverter, and the same converter has to write it for the stored rows to read
            // back.
            _tmpMarks = UserLibraryDao_Impl.this.intListConverter.toIntList(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.this.dateConverter.toInstant(_tmp_23);
            // The arguments are positional and must match the WorkMetaInfoDb constructor order
            // exactly. Many neighbours share a type (int, Integer, String, Instant), so swapping
            // two of them still compiles but puts values in the wrong fields.
            _item = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastUpdateTime,_tmpLastUpdateDate,_tmpFinishDate,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFio,_tmpAuthorUsername,_tmpOriginalAuthorFio,_tmpTranslator,_tmpCoAuthorIdAlias1,_tmpCoAuthorFioAlias1,_tmpCoAuthorUsername,_tmpCoAuthorConfirmedAlias1,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFio,_tmpSecondCoAuthorUsername,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpFirstSubGenreId,_tmpSecondSubGenreIdAlias1,_tmpThirdSubGenreIdAlias1,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a
          // converter throws partway through the rows.
          _cursor.close();
          // The query object comes from Room's shared pool, so it is released only here, after the
          // cursor is closed. Using _statement after this point, or releasing it twice, would hand
          // a recycled query to another caller.
          _statement.release();
        }
      }
    }, $completion);
  }
}
