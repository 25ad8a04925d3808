/*
 * Stores and looks up the string cache keys of the catalogue in catalogue_cache_keys, where each
 * key text gets an integer keyId. Each public method returns through CoroutinesRoom.execute with
 * the caller's Continuation. Writes begin and end their own transaction. Reads acquire a pooled
 * RoomSQLiteQuery and release it, together with the cursor, in a finally block. deleteUnlinked
 * removes only keys that no row in catalogue_page_with_keys points to, so a key becomes removable
 * once its page rows are gone. Two static accessors hand the database and the deletion adapter to
 * CatalogueCacheKeysDeleteCallable, which deletes a batch of keys.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb;
import app.author.today.search_catalogue_impl.data.database.entity.FirstAndLastKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CatalogueCacheKeysDao_Impl implements CatalogueCacheKeysDao {
  /**
   * One database that both adapters, the shared statement and both static accessors work against.
   */
  private final RoomDatabase __db;

  /**
   * Binds keyId to the first placeholder and the key text to the second, matching the column order
   * in its INSERT.
   */
  private final EntityInsertionAdapter<CatalogueCacheKeyDb> __insertionAdapterOfCatalogueCacheKeyDb;

  /**
   * Matches rows on keyId alone, so the key text of the entity passed in plays no part in what
   * gets deleted.
   */
  private final EntityDeletionOrUpdateAdapter<CatalogueCacheKeyDb> __deletionAdapterOfCatalogueCacheKeyDb;

  /**
   * Compiled once and reused. Every acquire() must be paired with release() so that later calls
   * can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUnlinked;

  public CatalogueCacheKeysDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatalogueCacheKeyDb = new EntityInsertionAdapter<CatalogueCacheKeyDb>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE means inserting an existing keyId leaves that row untouched instead of failing, so
        // re-inserting a key is not an error.
        return "INSERT OR IGNORE INTO `catalogue_cache_keys` (`keyId`,`key`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CatalogueCacheKeyDb entity) {
        statement.bindLong(1, entity.getKeyId());
        // A null key is bound as SQL NULL, because the string binder takes no null value.
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getKey());
        }
      }
    };
    this.__deletionAdapterOfCatalogueCacheKeyDb = new EntityDeletionOrUpdateAdapter<CatalogueCacheKeyDb>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `catalogue_cache_keys` WHERE `keyId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CatalogueCacheKeyDb entity) {
        statement.bindLong(1, entity.getKeyId());
      }
    };
    this.__preparedStmtOfDeleteUnlinked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes cache keys that no catalogue page refers to any more
        final String _query = "DELETE FROM catalogue_cache_keys WHERE keyId IN (\n"
                + "            SELECT keyId FROM catalogue_cache_keys\n"
                + "            LEFT JOIN catalogue_page_with_keys\n"
                + "            ON catalogue_cache_keys.keyId = catalogue_page_with_keys.cacheKeyId\n"
                + "            WHERE cacheKeyId IS NULL\n"
                + "        )";
        // The LEFT JOIN with cacheKeyId IS NULL keeps only keys that have no page row. For
        // example, with keys 1, 2 and 3 and page rows that refer only to 2, keys 1 and 3 are
        // deleted.
        return _query;
      }
    };
  }

  // Accessors used by CatalogueCacheKeysDeleteCallable
  static RoomDatabase getDatabase(CatalogueCacheKeysDao_Impl impl) {
    return impl.__db;
  }

  static EntityDeletionOrUpdateAdapter<CatalogueCacheKeyDb> getDeletionAdapter(CatalogueCacheKeysDao_Impl impl) {
    return impl.__deletionAdapterOfCatalogueCacheKeyDb;
  }

  @Override
  public Object getFirstAndLastKey(final Continuation<? super FirstAndLastKey> $completion) {
    // With no key condition, min and max always return exactly one row. On an empty table both
    // values are NULL, so the result is a FirstAndLastKey with two nulls, not null.
    final String _sql = "SELECT min(keyId) as first, max(keyId) as last FROM catalogue_cache_keys";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FirstAndLastKey>() {
      @Override
      public FirstAndLastKey call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FirstAndLastKey _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmpFirst;
            // Each column is checked for NULL before getInt, because getInt cannot express a
            // missing value and the empty-table case yields NULLs.
            if (_cursor.isNull(0)) {
              _tmpFirst = null;
            } else {
              _tmpFirst = _cursor.getInt(0);
            }
            final Integer _tmpLast;
            if (_cursor.isNull(1)) {
              _tmpLast = null;
            } else {
              _tmpLast = _cursor.getInt(1);
            }
            _result = new FirstAndLastKey(_tmpFirst, _tmpLast);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and the statement is released back to the pool second. The
          // statement must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final CatalogueCacheKeyDb key,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
          // Because of OR IGNORE, a keyId that already exists keeps its old key text.
          __insertionAdapterOfCatalogueCacheKeyDb.insert(key);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByKey(final String key, final Continuation<? super CatalogueCacheKeyDb> $completion) {
    // Under SQL, `= NULL` never matches. A null key therefore always yields a null result rather
    // than a row whose key is NULL.
    final String _sql = "SELECT * FROM catalogue_cache_keys WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogueCacheKeyDb>() {
      @Override
      public CatalogueCacheKeyDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * gives no fixed order. A missing column
          // throws rather than reading the wrong field.
          final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final CatalogueCacheKeyDb _result;
          if (_cursor.moveToFirst()) {
            final int _tmpKeyId;
            _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            _result = new CatalogueCacheKeyDb(_tmpKeyId, _tmpKey);
          } else {
            // A null result means that no row has this key text.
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

  @Override
  public Object deleteUnlinked(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it goes back to the pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnlinked.acquire();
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
          __preparedStmtOfDeleteUnlinked.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the immutable empty list from Collections. Adding to it throws
   * UnsupportedOperationException.
   */
  public static List emptyKeys() {
    return Collections.emptyList();
  }
}
