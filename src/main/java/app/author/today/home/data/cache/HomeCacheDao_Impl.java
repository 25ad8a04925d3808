/*
 * Stores and reads a per-user home-screen cache in SQLite through Room, in three tables: a
 * cache_key row recording when a cache was saved, work tile rows, and notification rows. Rows are
 * scoped by userId plus boolean flags stored as 1 or 0 (withPreferences and an audio-only flag).
 * Insert adapters and shared delete statements are built once in the constructor and reused by the
 * suspend-style methods, which hand their work to CoroutinesRoom with a Continuation. Writes run
 * inside explicit transactions; reads map cursor rows back into entity objects, converting times,
 * enums and flags on the way. The inherited updateCache is wrapped so the base class's steps all
 * commit as one transaction.
 */
package app.author.today.home.data.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;
import app.author.today.home.data.cache.entity.CacheKey;
import app.author.today.home.data.cache.entity.NotificationItemDb;
import app.author.today.home.data.cache.entity.WorkTileItemDb;
import app.author.today.home.data.cache.entity.enums.NotificationTypesConverter;
import app.author.today.home.data.cache.entity.enums.NotificationTypesDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

/**
 * Implements the data access methods that HomeCacheDao declares; each method returns the Object
 * that CoroutinesRoom.execute or withTransaction produces for the given Continuation, so callers
 * see them as suspend functions.
 */
public final class HomeCacheDao_Impl extends HomeCacheDao {
  /**
   * Every adapter, shared statement and query below is tied to this database, and all transactions
   * are opened on it.
   */
  private final RoomDatabase __db;

  /**
   * The converters are created here as plain instances instead of being supplied by the database,
   * which is why getRequiredConverters returns an empty list.
   */
  private final DateConverter __dateConverter = new DateConverter();

  private final WorkFormatConverter __workFormatConverter = new WorkFormatConverter();

  private final NotificationTypesConverter __notificationTypesConverter = new NotificationTypesConverter();

  /**
   * Insertion adapters compile their INSERT once and bind each entity's getters into it; they are
   * only used inside the transactions opened by the write methods.
   */
  private final EntityInsertionAdapter<CacheKey> __insertionAdapterOfCacheKey;

  private final EntityInsertionAdapter<WorkTileItemDb> __insertionAdapterOfWorkTileItemDb;

  private final EntityInsertionAdapter<NotificationItemDb> __insertionAdapterOfNotificationItemDb;

  /**
   * Deletes one cache_key row by matching the columns bound in its bind method, not by comparing
   * whole objects.
   */
  private final EntityDeletionOrUpdateAdapter<CacheKey> __deletionAdapterOfCacheKey;

  /**
   * Shared statements are reused between calls; each use must pair acquire with release so another
   * caller can take the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkTiles;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

  public HomeCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Writes a cache key row, with the two flags as 1/0 and addedTime as epoch milliseconds.
    this.__insertionAdapterOfCacheKey = new EntityInsertionAdapter<CacheKey>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means saving a key that clashes with an existing row on a unique or primary
        // key constraint overwrites that row instead of failing, so saving the same key again
        // refreshes its addedTime.
        return "INSERT OR REPLACE INTO `cache_key` (`userId`,`withPreferences`,`addedTime`,`onlyAudioWorks`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CacheKey entry) {
        statement.bindLong(1, entry.getUserId());
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the read
        // paths turn any non-zero value back into true.
        final int _tmp = entry.getWithPreferences() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // The Instant goes through DateConverter so it is stored as a long; loadWorkCollections
        // reverses this with fromEpochMillis.
        statement.bindLong(3, __dateConverter.toEpochMillis(entry.getAddedTime()));
        final int _tmp_1 = entry.getOnlyAudioWorks() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
      }
    };
    // Writes one work tile row per WorkTileItemDb; a list insert binds and executes this statement
    // once per item.
    this.__insertionAdapterOfWorkTileItemDb = new EntityInsertionAdapter<WorkTileItemDb>(__db) {
      @Override
      protected String createQuery() {
        // The 28 placeholders are bound by position, so the column order in this string must stay
        // in step with the bind indices 1 to 28 below.
        return "INSERT OR REPLACE INTO `work_tile_items` (`userId`,`withPreferences`,`collectionTitleId`,`order`,`id`,`title`,`coverUrl`,`authorId`,`authorFIO`,`authorUserName`,`originalAuthor`,`coAuthorId`,`coAuthorFIO`,`coAuthorUserName`,`coAuthorConfirmed`,`secondCoAuthorId`,`secondCoAuthorFIO`,`secondCoAuthorUserName`,`secondCoAuthorConfirmed`,`discount`,`price`,`lastModificationTime`,`finishTime`,`finished`,`isExclusive`,`format`,`status`,`isOnlyAudio`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final WorkTileItemDb entry) {
        statement.bindLong(1, entry.getUserId());
        final int _tmp = entry.getWithPreferences() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entry.getCollectionTitleId());
        statement.bindLong(4, entry.getOrder());
        statement.bindLong(5, entry.getId());
        // Nullable text fields are bound as SQL NULL when the getter returns null, because
        // bindString does not take a null value.
        if (entry.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entry.getTitle());
        }
        if (entry.getCoverUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entry.getCoverUrl());
        }
        statement.bindLong(8, entry.getAuthorId());
        if (entry.getAuthorFIO() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entry.getAuthorFIO());
        }
        if (entry.getAuthorUserName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entry.getAuthorUserName());
        }
        if (entry.getOriginalAuthor() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entry.getOriginalAuthor());
        }
        // Co-author ids are boxed Integers; a missing co-author is stored as NULL, not as 0, so
        // loadWorks can return null for it.
        if (entry.getCoAuthorId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entry.getCoAuthorId());
        }
        if (entry.getCoAuthorFIO() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entry.getCoAuthorFIO());
        }
        if (entry.getCoAuthorUserName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entry.getCoAuthorUserName());
        }
        // Confirmation flags are primitive booleans and always get a 1 or 0, even when no
        // co-author id is set.
        final int _tmp_1 = entry.getCoAuthorConfirmed() ? 1 : 0;
        statement.bindLong(15, _tmp_1);
        if (entry.getSecondCoAuthorId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entry.getSecondCoAuthorId());
        }
        if (entry.getSecondCoAuthorFIO() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entry.getSecondCoAuthorFIO());
        }
        if (entry.getSecondCoAuthorUserName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entry.getSecondCoAuthorUserName());
        }
        final int _tmp_2 = entry.getSecondCoAuthorConfirmed() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        // Discount and price are nullable Doubles stored as REAL values or NULL.
        if (entry.getDiscount() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entry.getDiscount());
        }
        if (entry.getPrice() == null) {
          statement.bindNull(21);
        } else {
          statement.bindDouble(21, entry.getPrice());
        }
        // Both times are bound without a null check, so these getters are expected to yield values
        // that DateConverter can turn into epoch milliseconds.
        statement.bindLong(22, __dateConverter.toEpochMillis(entry.getLastModificationTime()));
        statement.bindLong(23, __dateConverter.toEpochMillis(entry.getFinishTime()));
        final int _tmp_3 = entry.getFinished() ? 1 : 0;
        statement.bindLong(24, _tmp_3);
        final int _tmp_4 = entry.isExclusive() ? 1 : 0;
        statement.bindLong(25, _tmp_4);
        // Format is stored as the integer WorkFormatConverter gives, while status (next line) is
        // stored as its enum constant's name in text.
        statement.bindLong(26, __workFormatConverter.toValue(entry.getFormat()));
        // Status text comes from __HomeCacheDao_Impl_workStatus, so only the four names it knows
        // can be written.
        statement.bindString(27, __HomeCacheDao_Impl_workStatus(entry.getStatus()));
        final int _tmp_5 = entry.isOnlyAudio() ? 1 : 0;
        statement.bindLong(28, _tmp_5);
      }
    };
    // Writes notification rows; the type enum is stored as an integer through
    // NotificationTypesConverter.
    this.__insertionAdapterOfNotificationItemDb = new EntityInsertionAdapter<NotificationItemDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`userId`,`order`,`title`,`description`,`link`,`type`,`imageUrl`,`isOnlyAudio`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NotificationItemDb entry) {
        statement.bindLong(1, entry.getUserId());
        statement.bindLong(2, entry.getOrder());
        if (entry.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entry.getTitle());
        }
        if (entry.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entry.getDescription());
        }
        if (entry.getLink() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entry.getLink());
        }
        // loadNotifications reads this integer back with fromValue on the same converter.
        statement.bindLong(6, __notificationTypesConverter.toValue(entry.getType()));
        if (entry.getImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entry.getImageUrl());
        }
        final int _tmp = entry.isOnlyAudio() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    // Deletion adapter used by deleteCacheKey.
    this.__deletionAdapterOfCacheKey = new EntityDeletionOrUpdateAdapter<CacheKey>(__db) {
      @Override
      protected String createQuery() {
        // addedTime is not matched, so deleting a key removes the row for that user and flag pair
        // whatever its saved time.
        return "DELETE FROM `cache_key` WHERE `userId` = ? AND `withPreferences` = ? AND `onlyAudioWorks` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CacheKey entry) {
        statement.bindLong(1, entry.getUserId());
        final int _tmp = entry.getWithPreferences() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entry.getOnlyAudioWorks() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
      }
    };
    // Removes all work tiles for one user, audio-only flag and preferences flag at once.
    this.__preparedStmtOfDeleteWorkTiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isOnlyAudio comes before withPreferences in this WHERE clause, so deleteWorks binds
        // onlyAudio as argument 2 and withPreferences as argument 3.
        final String _query = "DELETE FROM work_tile_items WHERE userId = ? AND isOnlyAudio = ? AND withPreferences = ?";
        return _query;
      }
    };
    // Removes the notification rows for one user and audio-only flag; notifications carry no
    // withPreferences column, so both preference variants lose their rows.
    this.__preparedStmtOfDeleteNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE userId = ? AND isOnlyAudio = ?";
        return _query;
      }
    };
  }

  /**
   * Deletes the work tiles matching userId, withPreferences and onlyAudio; for example userId 7,
   * withPreferences true, onlyAudio false binds 7, 0, 1 in SQL order.
   */
  @Override
  protected Object deleteWorks(final int userId, final boolean withPreferences,
      final boolean onlyAudio, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable in Room's transaction context so it does not interleave with
    // other writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared compiled statement is taken here and must be handed back in the outer
        // finally, even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkTiles.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // Arguments are bound to follow the SQL text, not the method's parameter order.
        _argIndex = 2;
        final int _tmp = onlyAudio ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        final int _tmp_1 = withPreferences ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        // The delete runs in a transaction; if executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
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
          // Releasing after endTransaction returns the statement to the pool only once the
          // transaction is closed.
          __preparedStmtOfDeleteWorkTiles.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes from the notifications table by userId and onlyAudio, using the shared notifications
   * delete statement.
   */
  @Override
  protected Object deleteCollections(final int userId, final boolean onlyAudio,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        final int _tmp = onlyAudio ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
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
          __preparedStmtOfDeleteNotifications.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes one cache_key row, matched on its userId, withPreferences and onlyAudioWorks.
   */
  @Override
  protected Object deleteCacheKey(final CacheKey key,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the key through the deletion adapter and runs the DELETE; a key with no
          // matching row deletes nothing and raises no error.
          __deletionAdapterOfCacheKey.handle(key);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the cached work tiles for one user and flag pair as a list, empty when nothing is
   * cached.
   */
  @Override
  public Object loadWorks(final int userId, final boolean withPreferences, final boolean onlyAudio,
      final Continuation<? super List<WorkTileItemDb>> $completion) {
    // Rows are sorted by collection and then by position; tiles stored as (collection 2, order 0),
    // (1, 1), (1, 0) come back as (1, 0), (1, 1), (2, 0), so tiles of one collection are adjacent
    // and in display order.
    final String _sql = "SELECT * FROM work_tile_items WHERE userId = ? AND withPreferences = ? AND isOnlyAudio = ? ORDER BY collectionTitleId, `order`";
    // The query object is taken from Room's pool with 3 argument slots and is released in the
    // finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = withPreferences ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = onlyAudio ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // The cancellation signal lets a cancelled coroutine stop the running query instead of waiting
    // for it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read does not open a write transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkTileItemDb>>() {
      @Override
      public List<WorkTileItemDb> call() throws Exception {
        // The cursor is not wrapped in a copy, so rows are read from the live cursor and it must
        // be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // at once instead of yielding wrong fields.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWithPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "withPreferences");
          final int _cursorIndexOfCollectionTitleId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTitleId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
          final int _cursorIndexOfAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUserName");
          final int _cursorIndexOfOriginalAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
          final int _cursorIndexOfCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
          final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
          final int _cursorIndexOfCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUserName");
          final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
          final int _cursorIndexOfSecondCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorId");
          final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
          final int _cursorIndexOfSecondCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorUserName");
          final int _cursorIndexOfSecondCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorConfirmed");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOnlyAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyAudio");
          // The list is presized to the row count so adding every row needs no regrowth.
          final List<WorkTileItemDb> _result = new ArrayList<WorkTileItemDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkTileItemDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final boolean _tmpWithPreferences;
            final int _tmp_1;
            // Flags are read as integers and compared with zero, matching the 1/0 encoding used
            // when writing.
            _tmp_1 = _cursor.getInt(_cursorIndexOfWithPreferences);
            _tmpWithPreferences = _tmp_1 != 0;
            final int _tmpCollectionTitleId;
            _tmpCollectionTitleId = _cursor.getInt(_cursorIndexOfCollectionTitleId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            // isNull is checked first because getInt on NULL would return 0, which could not be
            // told apart from a real id.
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
            final boolean _tmpCoAuthorConfirmed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
            _tmpCoAuthorConfirmed = _tmp_2 != 0;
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
            final boolean _tmpSecondCoAuthorConfirmed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSecondCoAuthorConfirmed);
            _tmpSecondCoAuthorConfirmed = _tmp_3 != 0;
            final Double _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            // Stored epoch milliseconds are turned back into Instants through the same
            // DateConverter used for writing.
            final Instant _tmpLastModificationTime;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_4);
            final Instant _tmpFinishTime;
            final long _tmp_5;
            _tmp_5 = _cursor.getLong(_cursorIndexOfFinishTime);
            _tmpFinishTime = __dateConverter.fromEpochMillis(_tmp_5);
            final boolean _tmpFinished;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfFinished);
            _tmpFinished = _tmp_6 != 0;
            final boolean _tmpIsExclusive;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_7 != 0;
            final WorkFormatDb _tmpFormat;
            final int _tmp_8;
            // The stored integer goes back through WorkFormatConverter.fromValue, the reverse of
            // toValue in the insert adapter.
            _tmp_8 = _cursor.getInt(_cursorIndexOfFormat);
            _tmpFormat = __workFormatConverter.fromValue(_tmp_8);
            final WorkStatusDb _tmpStatus;
            final String _tmp_9;
            // Status text is mapped back by name; an unknown string throws
            // IllegalArgumentException, and a NULL in this column reaches a switch on null, which
            // Java rejects with NullPointerException.
            _tmp_9 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __HomeCacheDao_Impl_stringToWorkStatus(_tmp_9);
            final boolean _tmpIsOnlyAudio;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsOnlyAudio);
            _tmpIsOnlyAudio = _tmp_10 != 0;
            // Constructor arguments are passed in the entity's column order, the same order used
            // by the insert statement.
            _item = new WorkTileItemDb(_tmpUserId,_tmpWithPreferences,_tmpCollectionTitleId,_tmpOrder,_tmpId,_tmpTitle,_tmpCoverUrl,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpDiscount,_tmpPrice,_tmpLastModificationTime,_tmpFinishTime,_tmpFinished,_tmpIsExclusive,_tmpFormat,_tmpStatus,_tmpIsOnlyAudio);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen whether mapping succeeded or
          // threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads the cache_key row for one user and flag pair, returning null when none has been saved.
   */
  @Override
  public Object loadWorkCollections(final int userId, final boolean withPreferences,
      final boolean onlyAudioWorks, final Continuation<? super CacheKey> $completion) {
    // LIMIT 1 makes the result a single key; at most one row is read even if several match.
    final String _sql = "SELECT * FROM cache_key WHERE userId = ? AND withPreferences = ? AND onlyAudioWorks = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = withPreferences ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = onlyAudioWorks ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CacheKey>() {
      @Override
      public CacheKey call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWithPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "withPreferences");
          final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addedTime");
          final int _cursorIndexOfOnlyAudioWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyAudioWorks");
          final CacheKey _result;
          // moveToFirst returns false on an empty result, in which case the method yields null
          // instead of a CacheKey.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final boolean _tmpWithPreferences;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfWithPreferences);
            _tmpWithPreferences = _tmp_1 != 0;
            final Instant _tmpAddedTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfAddedTime);
            _tmpAddedTime = __dateConverter.fromEpochMillis(_tmp_2);
            final boolean _tmpOnlyAudioWorks;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnlyAudioWorks);
            _tmpOnlyAudioWorks = _tmp_3 != 0;
            _result = new CacheKey(_tmpUserId,_tmpWithPreferences,_tmpAddedTime,_tmpOnlyAudioWorks);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the notifications saved for one user and audio-only flag, ordered by their order
   * column.
   */
  @Override
  public Object loadNotifications(final int userId, final boolean onlyAudio,
      final Continuation<? super List<NotificationItemDb>> $completion) {
    // Only the order column sorts the rows, so rows sharing an order value come back in whatever
    // order SQLite chooses.
    final String _sql = "SELECT * FROM notifications WHERE userId = ? AND isOnlyAudio = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = onlyAudio ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NotificationItemDb>>() {
      @Override
      public List<NotificationItemDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfIsOnlyAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyAudio");
          final List<NotificationItemDb> _result = new ArrayList<NotificationItemDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationItemDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            // Type integers go back through NotificationTypesConverter.fromValue, the reverse of
            // the insert adapter's toValue.
            final NotificationTypesDb _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __notificationTypesConverter.fromValue(_tmp_1);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final boolean _tmpIsOnlyAudio;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnlyAudio);
            _tmpIsOnlyAudio = _tmp_2 != 0;
            _item = new NotificationItemDb(_tmpUserId,_tmpOrder,_tmpTitle,_tmpDescription,_tmpLink,_tmpType,_tmpImageUrl,_tmpIsOnlyAudio);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Saves a cache_key row inside a transaction, overwriting any row it clashes with because of OR
   * REPLACE.
   */
  @Override
  protected Object loadCollectionsForKey(final CacheKey key,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The key, including its addedTime, is bound through the cache key insertion adapter.
          __insertionAdapterOfCacheKey.insert(key);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts all given notifications in one transaction, so either every row is written or, on an
   * exception, none are.
   */
  @Override
  protected Object insertNotifications(final List<NotificationItemDb> notifications,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter loops over the list and runs its INSERT OR REPLACE for each item; an empty
          // list writes nothing but still commits.
          __insertionAdapterOfNotificationItemDb.insert(notifications);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts all given work tiles in one transaction, replacing rows they clash with.
   */
  @Override
  protected Object insertCollectionItems(final List<WorkTileItemDb> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWorkTileItemDb.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the base implementation inside a single database transaction.
  @Override
  public Object updateCache(final CacheKey key, final List items, final List otherItems,
      final Continuation $completion) {
    // Wrapping the base updateCache in withTransaction makes the key and both item lists commit
    // together. A reader can then never see a key without its tiles, or tiles left from a
    // half-finished save.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> HomeCacheDao_Impl.super.updateCache(key, items, otherItems, __cont), $completion);
  }

  /**
   * Maps a status to the text stored in the status column; each known constant is written as its
   * own name.
   */
  private String __HomeCacheDao_Impl_workStatus(final WorkStatusDb _value) {
    switch(_value) {
      case Free: return "Free";
      case Subscription: return "Subscription";
      case Sales: return "Sales";
      case Suspended: return "Suspended";
      // A constant not listed here cannot be stored and fails the insert with
      // IllegalArgumentException, which rolls back that transaction.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverse of __HomeCacheDao_Impl_workStatus; the string must match a constant name exactly,
   * including case.
   */
  private WorkStatusDb __HomeCacheDao_Impl_stringToWorkStatus(final String _value) {
    switch (_value) {
      case "Free": return WorkStatusDb.Free;
      case "Subscription": return WorkStatusDb.Subscription;
      case "Sales": return WorkStatusDb.Sales;
      case "Suspended": return WorkStatusDb.Suspended;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Returns an empty list because this class creates its converters itself as fields instead of
   * receiving them from the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
