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
import kotlinx.datetime.Instant;

/**
 * This DAO maps user_library rows to WorkMetaInfoDb. Stored integers and longs are turned into
 * enums, Instants and booleans through the converter fields below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final DateConverter dateConverter = new DateConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final SharedSQLiteStatement sharedStatement9;

  // Returns the rows of one user where any of the three author columns matches one of the given
  // ids. A work in which the author appears as main author and as co-author still comes back only
  // once, because each row is tested once.
  @Override
  protected Object queryWorksByAuthors(final int userId, final List<Integer> authorIds,
      final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM user_library");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("\n");
    // The three IN tests are wrapped in one pair of parentheses. Without them, AND would bind
    // tighter than OR, and rows of other users matching on coAuthorId or secondCoAuthorId would be
    // returned.
    _stringBuilder.append("        (authorId IN (");
    // The placeholder count and the number of values bound later both come from authorIds.size().
    // The list must not change between building the SQL and binding, or the indexes drift out of
    // step.
    final int _inputSize = authorIds.size();
    // With an empty authorIds list each IN list is empty. SQLite treats an empty IN list as
    // matching nothing, so the query returns no rows rather than failing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR");
    _stringBuilder.append("\n");
    _stringBuilder.append("        coAuthorId IN (");
    final int _inputSize_1 = authorIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") OR");
    _stringBuilder.append("\n");
    _stringBuilder.append("        secondCoAuthorId IN (");
    final int _inputSize_2 = authorIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    // Each author id is used three times, so the statement needs 1 + 3 × n bound values: with two
    // ids that is 7, userId at index 1 and the ids at 2–3, 4–5 and 6–7. Because the list counts
    // three times against SQLite's limit on bound parameters, long author lists reach that limit
    // three times sooner.
    final int _argCount = 1 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // userId always takes index 1 because it is the first placeholder in the SQL, before any IN
    // list.
    _statement.bindLong(_argIndex, userId);
    // The same author ids are bound once for each of the three IN lists.
    _argIndex = 2;
    for (Integer _item : authorIds) {
      if (_item == null) {
        // A null id is bound as SQL NULL. NULL never compares equal in an IN list, so it matches
        // no row, but it still takes up its parameter slot.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The second IN list starts right after userId and the first list. With two ids, 1 + 2 + 1 =
    // 4. If this offset is wrong, ids land in the wrong IN list or overwrite each other.
    _argIndex = 1 + _inputSize + 1;
    for (Integer _item_1 : authorIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The third IN list starts after userId and both earlier lists. With two ids, 1 + 2 + 2 + 1 =
    // 6, and the last id goes to index 7, which equals _argCount.
    _argIndex = 1 + _inputSize + _inputSize_1 + 1;
    for (Integer _item_2 : authorIds) {
      if (_item_2 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_2);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query runs off the caller's thread and outside a transaction. The cancellation signal
    // lets the running query be aborted when the calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.__RoomDatabase_androidx_room_RoomDatabase(UserLibraryDao_Impl.this), _statement, false, null);
        // Everything after the cursor is opened sits inside try. If a column lookup, a converter
        // or a constructor throws, the finally block still runs.
        try {
          // Column positions are looked up by name once per query, not once per row. Every name
          // here must match a column in user_library, since the query uses SELECT *.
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
          // The list is sized to the row count up front so it does not grow while rows are added.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          // Rows are read in cursor order, and the query sets no ORDER BY, so the order of the
          // result is not fixed.
          while (_cursor.moveToNext()) {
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
            // This column is read with getLong without a null check. A NULL stored here reads as 0
            // before it is converted to an Instant, so every time column handled this way gets an
            // Instant even for missing data.
            _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp);
            final Instant _tmpLastUpdateTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_1);
            final Instant _tmpFinishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_2);
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
            // Booleans are stored as integers. Any non-zero value counts as true, so 2 or -1 also
            // read as true.
            _tmpIsFinished = _tmp_3 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            final double _tmpPrice;
            // Price and discount are non-null doubles. A NULL column here reads as 0.0.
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
            // The status is stored as an integer and mapped to WorkStatusDb by the converter. The
            // stored integers must stay in step with that converter's mapping.
            _tmpStatus = __WorkStatusConverter_app_author_today_db_databases_user_library_entity_enums_WorkStatusConverter(UserLibraryDao_Impl.this).toWorkStatus(_tmp_4);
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
            // Co-author ids are nullable. A NULL column gives null here, not 0, so a missing
            // co-author is never confused with id 0.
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
            // Confirmation is tri-state. A NULL column stays null, and is not turned into false,
            // because the value is first read into a nullable Integer and only then compared to 0.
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
            // The same tri-state handling as the first co-author applies here: NULL stays null, 0
            // becomes false, anything else becomes true.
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
            // userLikeId is a plain int, so a NULL column reads as 0.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_8);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
            // Progress is read with getDouble and no null check, so a NULL column reads as 0.0.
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // The in-library state is read as an integer and mapped by its converter, like status.
            // A changed mapping changes how existing rows read back.
            _tmpInLibraryState = __WorkInLibraryStateConverter_app_author_today_db_databases_user_library_entity_enums_WorkInLibraryStateConverter(UserLibraryDao_Impl.this).toWorkInLibraryState(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = __PrivacyWorkDisplayConverter_app_author_today_db_databases_user_library_entity_enums_PrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).toPrivacyWorkDisplay(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = __EntityStateConverter_app_author_today_db_databases_user_library_entity_enums_EntityStateConverter(UserLibraryDao_Impl.this).toEntityState(_tmp_12);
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
            _tmpLastSyncTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_14);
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
            // The format is stored as an integer and mapped to WorkFormatDb, in the same way as
            // the other enum columns.
            _tmpFormat = __WorkFormatConverter_app_author_today_db_databases_user_library_entity_enums_WorkFormatConverter(UserLibraryDao_Impl.this).toWorkFormat(_tmp_19);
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
            // marks is stored as a single string column. A NULL column is passed to the list
            // converter as null instead of being skipped, so the converter decides what an absent
            // list becomes.
            _tmpMarks = UserLibraryDao_Impl.this.__IntListConverter_app_author_today_db_convertors_IntListConverter(UserLibraryDao_Impl.this).toIntList(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.this.__DateConverter_app_author_today_db_convertors_DateConverter(UserLibraryDao_Impl.this).toInstant(_tmp_23);
            // The arguments follow the WorkMetaInfoDb constructor order. Many neighbouring
            // arguments share a type, such as the Instants, ints and Strings, so a swap would
            // still compile but fill the wrong fields.
            final WorkMetaInfoDb _item_3 = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item_3);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement is released on every path, including
          // exceptions. After this point _statement must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
