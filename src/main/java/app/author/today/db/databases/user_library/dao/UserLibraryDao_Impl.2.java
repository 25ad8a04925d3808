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
import androidx.sqlite.db.SupportSQLiteStatement;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.Instant;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final DateConverter dateConverter = new DateConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final IntListConverter intListConverter = new IntListConverter();

  // Every query and transaction in this class runs against this single database instance.
  private final RoomDatabase __db;

  // All update paths write through this adapter, so they share its conflict rule.
  private final EntityInsertionAdapter __insertionAdapterOfWorkMetaInfoDb;

  // This single shared statement is reused across calls, which is why each use must acquire it and
  // then release it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  @Override
  protected Object queryWorksWithId(final int userId, final List<Integer> workIds,
      final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.b();
    _stringBuilder.append("SELECT * FROM user_library WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    // An empty workIds list gives "IN ()" with no slots, and _argCount becomes 1.
    final int _inputSize = workIds.size();
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for userId plus one per entry in workIds; three work ids give 4 arguments. This
    // count must match the slots the SQL text holds, or binding goes past the end or leaves slots
    // unbound.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, _argCount);
    int _argIndex = 1;
    _statement.r0(_argIndex, userId);
    // Work ids start at index 2 because index 1 holds userId, which comes first in the SQL text.
    // Reordering the WHERE clause means changing these indexes too.
    _argIndex = 2;
    for (Integer _item : workIds) {
      // A null element in workIds is handled here per item, so the list may hold nulls. A null
      // never equals anything in SQL, so such an entry matches no row.
      if (_item == null) {
        _statement.Z0(_argIndex);
      } else {
        _statement.r0(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal is handed to the coroutine runner, so cancelling the caller's coroutine can stop
    // the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.a();
    // The false flag together with the signal makes this a plain read that runs outside a
    // transaction.
    return CoroutinesRoom.b(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        // The cursor is read from the same _statement that was bound above. That is why the
        // statement is released only after the cursor is closed, in the finally block.
        final Cursor _cursor = DBUtil.c(UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Columns are looked up by name, so the SELECT * column order in the table does not
          // matter. Each name must still exist in user_library.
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
          // Sizing the list from getCount makes the result list hold exactly as many rows as the
          // query returned.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          // Rows come back in the order the database returns them, not in the order of workIds.
          // Duplicate ids in workIds do not duplicate rows.
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item_1;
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
            // The time columns are read with getLong and have no isNull check. A NULL in the
            // column therefore reaches the date converter as 0, not as null.
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            final Instant _tmpLastModificationTime;
            _tmpLastModificationTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final Instant _tmpLastUpdateTime;
            _tmpLastUpdateTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_1);
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            final Instant _tmpFinishTime;
            _tmpFinishTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_2);
            // SQLite stores booleans as integers, so any nonzero value reads as true and 0 reads
            // as false.
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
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
            _tmpStatus = UserLibraryDao_Impl.accessWorkStatusConverter(UserLibraryDao_Impl.this).b(_tmp_4);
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
            // Nullable integer columns are checked with isNull first. Calling getInt on a NULL
            // would turn it into 0, which could not be told apart from a real id 0.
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
            // This is a nullable Boolean. A NULL column stays null, which is different from false;
            // 0 maps to false and any other integer maps to true.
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
            final int _tmpUserLikeId;
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            final Instant _tmpLastReadTime;
            _tmpLastReadTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_8);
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            _tmpInLibraryState = UserLibraryDao_Impl.accessWorkInLibraryStateConverter(UserLibraryDao_Impl.this).b(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = UserLibraryDao_Impl.accessPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).b(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = UserLibraryDao_Impl.accessEntityStateConverter(UserLibraryDao_Impl.this).b(_tmp_12);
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
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            final Instant _tmpLastSyncTime;
            _tmpLastSyncTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_14);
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
            _tmpFormat = UserLibraryDao_Impl.accessWorkFormatConverter(UserLibraryDao_Impl.this).b(_tmp_19);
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
            // The marks text, or null, goes to the list converter as is, so that converter decides
            // what a NULL column becomes.
            final List<Integer> _tmpMarks;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            _tmpMarks = UserLibraryDao_Impl.accessIntListConverter(UserLibraryDao_Impl.this).a(_tmp_20);
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Instant _tmpPurchaseTime;
            _tmpPurchaseTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_21);
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            final Instant _tmpLikeTime;
            _tmpLikeTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_22);
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            final Instant _tmpMarkTime;
            _tmpMarkTime = UserLibraryDao_Impl.accessDateConverter(UserLibraryDao_Impl.this).b(_tmp_23);
            // These copies only pass the already read values on. The constructor arguments must
            // keep the same order as the WorkMetaInfoDb constructor parameters.
            final String _tmpTitle_1 = _tmpTitle;
            final String _tmpCoverUrl_1 = _tmpCoverUrl;
            final String _tmpWorkForm_1 = _tmpWorkForm;
            final String _tmpAuthorFIO_1 = _tmpAuthorFIO;
            final String _tmpAuthorUserName_1 = _tmpAuthorUserName;
            final String _tmpOriginalAuthor_1 = _tmpOriginalAuthor;
            final String _tmpTranslator_1 = _tmpTranslator;
            final String _tmpCoAuthorFIO_1 = _tmpCoAuthorFIO;
            final String _tmpCoAuthorUserName_1 = _tmpCoAuthorUserName;
            final String _tmpSecondCoAuthorFIO_1 = _tmpSecondCoAuthorFIO;
            final String _tmpSecondCoAuthorUserName_1 = _tmpSecondCoAuthorUserName;
            final String _tmpSeriesTitle_1 = _tmpSeriesTitle;
            final String _tmpReciter_1 = _tmpReciter;
            final String _tmpAfterword_1 = _tmpAfterword;
            // The positional argument order here is tied to the constructor. Adding or moving a
            // column means updating both the cursor index lookups and this call.
            _item_1 = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle_1,_tmpCoverUrl_1,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm_1,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO_1,_tmpAuthorUserName_1,_tmpOriginalAuthor_1,_tmpTranslator_1,_tmpCoAuthorId,_tmpCoAuthorFIO_1,_tmpCoAuthorUserName_1,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO_1,_tmpSecondCoAuthorUserName_1,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle_1,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter_1,_tmpAfterword_1,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  // Runs the insert within a database transaction.
  @Override
  public Object insert7(final WorkMetaInfoDb work, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.d(__db, (__cont) -> UserLibraryDao_Impl.this.insert7InTransaction(work, __cont), $completion);
  }

  // Every insert for the list runs in one transaction, so a failure partway leaves none of the
  // list committed.
  @Override
  public Object insertAll(final List<WorkMetaInfoDb> works,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.d(__db, (__cont) -> UserLibraryDao_Impl.this.insertAllInTransaction(works, __cont), $completion);
  }

  @Override
  protected Object updateWork(final WorkMetaInfoDb work, final Continuation<? super Unit> $completion) {
    // The true flag marks this call as running inside a transaction. The explicit begin and end
    // below wrap the write on the database thread.
    return CoroutinesRoom.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // Rows are written through the insertion adapter, so how an existing key is treated
          // follows that adapter's conflict rule.
          UserLibraryDao_Impl.accessInsertionAdapterOfWorkMetaInfoDb(UserLibraryDao_Impl.this).insert(work);
          // This marks the transaction successful only after the write returns. If the write
          // throws, endTransaction in the finally rolls it back.
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.a;
        } finally {
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  protected Object updateWorks(final List<WorkMetaInfoDb> works,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // The whole list is written inside one transaction, so the rows commit together or not
          // at all.
          UserLibraryDao_Impl.accessInsertionAdapterOfWorkMetaInfoDb(UserLibraryDao_Impl.this).insert(works);
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.a;
        } finally {
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUserWork(final int userId, final int workId,
      final Continuation<? super Unit> $completion) {
    // This passes true for the transaction flag and then runs the shared prepared statement for
    // this DAO.
    return CoroutinesRoom.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired here and must be released in the outer finally on every
        // path. If it is not released, later callers of the same statement cannot reuse it.
        final SupportSQLiteStatement _stmt = UserLibraryDao_Impl.accessPreparedStmtOfDelete(UserLibraryDao_Impl.this).acquire();
        int _argIndex = 1;
        _stmt.r0(_argIndex, userId);
        // Index 1 is userId and index 2 is workId; this pairing follows the order of the slots in
        // the prepared SQL.
        _argIndex = 2;
        _stmt.r0(_argIndex, workId);
        // Binding happens before the try, so a failure while binding skips the release below. The
        // transaction is nested inside, so it is always ended before the statement goes back.
        try {
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).beginTransaction();
          try {
            // The statement runs between begin and successful, so a throw here means
            // endTransaction rolls it back.
            _stmt.R();
            UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
            return Unit.a;
          } finally {
            UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).endTransaction();
          }
        } finally {
          UserLibraryDao_Impl.accessPreparedStmtOfDelete(UserLibraryDao_Impl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  protected Object removeWithIds(final List<Integer> workIds, final int userId,
      final Continuation<? super Unit> $completion) {
    // This path uses the same true flag and explicit transaction as the other writes, so the
    // DELETE commits as one unit.
    return CoroutinesRoom.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.b();
        _stringBuilder.append("DELETE FROM user_library WHERE workId IN (");
        // An empty workIds list gives "IN ()", with userId then bound at index 1.
        final int _inputSize = workIds.size();
        StringUtil.a(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // A new statement is compiled on every call because the SQL text changes with the length
        // of workIds. The shared prepared statement cannot be reused for that reason.
        final SupportSQLiteStatement _stmt = UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).compileStatement(_sql);
        int _argIndex = 1;
        // Work ids take indexes 1 to _inputSize here, because the IN list comes first in this
        // DELETE. This is the opposite order from queryWorksWithId.
        for (Integer _item : workIds) {
          if (_item == null) {
            _stmt.Z0(_argIndex);
          } else {
            _stmt.r0(_argIndex, _item);
          }
          _argIndex++;
        }
        // The userId slot follows every work id slot, since "userId = ?" comes after the IN list
        // in the SQL text. With two work ids, userId goes to index 3.
        _argIndex = 1 + _inputSize;
        _stmt.r0(_argIndex, userId);
        UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // If the statement throws, the transaction is never marked successful, so endTransaction
          // undoes it.
          _stmt.R();
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.a;
        } finally {
          UserLibraryDao_Impl.accessDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }
}
