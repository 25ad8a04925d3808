package app.author.today.db.databases.user_library.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.convertors.IntListConverter;
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb;
import app.author.today.db.databases.user_library.entity.enums.EntityStateConverter;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.Continuation;
import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlinx.datetime.Instant;
import kotlinx.coroutines.flow.Flow;
import java.util.Iterator;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDao_Impl extends UserLibraryDao {
  private final DateConverter dateConverter = new DateConverter();

  private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

  private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

  private final PrivacyWorkDisplayConverter privacyWorkDisplayConverter = new PrivacyWorkDisplayConverter();

  private final EntityStateConverter entityStateConverter = new EntityStateConverter();

  private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

  private final IntListConverter intListConverter = new IntListConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkMetaInfoDb> __insertionAdapterOfWorkMetaInfoDb;

  private final EntityDeletionOrUpdateAdapter<WorkMetaInfoDb> __deletionAdapterOfWorkMetaInfoDb;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWorkId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRedLineAndTts;

  public UserLibraryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkMetaInfoDb = new EntityInsertionAdapter<WorkMetaInfoDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here must match the bind indexes in bind() one for one: 60 columns and 60
        // placeholders. Adding a column means extending both lists in step, or values land in the
        // wrong columns. OR REPLACE makes inserting an existing (userId, workId) row overwrite
        // every column, so partial entities wipe fields they leave unset.
        return "INSERT OR REPLACE INTO `user_library` (`userId`,`workId`,`title`,`coverUrl`,`lastModificationTime`,`lastUpdateTime`,`finishTime`,`isFinished`,`textLength`,`textLengthLastRead`,`price`,`discount`,`workForm`,`status`,`authorId`,`authorFIO`,`authorUserName`,`originalAuthor`,`translator`,`coAuthorId`,`coAuthorFIO`,`coAuthorUserName`,`coAuthorConfirmed`,`secondCoAuthorId`,`secondCoAuthorFIO`,`secondCoAuthorUserName`,`secondCoAuthorConfirmed`,`isPurchased`,`userLikeId`,`lastReadTime`,`lastChapterId`,`lastChapterProgress`,`likeCount`,`commentCount`,`collectionCount`,`rewardCount`,`addedToLibraryTime`,`inLibraryState`,`privacyDisplay`,`state`,`isDraft`,`seriesId`,`seriesOrder`,`seriesTitle`,`seriesNextWorkId`,`genreId`,`firstSubGenreId`,`secondSubGenreId`,`lastSyncTime`,`adultOnly`,`enableRedLine`,`enableTTS`,`rewardsEnabled`,`format`,`reciter`,`afterword`,`marks`,`purchaseTime`,`likeTime`,`markTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final WorkMetaInfoDb entity) {
        // userId and workId are primitives and always bound, since together they identify the row
        // for the delete adapter and the shared UPDATE/DELETE statements.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoverUrl());
        }
        // Date fields go through DateConverter and are stored as epoch millis in an INTEGER
        // column; these are bound with bindLong without a null branch, so toEpochMillis must
        // return a primitive value for every entity.
        statement.bindLong(5, dateConverter.toEpochMillis(entity.getLastModificationTime()));
        statement.bindLong(6, dateConverter.toEpochMillis(entity.getLastUpdateTime()));
        statement.bindLong(7, dateConverter.toEpochMillis(entity.getFinishTime()));
        // Non-null Booleans are stored as SQLite integers 1 or 0, because SQLite has no boolean
        // type.
        final int _tmp = entity.isFinished() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getTextLength());
        statement.bindLong(10, entity.getTextLengthLastRead());
        // Price and discount are bound as REAL; reading them back yields doubles, so exact decimal
        // amounts are not preserved.
        statement.bindDouble(11, entity.getPrice());
        statement.bindDouble(12, entity.getDiscount());
        if (entity.getWorkForm() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getWorkForm());
        }
        // Enums are stored as the integer from their converter, not by name; changing a
        // converter's mapping changes how existing rows decode.
        statement.bindLong(14, workStatusConverter.toValue(entity.getStatus()));
        statement.bindLong(15, entity.getAuthorId());
        if (entity.getAuthorFIO() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getAuthorFIO());
        }
        if (entity.getAuthorUserName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getAuthorUserName());
        }
        if (entity.getOriginalAuthor() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getOriginalAuthor());
        }
        if (entity.getTranslator() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getTranslator());
        }
        if (entity.getCoAuthorId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getCoAuthorId());
        }
        if (entity.getCoAuthorFIO() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCoAuthorFIO());
        }
        if (entity.getCoAuthorUserName() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getCoAuthorUserName());
        }
        // Nullable Boolean keeps three states: null stays NULL, true is 1, false is 0. Binding 0
        // for null would make "unknown" read back as "not confirmed".
        final Integer _tmp_1;
        if (entity.getCoAuthorConfirmed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getCoAuthorConfirmed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_1);
        }
        if (entity.getSecondCoAuthorId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getSecondCoAuthorId());
        }
        if (entity.getSecondCoAuthorFIO() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getSecondCoAuthorFIO());
        }
        if (entity.getSecondCoAuthorUserName() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getSecondCoAuthorUserName());
        }
        final Integer _tmp_2;
        if (entity.getSecondCoAuthorConfirmed() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getSecondCoAuthorConfirmed() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_2);
        }
        final int _tmp_3 = entity.isPurchased() ? 1 : 0;
        statement.bindLong(28, _tmp_3);
        statement.bindLong(29, entity.getUserLikeId());
        statement.bindLong(30, dateConverter.toEpochMillis(entity.getLastReadTime()));
        if (entity.getLastChapterId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, entity.getLastChapterId());
        }
        // Progress is stored as REAL and is always bound; lastChapterId beside it may be NULL
        // while progress still has a value.
        statement.bindDouble(32, entity.getLastChapterProgress());
        statement.bindLong(33, entity.getLikeCount());
        statement.bindLong(34, entity.getCommentCount());
        statement.bindLong(35, entity.getCollectionCount());
        statement.bindLong(36, entity.getRewardCount());
        statement.bindLong(37, dateConverter.toEpochMillis(entity.getAddedToLibraryTime()));
        statement.bindLong(38, workInLibraryStateConverter.toValue(entity.getInLibraryState()));
        statement.bindLong(39, privacyWorkDisplayConverter.toValue(entity.getPrivacyDisplay()));
        statement.bindLong(40, entityStateConverter.toValue(entity.getState()));
        final int _tmp_4 = entity.isDraft() ? 1 : 0;
        statement.bindLong(41, _tmp_4);
        if (entity.getSeriesId() == null) {
          statement.bindNull(42);
        } else {
          statement.bindLong(42, entity.getSeriesId());
        }
        if (entity.getSeriesOrder() == null) {
          statement.bindNull(43);
        } else {
          statement.bindLong(43, entity.getSeriesOrder());
        }
        if (entity.getSeriesTitle() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getSeriesTitle());
        }
        if (entity.getSeriesNextWorkId() == null) {
          statement.bindNull(45);
        } else {
          statement.bindLong(45, entity.getSeriesNextWorkId());
        }
        if (entity.getGenreId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindLong(46, entity.getGenreId());
        }
        if (entity.getFirstSubGenreId() == null) {
          statement.bindNull(47);
        } else {
          statement.bindLong(47, entity.getFirstSubGenreId());
        }
        if (entity.getSecondSubGenreId() == null) {
          statement.bindNull(48);
        } else {
          statement.bindLong(48, entity.getSecondSubGenreId());
        }
        statement.bindLong(49, dateConverter.toEpochMillis(entity.getLastSyncTime()));
        final int _tmp_5 = entity.getAdultOnly() ? 1 : 0;
        statement.bindLong(50, _tmp_5);
        final int _tmp_6 = entity.getEnableRedLine() ? 1 : 0;
        statement.bindLong(51, _tmp_6);
        final int _tmp_7 = entity.getEnableTTS() ? 1 : 0;
        statement.bindLong(52, _tmp_7);
        final int _tmp_8 = entity.getRewardsEnabled() ? 1 : 0;
        statement.bindLong(53, _tmp_8);
        statement.bindLong(54, workFormatConverter.toValue(entity.getFormat()));
        if (entity.getReciter() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getReciter());
        }
        if (entity.getAfterword() == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, entity.getAfterword());
        }
        // The marks list is serialized to one string column by IntListConverter; a null result is
        // stored as NULL rather than as an empty string.
        final String _tmp_9 = intListConverter.toJson((List<Integer>) entity.getMarks());
        if (_tmp_9 == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, _tmp_9);
        }
        statement.bindLong(58, dateConverter.toEpochMillis(entity.getPurchaseTime()));
        statement.bindLong(59, dateConverter.toEpochMillis(entity.getLikeTime()));
        statement.bindLong(60, dateConverter.toEpochMillis(entity.getMarkTime()));
      }
    };
    // Deletion matches on the composite key (userId, workId) only; the other fields of the entity
    // passed in are ignored.
    this.__deletionAdapterOfWorkMetaInfoDb = new EntityDeletionOrUpdateAdapter<WorkMetaInfoDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `user_library` WHERE `userId` = ? AND `workId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final WorkMetaInfoDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
      }
    };
    // Writes only the three reading-progress columns, leaving the rest of the row untouched,
    // unlike the full-row INSERT OR REPLACE. A missing (userId, workId) row updates nothing and
    // inserts nothing. Bind order: lastReadTime, lastChapterId, lastChapterProgress, userId,
    // workId.
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE user_library\n"
                + "        SET lastReadTime = ?, lastChapterId = ?, lastChapterProgress = ?\n"
                + "        WHERE userId = ? AND workId = ?\n"
                + "    ";
        return _query;
      }
    };
    // Parameter order is workId then userId, the reverse of the deletion adapter; callers binding
    // this statement must follow this order.
    this.__preparedStmtOfDeleteByWorkId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_library WHERE workId = ? AND userId = ?";
        return _query;
      }
    };
    // Removes the whole library of one user in one statement; an unknown userId deletes zero rows
    // without error.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_library WHERE userId = ?";
        return _query;
      }
    };
    // Bind order: enableRedLine, enableTTS, then workId before userId. Only these two flags
    // change, so other fields of the row keep their stored values.
    this.__preparedStmtOfUpdateRedLineAndTts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE user_library SET enableRedLine=?, enableTTS=? WHERE workId = ? AND userId = ?";
        return _query;
      }
    };
  }

  // Static accessors to the private fields of a DAO instance.
  static DateConverter getDateConverter(UserLibraryDao_Impl impl) {
    // Static accessors let code outside instance methods reach these private fields through an
    // explicit instance; each returns the same object the DAO itself uses, so statements and
    // converters are shared, not duplicated.
    return impl.dateConverter;
  }

  static RoomDatabase getDb(UserLibraryDao_Impl impl) {
    return impl.__db;
  }

  static EntityDeletionOrUpdateAdapter getDeletionAdapter(UserLibraryDao_Impl impl) {
    return impl.__deletionAdapterOfWorkMetaInfoDb;
  }

  static EntityStateConverter getEntityStateConverter(UserLibraryDao_Impl impl) {
    return impl.entityStateConverter;
  }

  static EntityInsertionAdapter getInsertionAdapter(UserLibraryDao_Impl impl) {
    return impl.__insertionAdapterOfWorkMetaInfoDb;
  }

  static IntListConverter getIntListConverter(UserLibraryDao_Impl impl) {
    return impl.intListConverter;
  }

  static SharedSQLiteStatement getDeleteByUserIdStatement(UserLibraryDao_Impl impl) {
    return impl.__preparedStmtOfDeleteByUserId;
  }

  static SharedSQLiteStatement getDeleteByWorkIdStatement(UserLibraryDao_Impl impl) {
    return impl.__preparedStmtOfDeleteByWorkId;
  }

  static SharedSQLiteStatement getUpdateProgressStatement(UserLibraryDao_Impl impl) {
    return impl.__preparedStmtOfUpdateProgress;
  }

  static SharedSQLiteStatement getUpdateRedLineAndTtsStatement(UserLibraryDao_Impl impl) {
    return impl.__preparedStmtOfUpdateRedLineAndTts;
  }

  static PrivacyWorkDisplayConverter getPrivacyWorkDisplayConverter(UserLibraryDao_Impl impl) {
    return impl.privacyWorkDisplayConverter;
  }

  static WorkFormatConverter getWorkFormatConverter(UserLibraryDao_Impl impl) {
    return impl.workFormatConverter;
  }

  static WorkInLibraryStateConverter getWorkInLibraryStateConverter(UserLibraryDao_Impl impl) {
    return impl.workInLibraryStateConverter;
  }

  static WorkStatusConverter getWorkStatusConverter(UserLibraryDao_Impl impl) {
    return impl.workStatusConverter;
  }

  public static List getRequiredConverters() {
    // No type converters are supplied from outside; every converter this DAO uses is created in
    // its own fields.
    return Collections.emptyList();
  }

  // Delegates to the base class implementations.
  private Object getPurchasedWorksSuper(int userId, List allWorkIds, final Continuation $completion) {
    // These private helpers call the base class methods explicitly with super, so the inherited
    // logic runs even where this class may override the same names; the Continuation is passed
    // through unchanged for the suspend call.
    return super.getPurchasedWorks(userId, allWorkIds, $completion);
  }

  private Object getUserLibrarySuper(int userId, List allWorkIds, final Continuation $completion) {
    return super.getUserLibrary(userId, allWorkIds, $completion);
  }

  private Object getWorkIdsBySeriesSuper(int userId, List seriesIds, final Continuation $completion) {
    return super.getWorkIdsBySeries(userId, seriesIds, $completion);
  }

  private Object getWorksByAuthorsSuper(int userId, List authorIds, final Continuation $completion) {
    return super.getWorksByAuthors(userId, authorIds, $completion);
  }

  private Object getWorksWithIdSuper(int userId, List allWorkIds, final Continuation $completion) {
    return super.getWorksWithId(userId, allWorkIds, $completion);
  }

  private Object insertSuper(final WorkMetaInfoDb workMetaInfoDb,
      final Continuation $completion) {
    return super.insert(workMetaInfoDb, $completion);
  }

  private Object insertAllSuper(List workList, final Continuation $completion) {
    return super.insertAll(workList, $completion);
  }



  @Override
  protected Object queryWorksWithId(final int userId, final List<Integer> workIds,
      final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_library WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    // An empty workIds list gives "IN ()" with no slots, and _argCount becomes 1.
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for userId plus one per entry in workIds; three work ids give 4 arguments. This
    // count must match the slots the SQL text holds, or binding goes past the end or leaves slots
    // unbound.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Work ids start at index 2 because index 1 holds userId, which comes first in the SQL text.
    // Reordering the WHERE clause means changing these indexes too.
    _argIndex = 2;
    for (Integer _item : workIds) {
      // A null element in workIds is handled here per item, so the list may hold nulls. A null
      // never equals anything in SQL, so such an entry matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal is handed to the coroutine runner, so cancelling the caller's coroutine can stop
    // the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag together with the signal makes this a plain read that runs outside a
    // transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        // The cursor is read from the same _statement that was bound above. That is why the
        // statement is released only after the cursor is closed, in the finally block.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Columns are looked up by name, so the SELECT * column order in the table does not
          // matter. Each name must still exist in user_library.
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
          // Sizing the list from getCount makes the result list hold exactly as many rows as the
          // query returned.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          // Rows come back in the order the __db returns them, not in the order of workIds.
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
            _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final Instant _tmpLastUpdateTime;
            _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_1);
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            final Instant _tmpFinishTime;
            _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_2);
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
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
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
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            final Instant _tmpLastSyncTime;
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
            // The marks text, or null, goes to the list converter as is, so that converter decides
            // what a NULL column becomes.
            final List<Integer> _tmpMarks;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Instant _tmpPurchaseTime;
            _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_21);
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            final Instant _tmpLikeTime;
            _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_22);
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            final Instant _tmpMarkTime;
            _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_23);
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
          _statement.release();
        }
      }
    }, $completion);
  }



  // Runs the insert within a __db transaction.
  @Override
  public Object insert(final WorkMetaInfoDb work, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> insertSuper(work, __cont), $completion);
  }



  // Every insert for the list runs in one transaction, so a failure partway leaves none of the
  // list committed.
  @Override
  public Object insertAll(final List<WorkMetaInfoDb> works,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> insertAllSuper(works, __cont), $completion);
  }



  @Override
  protected Object updateWork(final WorkMetaInfoDb work, final Continuation<? super Unit> $completion) {
    // The true flag marks this call as running inside a transaction. The explicit begin and end
    // below wrap the write on the __db thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // Rows are written through the insertion adapter, so how an existing key is treated
          // follows that adapter's conflict rule.
          UserLibraryDao_Impl.getInsertionAdapter(UserLibraryDao_Impl.this).insert(work);
          // This marks the transaction successful only after the write returns. If the write
          // throws, endTransaction in the finally rolls it back.
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }



  @Override
  protected Object updateWorks(final List<WorkMetaInfoDb> works,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // The whole list is written inside one transaction, so the rows commit together or not
          // at all.
          UserLibraryDao_Impl.getInsertionAdapter(UserLibraryDao_Impl.this).insert(works);
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }



  @Override
  public Object deleteWork(final int workId, final int userId,
      final Continuation<? super Unit> $completion) {
    // This passes true for the transaction flag and then runs the shared prepared statement for
    // this DAO.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired here and must be released in the outer finally on every
        // path. If it is not released, later callers of the same statement cannot reuse it.
        final SupportSQLiteStatement _stmt = UserLibraryDao_Impl.getDeleteByWorkIdStatement(UserLibraryDao_Impl.this).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workId);
        // Index 1 is workId and index 2 is userId, the order of the slots in the prepared SQL.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        // Binding happens before the try, so a failure while binding skips the release below. The
        // transaction is nested inside, so it is always ended before the statement goes back.
        try {
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).beginTransaction();
          try {
            // The statement runs between begin and successful, so a throw here means
            // endTransaction rolls it back.
            _stmt.executeUpdateDelete();
            UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).endTransaction();
          }
        } finally {
          UserLibraryDao_Impl.getDeleteByWorkIdStatement(UserLibraryDao_Impl.this).release(_stmt);
        }
      }
    }, $completion);
  }



  @Override
  protected Object deleteWithIds(final List<Integer> workIds, final int userId,
      final Continuation<? super Unit> $completion) {
    // This path uses the same true flag and explicit transaction as the other writes, so the
    // DELETE commits as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM user_library WHERE workId IN (");
        // An empty workIds list gives "IN ()", with userId then bound at index 1.
        final int _inputSize = workIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // A new statement is compiled on every call because the SQL text changes with the length
        // of workIds. The shared prepared statement cannot be reused for that reason.
        final SupportSQLiteStatement _stmt = UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).compileStatement(_sql);
        int _argIndex = 1;
        // Work ids take indexes 1 to _inputSize here, because the IN list comes first in this
        // DELETE. This is the opposite order from queryWorksWithId.
        for (Integer _item : workIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The userId slot follows every work id slot, since "userId = ?" comes after the IN list
        // in the SQL text. With two work ids, userId goes to index 3.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, userId);
        UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).beginTransaction();
        try {
          // If the statement throws, the transaction is never marked successful, so endTransaction
          // undoes it.
          _stmt.executeUpdateDelete();
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this).endTransaction();
        }
      }
    }, $completion);
  }



@Override
  public Object updateReadProgress(int userId, int workId, Instant lastReadTime,
      int lastChapterId, double lastChapterProgress, Continuation<? super Unit> $completion) {
    // Runs as a suspending write on Room's executor; the true flag marks the call as transactional
    // so it does not run on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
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
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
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
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire and release pair in the finally below, keeping the shared statement reusable
        // after a failed delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByUserId.release(_stmt);
        }
      }
    }, $completion);
  }



@Override
  public Flow<WorkMetaInfoDb> observeLastReadWork(final int userId) {
    // Only rows with a recorded read time are eligible; -1 marks a work never opened. Descending
    // order with LIMIT 1 yields the most recently read work, so the flow emits at most one row.
    final String _sql = "SELECT * FROM user_library WHERE userId = ? AND lastReadTime != -1 ORDER BY lastReadTime DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The flow re-runs the query whenever the user_library table is invalidated, so every write
    // made through this DAO to that table causes a fresh emission, including writes from
    // updateReadProgress.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"user_library"}, new Callable<WorkMetaInfoDb>() {
      @Override
      public WorkMetaInfoDb call() throws Exception {
        // The cursor is opened per emission and closed in the finally block below, while the bound
        // query is shared across all emissions and freed only in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfEnableTts = CursorUtil.getColumnIndexOrThrow(_cursor, "enableTTS");
          final int _cursorIndexOfRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsEnabled");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfReciter = CursorUtil.getColumnIndexOrThrow(_cursor, "reciter");
          final int _cursorIndexOfAfterword = CursorUtil.getColumnIndexOrThrow(_cursor, "afterword");
          final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "marks");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfLikeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTime");
          final int _cursorIndexOfMarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markTime");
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
            _tmpMarks = intListConverter.fromJson(_tmp_20);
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
      Continuation<? super List<Integer>> $completion) {
    // The purchased-works lookup runs inside one suspending transaction, so all reads it makes see
    // a single consistent snapshot of the __db.
    return RoomDatabaseKt.withTransaction(__db, __cont -> getPurchasedWorksSuper(userId, workIds, __cont), $completion);
  }



  @Override
  public Object getUserWorks(final int userId, final Continuation $completion) {
    // Only purchased rows for the given user are returned. If the user has none, the result is an
    // empty list, not null.
    final String _sql = "SELECT * FROM user_library WHERE userId = ? AND isPurchased = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The signal lets cancelling the calling coroutine also cancel the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the query runs outside a transaction. The Callable runs on Room's query
    // executor, not on the caller's thread.
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // SELECT * leaves column order up to the table, so every index is looked up by name once
          // before the loop. getColumnIndexOrThrow fails straight away if the schema lacks a
          // column, before any row is read.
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
          // Pre-sizing the list from getCount() avoids growing it for large libraries. getCount()
          // gives the same number of rows that the loop below reads.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            // Text columns that allow NULL are checked with isNull first, so NULL becomes a Java
            // null and not a value made up by the cursor.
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
            // Time columns are read as epoch milliseconds with no isNull check, so this mapping
            // treats them as never NULL. For example, 1000 becomes an Instant one second after the
            // epoch.
            final long _tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
            final Instant _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp);
            final long _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final Instant _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_1);
            final long _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            final Instant _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_2);
            final boolean _tmpIsFinished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFinished);
            // SQLite has no boolean type. Any nonzero integer reads as true and 0 reads as false,
            // so 1 and 2 both give true.
            _tmpIsFinished = _tmp_3 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            // Price and discount are read as doubles, so fractional values stored in the column
            // come back unchanged and are not truncated.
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
            // The stored status is an integer code. The converter maps it to the enum, so the
            // codes written to the table must stay in step with that converter.
            final WorkStatusDb _tmpStatus = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(_tmp_4);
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
              // Optional integer ids go into a boxed Integer so that NULL stays apart from 0. Code
              // that reads these fields has to handle null.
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
            // This is a three-state flag: NULL stays null, 0 gives false, and any other value
            // gives true. It is read in two steps so that NULL never turns into false.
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
            // The last-read time uses the same epoch-millisecond mapping and is likewise read as a
            // non-null column.
            final long _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            final Instant _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            // Chapter progress is not null-checked, so the row must always store a number in this
            // column.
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
            final long _tmp_9 = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
            final Instant _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // The library state, privacy display and entity state columns are each stored as
            // integer codes and decoded by their own converter. A code with no match is handled in
            // the converter, not here.
            final WorkInLibraryStateDb _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_10);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(_tmp_11);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            final EntityStateDb _tmpState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_12);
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
            // The sync time is decoded the same way as the other timestamps, from a non-null
            // epoch-millisecond value.
            final long _tmp_14 = _cursor.getLong(_cursorIndexOfLastSyncTime);
            final Instant _tmpLastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_14);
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
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfFormat);
            final WorkFormatDb _tmpFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(_tmp_19);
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
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            // Marks are stored as one text column, and toIntList turns it into the list. A NULL
            // column reaches the converter as null.
            final List _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
            final long _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Instant _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_21);
            final long _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            final Instant _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_22);
            final long _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            final Instant _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_23);
            // The arguments are positional and must follow the WorkMetaInfoDb constructor order
            // exactly. Neighbouring Integer, String and Instant values of the same type would
            // still compile if swapped, but they would silently land in the wrong fields.
            _item = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released. Both run whether the loop
          // finishes normally or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }



  @Override
  protected Object queryPurchasedWorks(final int userId, final List workIds,
      final Continuation $completion) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT workId FROM user_library WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    // Adds one "?" per requested id, so the SQL text changes with list size. For example, three
    // ids give "IN (?,?,?)", which makes four bound arguments in total. An empty list gives "IN
    // ()", which SQLite accepts and which matches no row. The list still has to fit under SQLite's
    // limit on host parameters per statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isPurchased = 1");
    final String _sql = _stringBuilder.toString();
    // The extra 1 counts the userId placeholder that comes before the IN list. If a condition is
    // added to the SQL, this count and the bind indexes below must change with it.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Bind indexes are 1-based. Index 1 belongs to userId, so the ids start at 2 and run to 1 +
    // size.
    _argIndex = 2;
    for (Integer _item : (List<Integer>) workIds) {
      // A null id is bound as SQL NULL. NULL never compares equal inside IN, so it matches nothing
      // and does not make the query fail.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item.intValue());
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // The result holds only ids that exist in the table for this user with isPurchased = 1.
          // Its size can be smaller than the input, and duplicate input ids do not repeat rows.
          // There is no ORDER BY, so the row order is not tied to the order of workIds.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item_1;
            // Column 0 is the only selected column, workId, so it is read by position instead of
            // by name.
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



  // Runs the lookup inside a __db transaction.
  @Override
  public Object getUserLibrary(final int userId, final List workIds,
      final Continuation $completion) {
    final UserLibraryDao_Impl _this = this;
    // The reads done by getUserLibraryInTransaction share one transaction, so they all see the
    // same __db state. A write committed between two of those reads cannot show up in only one
    // of them.
    return RoomDatabaseKt.withTransaction(__db, continuation -> _this.getUserLibrarySuper(userId, workIds, continuation), $completion);
  }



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
            _tmpLastUpdateTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpLastUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            _tmpLastUpdateDate = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpFinishDate;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishDate);
            _tmpFinishDate = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_2);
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
            _tmpStatus = UserLibraryDao_Impl.this.workStatusConverter.fromValue(_tmp_4);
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
            _tmpLastReadTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_8);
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // Library state, privacy display, entity state and format are all stored as ints and
            // turned into enums by their converters. Changing the meaning of those ints breaks
            // every row that is already stored.
            _tmpInLibraryState = UserLibraryDao_Impl.this.workInLibraryStateConverter.fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = UserLibraryDao_Impl.this.privacyWorkDisplayConverter.fromValue(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = UserLibraryDao_Impl.this.entityStateConverter.fromValue(_tmp_12);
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
            _tmpLastSyncTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_14);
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
            _tmpFormat = UserLibraryDao_Impl.this.workFormatConverter.fromValue(_tmp_19);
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
            _tmpMarks = UserLibraryDao_Impl.this.intListConverter.fromJson(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.this.dateConverter.fromEpochMillis(_tmp_23);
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
    final int _tmp = workFormatConverter.toValue(workFormat);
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
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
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
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_21);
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



    /**
     * Returns library rows for one user whose library state is any of the given states and whose
     * format equals the given format. States and format are stored as integers through their
     * converters, and the result is delivered through the continuation.
     */
    @Override
    public Object getWorksByStatusAndFormat(final int userId, final List list, final WorkFormatDb workFormatDb, Continuation continuation) {
        // The SQL is built at call time because the IN clause needs one "?" for each requested
        // library state. A fixed query string cannot hold a list of any length.
        StringBuilder b = StringUtil.newStringBuilder();
        b.append("SELECT * FROM user_library WHERE userId = ");
        b.append("?");
        b.append(" AND inLibraryState IN (");
        // The size is read once and used for the placeholder count, the bind count and the last
        // slot index. If the list changes before the query is built, these stop matching the SQL.
        int size = list.size();
        // An empty list writes "IN ()" with no placeholders. The query then expects only 2 binds,
        // userId in slot 1 and format in slot 2.
        StringUtil.appendPlaceholders(b, size);
        b.append(") AND format = ");
        b.append("?");
        // Bind count is one userId, one placeholder per list element, and one format, so size + 2.
        // For example, a list of 3 states gives 5 bind slots, numbered 1 to 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(b.toString(), size + 2);
        query.bindLong(1, userId);
        Iterator it = list.iterator();
        // State placeholders start at slot 2 because slot 1 holds userId, and they are bound in
        // the list's iteration order. Duplicate states just bind the same value twice, and IN
        // matches them once.
        int i = 2;
        while (it.hasNext()) {
            query.bindLong(i, this.workInLibraryStateConverter.toValue((WorkInLibraryStateDb) it.next()));
            i++;
        }
        // The format goes in the last slot, size + 2, right after the placeholders for the states.
        // With 3 states the states fill slots 2 to 4 and the format goes in slot 5.
        query.bindLong(size + 2, this.workFormatConverter.toValue(workFormatDb));
        // The statement is fully bound before the callable runs, so the callable reads no caller
        // arguments. It runs on the coroutine path without a transaction, the false argument, and
        // the cancellation signal lets a cancelled coroutine stop the read.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<WorkMetaInfoDb>>() {
            @Override
            public List<WorkMetaInfoDb> call() {
                Cursor cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), query, false, null);
                List<WorkMetaInfoDb> result;
                try {
                    // Every column index is looked up by name before any row is read. If a column
                    // is missing the lookup fails here, not partway through building the list.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                    int lastModificationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModificationTime");
                    int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
                    int finishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finishTime");
                    int isFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFinished");
                    int textLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textLength");
                    int textLengthLastReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textLengthLastRead");
                    int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
                    int discountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
                    int workFormIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workForm");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
                    int authorFIOIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorFIO");
                    int authorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorUserName");
                    int originalAuthorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalAuthor");
                    int translatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translator");
                    int coAuthorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorId");
                    int coAuthorFIOIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorFIO");
                    int coAuthorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorUserName");
                    int coAuthorConfirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorConfirmed");
                    int secondCoAuthorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorId");
                    int secondCoAuthorFIOIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorFIO");
                    int secondCoAuthorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorUserName");
                    int secondCoAuthorConfirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorConfirmed");
                    int isPurchasedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchased");
                    int userLikeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userLikeId");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadTime");
                    int lastChapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId");
                    int lastChapterProgressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterProgress");
                    int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
                    int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
                    int collectionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collectionCount");
                    int rewardCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rewardCount");
                    int addedToLibraryTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addedToLibraryTime");
                    int inLibraryStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inLibraryState");
                    int privacyDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privacyDisplay");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int isDraftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDraft");
                    int seriesIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesId");
                    int seriesOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesOrder");
                    int seriesTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesTitle");
                    int seriesNextWorkIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesNextWorkId");
                    int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreId");
                    int firstSubGenreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstSubGenreId");
                    int secondSubGenreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondSubGenreId");
                    int lastSyncTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastSyncTime");
                    int adultOnlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "adultOnly");
                    int enableRedLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableRedLine");
                    int enableTTSIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableTTS");
                    int rewardsEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rewardsEnabled");
                    int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
                    int reciterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reciter");
                    int afterwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "afterword");
                    int marksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "marks");
                    int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
                    int likeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeTime");
                    int markTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "markTime");
                    // The list is sized to the row count up front. A query that matches nothing
                    // gives an empty list, never null.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int userId = cursor.getInt(userIdIndex);
                        int workId = cursor.getInt(workIdIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String coverUrl = cursor.isNull(coverUrlIndex) ? null : cursor.getString(coverUrlIndex);
                        // Time columns are read with getLong without an isNull check, so a SQL
                        // NULL arrives as 0 and is then converted from 0 epoch millis.
                        long lastModificationMillis = cursor.getLong(lastModificationTimeIndex);
                        Instant lastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastModificationMillis);
                        long lastUpdateMillis = cursor.getLong(lastUpdateTimeIndex);
                        Instant lastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastUpdateMillis);
                        long finishMillis = cursor.getLong(finishTimeIndex);
                        Instant finishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(finishMillis);
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                        int textLength = cursor.getInt(textLengthIndex);
                        int textLengthLastRead = cursor.getInt(textLengthLastReadIndex);
                        double price = cursor.getDouble(priceIndex);
                        double discount = cursor.getDouble(discountIndex);
                        String workForm = cursor.isNull(workFormIndex) ? null : cursor.getString(workFormIndex);
                        // Status, library state, privacy display, entity state and format are
                        // stored as integers and mapped back through their converters. A stored
                        // value is decoded by the same converter type that was used to encode it.
                        int statusValue = cursor.getInt(statusIndex);
                        WorkStatusDb status = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(statusValue);
                        int authorId = cursor.getInt(authorIdIndex);
                        String authorFIO = cursor.isNull(authorFIOIndex) ? null : cursor.getString(authorFIOIndex);
                        String authorUserName = cursor.isNull(authorUserNameIndex) ? null : cursor.getString(authorUserNameIndex);
                        String originalAuthor = cursor.isNull(originalAuthorIndex) ? null : cursor.getString(originalAuthorIndex);
                        String translator = cursor.isNull(translatorIndex) ? null : cursor.getString(translatorIndex);
                        // Columns that may be NULL are read as boxed values after an isNull check.
                        // Reading them with getInt would turn a stored NULL into 0.
                        Integer coAuthorId = cursor.isNull(coAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorIdIndex));
                        String coAuthorFIO = cursor.isNull(coAuthorFIOIndex) ? null : cursor.getString(coAuthorFIOIndex);
                        String coAuthorUserName = cursor.isNull(coAuthorUserNameIndex) ? null : cursor.getString(coAuthorUserNameIndex);
                        // Nullable booleans keep three states. SQL NULL becomes null, 0 becomes
                        // false, and any other value becomes true.
                        Integer coAuthorConfirmedValue = cursor.isNull(coAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorConfirmedIndex));
                        Boolean coAuthorConfirmed = coAuthorConfirmedValue == null ? null : Boolean.valueOf(coAuthorConfirmedValue.intValue() != 0);
                        Integer secondCoAuthorId = cursor.isNull(secondCoAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorIdIndex));
                        String secondCoAuthorFIO = cursor.isNull(secondCoAuthorFIOIndex) ? null : cursor.getString(secondCoAuthorFIOIndex);
                        String secondCoAuthorUserName = cursor.isNull(secondCoAuthorUserNameIndex) ? null : cursor.getString(secondCoAuthorUserNameIndex);
                        Integer secondCoAuthorConfirmedValue = cursor.isNull(secondCoAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorConfirmedIndex));
                        Boolean secondCoAuthorConfirmed = secondCoAuthorConfirmedValue == null ? null : Boolean.valueOf(secondCoAuthorConfirmedValue.intValue() != 0);
                        boolean isPurchased = cursor.getInt(isPurchasedIndex) != 0;
                        int userLikeId = cursor.getInt(userLikeIdIndex);
                        long lastReadMillis = cursor.getLong(lastReadTimeIndex);
                        Instant lastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastReadMillis);
                        Integer lastChapterId = cursor.isNull(lastChapterIdIndex) ? null : Integer.valueOf(cursor.getInt(lastChapterIdIndex));
                        double lastChapterProgress = cursor.getDouble(lastChapterProgressIndex);
                        int likeCount = cursor.getInt(likeCountIndex);
                        int commentCount = cursor.getInt(commentCountIndex);
                        int collectionCount = cursor.getInt(collectionCountIndex);
                        int rewardCount = cursor.getInt(rewardCountIndex);
                        long addedToLibraryMillis = cursor.getLong(addedToLibraryTimeIndex);
                        Instant addedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(addedToLibraryMillis);
                        int inLibraryStateValue = cursor.getInt(inLibraryStateIndex);
                        WorkInLibraryStateDb inLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(inLibraryStateValue);
                        int privacyDisplayValue = cursor.getInt(privacyDisplayIndex);
                        PrivacyWorkDisplayDb privacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(privacyDisplayValue);
                        int stateValue = cursor.getInt(stateIndex);
                        EntityStateDb entityState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(stateValue);
                        boolean isDraft = cursor.getInt(isDraftIndex) != 0;
                        Integer seriesId = cursor.isNull(seriesIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesIdIndex));
                        Integer seriesOrder = cursor.isNull(seriesOrderIndex) ? null : Integer.valueOf(cursor.getInt(seriesOrderIndex));
                        String seriesTitle = cursor.isNull(seriesTitleIndex) ? null : cursor.getString(seriesTitleIndex);
                        Integer seriesNextWorkId = cursor.isNull(seriesNextWorkIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesNextWorkIdIndex));
                        Integer genreId = cursor.isNull(genreIdIndex) ? null : Integer.valueOf(cursor.getInt(genreIdIndex));
                        Integer firstSubGenreId = cursor.isNull(firstSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(firstSubGenreIdIndex));
                        Integer secondSubGenreId = cursor.isNull(secondSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(secondSubGenreIdIndex));
                        long lastSyncMillis = cursor.getLong(lastSyncTimeIndex);
                        Instant lastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastSyncMillis);
                        boolean adultOnly = cursor.getInt(adultOnlyIndex) != 0;
                        boolean enableRedLine = cursor.getInt(enableRedLineIndex) != 0;
                        boolean enableTTS = cursor.getInt(enableTTSIndex) != 0;
                        boolean rewardsEnabled = cursor.getInt(rewardsEnabledIndex) != 0;
                        int formatValue = cursor.getInt(formatIndex);
                        WorkFormatDb workFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(formatValue);
                        String reciter = cursor.isNull(reciterIndex) ? null : cursor.getString(reciterIndex);
                        String afterword = cursor.isNull(afterwordIndex) ? null : cursor.getString(afterwordIndex);
                        // Marks are stored as a single string, or NULL, and the converter turns
                        // that string into a list.
                        String marksValue = cursor.isNull(marksIndex) ? null : cursor.getString(marksIndex);
                        List marks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(marksValue);
                        long purchaseMillis = cursor.getLong(purchaseTimeIndex);
                        Instant purchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(purchaseMillis);
                        long likeMillis = cursor.getLong(likeTimeIndex);
                        Instant likeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(likeMillis);
                        long markMillis = cursor.getLong(markTimeIndex);
                        Instant markTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(markMillis);
                        // The constructor arguments are positional, so their order must match the
                        // WorkMetaInfoDb constructor exactly. A column added to the entity needs
                        // its read and its argument placed at the same position.
                        result.add(new WorkMetaInfoDb(userId, workId, title, coverUrl, lastModificationTime, lastUpdateTime, finishTime, isFinished, textLength, textLengthLastRead, price, discount, workForm,
                                status, authorId, authorFIO, authorUserName, originalAuthor, translator, coAuthorId, coAuthorFIO, coAuthorUserName, coAuthorConfirmed, secondCoAuthorId, secondCoAuthorFIO, secondCoAuthorUserName, secondCoAuthorConfirmed, isPurchased, userLikeId, lastReadTime,
                                lastChapterId, lastChapterProgress, likeCount, commentCount, collectionCount, rewardCount, addedToLibraryTime, inLibraryState, privacyDisplay, entityState, isDraft, seriesId, seriesOrder, seriesTitle,
                                seriesNextWorkId, genreId, firstSubGenreId, secondSubGenreId, lastSyncTime, adultOnly, enableRedLine, enableTTS, rewardsEnabled, workFormat, reciter, afterword, marks,
                                purchaseTime, likeTime, markTime));
                    }
                } finally {
                    // The cursor is closed and the query handed back in finally, so both happen
                    // even if building a row throws. The query holds its bindings until this point
                    // because it is used only inside this callable.
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, continuation);
    }



  @Override
  public Object getUserLibraryForUi(int userId, WorkInLibraryStateDb exceptInlibraryStateOfChosen,
      Continuation<? super List<WorkMetaInfoDb>> $completion) {
    // The filter keeps a row if any one holds: bought, liked (userLikeId not 0), has marks (stored
    // text other than "[]"), or inLibraryState differs from the bound value. A row with marks
    // stored as "[ ]" or NULL counts as unmarked only for "[ ]"... only the exact text "[]" counts
    // as no marks, so the marks converter must write an empty list as exactly that text.
    final String _sql = "SELECT * FROM user_library WHERE userId = ? AND (isPurchased OR userLikeId != 0 OR marks != \"[]\" OR inLibraryState != ?)";
    // Two placeholders: index 1 is userId, index 2 is the excluded library state; the count passed
    // here must equal the number of "?" in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The enum is bound as its integer form, so the number here must match the integer the
    // converter wrote for inLibraryState on insert, or the "!=" test matches every row.
    final int _tmp = workInLibraryStateConverter.toValue(exceptInlibraryStateOfChosen);
    _statement.bindLong(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's query path as a suspend call; false means no transaction wraps this read, and
    // the signal lets coroutine cancellation stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        // The statement is released in the finally block below, so it must not be reused after
        // this call returns or throws.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Column indexes are looked up by name once per query; a column renamed in the entity
          // without the table following makes this throw before any row is read.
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
          // Sized from the row count so the list does not regrow; an empty result gives an empty
          // list, never null.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkMetaInfoDb _item;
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
            // Time columns are read as plain longs, so a NULL stored here comes back as 0 and
            // becomes the instant for 0 milliseconds rather than null.
            final long _tmp;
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
            // SQLite has no boolean type; any non-zero integer reads as true, so 1 and 2 both give
            // true and 0 gives false.
            _tmpIsFinished = _tmp_3 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            final double _tmpPrice;
            // Price and discount are read as doubles; a NULL column reads as 0.0.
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
            // Status is stored as an integer; which enum value it maps to depends only on the
            // converter, so changing its numbering changes every stored row's meaning.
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
            // Nullable id columns use isNull first because getInt on NULL returns 0, which would
            // be indistinguishable from a real id of 0.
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
            // Confirmation is three-valued: NULL stays null, 0 is false, any other integer is
            // true.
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
            // userLikeId is read as a plain int, so NULL and 0 both mean not liked, matching the
            // "!= 0" test in the query.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
            // Progress is a double with no range check here; whatever was stored is passed through
            // unchanged.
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
            // This converter must be the inverse of the toValue used for the query argument, so a
            // row read here with the excluded state could never have passed the filter.
            _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            // Privacy and entity state use converters reached through accessor methods rather than
            // the fields declared above.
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
            // Marks are stored as text and parsed by the list converter; a NULL column is passed
            // to it as null, so that converter decides what a missing list becomes.
            final List _tmpMarks;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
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
            // Arguments are positional and must follow the constructor order of WorkMetaInfoDb
            // exactly; a swap between two fields of the same type compiles and silently mixes
            // data.
            _item = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes before the statement is released, and both run even when mapping a
          // row throws, so a failed conversion does not leak either.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }



  // Loads the user's library entries whose work IDs are in the given list.
  @Override
  protected Object queryUserLibrary(final int userId, final List<Integer> workIds,
      final Continuation<? super List<WorkMetaInfoDb>> $completion) {
    // The SQL is built at call time because the IN list needs exactly one placeholder per work ID.
    // A fixed string cannot express a variable-length list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_library WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    // For a list of 3 IDs this appends "?,?,?", giving "... AND workId IN (?,?,?)". An empty list
    // yields "IN ()". The query runs with only the user ID bound, and the IN clause then matches
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count is the user ID plus one per work ID. For 3 work IDs that is 4. It must equal
    // the number of "?" in _sql, or binding goes out of range.
    final int _argCount = 1 + _inputSize;
    // The statement is taken from a shared pool. It must be released exactly once, which the
    // finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // SQLite bind indices are 1-based. Index 1 is the userId placeholder, which comes first in the
    // SQL text.
    _statement.bindLong(_argIndex, userId);
    // Work IDs start at index 2 and run in list order. This matches the placeholders appended
    // after the userId one.
    _argIndex = 2;
    for (Integer _item : workIds) {
      // A null element binds SQL NULL. Under SQL comparison rules, "workId IN (NULL)" never
      // matches, so null IDs select no rows. They still occupy a placeholder slot, so the counts
      // stay aligned.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The second argument is false, so the read runs outside a transaction on Room's query
    // executor. The result is delivered through $completion.
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() {
        // The cursor is queried with no signal passed here. Cancellation reaches it only through
        // the signal given to CoroutinesRoom.execute.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        try {
          // Column indices are resolved once by name, before the row loop. This keeps the mapping
          // independent of column order in "SELECT *". If a named column is missing from the
          // table, the call throws instead of reading the wrong data.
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
          // The list is presized to the row count, so adding rows never regrows it.
          final List<WorkMetaInfoDb> _result = new ArrayList<WorkMetaInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpUserId;
            // Columns read with getInt or getLong and no isNull check are treated as non-null. A
            // stored NULL comes back as 0 from the Cursor rather than as null.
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
            // Timestamps are stored as long values and converted after reading. A NULL in the
            // column reaches the converter as 0, because there is no isNull check.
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
            // Booleans are stored as integers. Any non-zero value reads as true, so 2 or -1 also
            // mean true.
            _tmpIsFinished = _tmp_3 != 0;
            final int _tmpTextLength;
            _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
            final int _tmpTextLengthLastRead;
            _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
            final double _tmpPrice;
            // Price and discount are read as double. A NULL column reads as 0.0.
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
            // Status is stored as an int code. The converter maps it to WorkStatusDb, and how it
            // treats an unknown code is up to that converter.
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
            // Nullable integer columns are checked with isNull first. Otherwise getInt would
            // return 0, and "no co-author" could not be told apart from ID 0.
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
            // Nullable boolean, decoded in two steps. NULL stays null, 0 becomes false, and any
            // other integer becomes true. This keeps "unknown" separate from "not confirmed".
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
            // Same three-way decoding as coAuthorConfirmed: null, false, or true.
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
            // userLikeId is read as a plain int. A NULL stored here becomes 0.
            _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
            final Instant _tmpLastReadTime;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfLastReadTime);
            _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
            final Integer _tmpLastChapterId;
            if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
              _tmpLastChapterId = null;
            } else {
              _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
            }
            final double _tmpLastChapterProgress;
            // Chapter progress is a double. A NULL column reads as 0.0.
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
            // The converters for library state, privacy display, entity state and work format are
            // reached through static accessors. Each maps a stored int code to its enum.
            _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            // getPrivacyWorkDisplayConverter and getEntityStateConverter return converters that
            // are not among this class's declared fields.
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
            final List<Integer> _tmpMarks;
            final String _tmp_20;
            // The marks column holds text. NULL is passed on unchanged, so the int-list converter
            // decides what a missing value becomes.
            if (_cursor.isNull(_cursorIndexOfMarks)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfMarks);
            }
            // The list is rebuilt from the stored string on every row, so each WorkMetaInfoDb gets
            // its own list instance.
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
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
            final WorkMetaInfoDb _item_1;
            // Constructor arguments are positional. Their order must match WorkMetaInfoDb's
            // constructor exactly. Swapping two values of the same type, for example two Instants
            // or two Integers, would compile but store data in the wrong field.
            _item_1 = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            _result.add(_item_1);
          }
          // Rows come back in SQLite's natural order, because the query has no ORDER BY. The order
          // may differ from the order of workIds, and IDs with no row are simply absent.
          return _result;
        } finally {
          // The finally block runs on success and on any exception, including a missing column.
          // The cursor is closed before the pooled statement is returned, and both always happen
          // exactly once.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }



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
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      // Bind indexes start at 1, not 0, and follow the order of the placeholders: workId first,
      // then userId.
      int _argIndex = 1;
      _statement.bindLong(_argIndex, workId);
      _argIndex = 2;
      _statement.bindLong(_argIndex, userId);
      // This signal is handed to the coroutine call so that cancelling the caller can also abort
      // the running query.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The false flag marks the read as outside a transaction, and the Callable does the cursor
      // work off the caller's thread.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WorkMetaInfoDb>() {
        @Override
        public WorkMetaInfoDb call() throws Exception {
          // The cursor is opened inside the Callable so the query runs only when the coroutine
          // runs it, not when getWorkInfo is called.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are looked up by name once, before any row is read, so the mapping
            // does not depend on the table's column order in "SELECT *". A renamed column makes
            // its lookup fail here before any row is read.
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
              _tmpMarks = intListConverter.fromJson(_tmp_13a);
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
            _statement.release();
          }
        }
      }, $completion);
    }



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
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
        // Everything after the cursor is opened sits inside try. If a column lookup, a converter
        // or a constructor throws, the finally block still runs.
        try {
          // Column positions are looked up by name once per query, not once per row. Every name
          // here must match a column in user_library, since the query uses SELECT *.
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
            _tmpLastModificationTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp);
            final Instant _tmpLastUpdateTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _tmpLastUpdateTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_1);
            final Instant _tmpFinishTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_2);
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
            _tmpStatus = getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(_tmp_4);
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
            _tmpLastReadTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_8);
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
            _tmpAddedToLibraryTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_9);
            final WorkInLibraryStateDb _tmpInLibraryState;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInLibraryState);
            // The in-library state is read as an integer and mapped by its converter, like status.
            // A changed mapping changes how existing rows read back.
            _tmpInLibraryState = getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_10);
            final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
            _tmpPrivacyDisplay = getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(_tmp_11);
            final EntityStateDb _tmpState;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(_tmp_12);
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
            _tmpLastSyncTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_14);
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
            _tmpFormat = getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(_tmp_19);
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
            _tmpMarks = UserLibraryDao_Impl.this.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
            final Instant _tmpPurchaseTime;
            final long _tmp_21;
            _tmp_21 = _cursor.getLong(_cursorIndexOfPurchaseTime);
            _tmpPurchaseTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_21);
            final Instant _tmpLikeTime;
            final long _tmp_22;
            _tmp_22 = _cursor.getLong(_cursorIndexOfLikeTime);
            _tmpLikeTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_22);
            final Instant _tmpMarkTime;
            final long _tmp_23;
            _tmp_23 = _cursor.getLong(_cursorIndexOfMarkTime);
            _tmpMarkTime = UserLibraryDao_Impl.this.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(_tmp_23);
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
    return CoroutinesRoom.createFlow(__db, false, new String[] {"user_library"}, new Callable<WorkMetaInfoDb>() {
      @Override
      public WorkMetaInfoDb call() throws Exception {
        // Runs on every invalidation of user_library, not only on collection start, so any write
        // to the table re-reads this row even if the changed row is a different work or user.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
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
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_14);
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
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserLibraryDao_Impl.this.getWorkIdsBySeriesSuper(userId, seriesIds, __cont), $completion);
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
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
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
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserLibraryDao_Impl.this.getWorksByAuthorsSuper(userId, authorIds, __cont), $completion);
  }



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
    _statement.bindLong(_argIndex, dateConverter.toEpochMillis(lastReadTime));
    // The signal is tied to the coroutine, so cancelling the caller can cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the query is not wrapped in a transaction. A single SELECT needs none.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkMetaInfoDb>>() {
      @Override
      public List<WorkMetaInfoDb> call() {
        // The false argument asks for the cursor as returned, without copying it into memory
        // first.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(UserLibraryDao_Impl.this), _statement, false, null);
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
            _tmpMarks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromJson(_tmp_20);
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
   * Loads the works of userId listed in ids. The lookup runs inside one __db transaction, so
   * all of its reads see the same state of the __db. A concurrent write cannot land between
   * them.
   */
  @Override
  public Object getWorksWithId(final int userId, final List ids,
      final Continuation $completion) {
    // The lookup runs inside a __db transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> getWorksWithIdSuper(userId, ids, __cont), $completion);
  }
}
