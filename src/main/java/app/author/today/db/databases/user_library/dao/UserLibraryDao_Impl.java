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
        final int _tmp = entity.getFinished() ? 1 : 0;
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
        final int _tmp_3 = entity.getPurchased() ? 1 : 0;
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
        final int _tmp_4 = entity.getDraft() ? 1 : 0;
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
        final String _tmp_9 = intListConverter.fromIntList(entity.getMarks());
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
}
