/*
 * Stores and reads a cached total item count for each pair of user and cache key in the
 * catalogue_total_items_count table, using Room on the given RoomDatabase. insert writes or
 * replaces a row through an INSERT OR REPLACE adapter inside a write transaction.
 * findByUserAndCacheKey reads one matching row, or null, through a cancellable pooled query. Both
 * methods pass a Callable to CoroutinesRoom.execute and complete through a Kotlin Continuation, so
 * callers use them as suspend functions.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.search_catalogue_impl.data.database.entity.CatalogueTotalItemsCountForCacheKeyDb;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TotalItemsCountDao_Impl implements TotalItemsCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CatalogueTotalItemsCountForCacheKeyDb> __insertionAdapterOfCatalogueTotalItemsCountForCacheKeyDb;

  public TotalItemsCountDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds the three columns in INSERT order. The entity's getCatalogueCacheKeyId value fills the
    // column named cacheKeyId, so the entity and column names differ here.
    this.__insertionAdapterOfCatalogueTotalItemsCountForCacheKeyDb = new EntityInsertionAdapter<CatalogueTotalItemsCountForCacheKeyDb>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a uniqueness constraint
        // overwrites it, so saving a new count for the same key replaces the old one if the schema
        // makes that pair unique.
        return "INSERT OR REPLACE INTO `catalogue_total_items_count` (`userId`,`cacheKeyId`,`totalItemsCount`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CatalogueTotalItemsCountForCacheKeyDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getCatalogueCacheKeyId());
        statement.bindLong(3, entity.getTotalItemsCount());
      }
    };
  }

  @Override
  public Object findByUserAndCacheKey(final int userId, final int cacheId,
      final Continuation<? super CatalogueTotalItemsCountForCacheKeyDb> $completion) {
    // The placeholders list cacheKeyId first and userId second, the reverse of the method's
    // parameters, so the binding below takes cacheId first.
    final String _sql = "SELECT * FROM catalogue_total_items_count WHERE cacheKeyId = ? AND userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cacheId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Cancelling the caller's coroutine can interrupt the query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogueTotalItemsCountForCacheKeyDb>() {
      @Override
      public CatalogueTotalItemsCountForCacheKeyDb call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, and a missing name throws before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCacheKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKeyId");
          final int _cursorIndexOfTotalItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalItemsCount");
          final CatalogueTotalItemsCountForCacheKeyDb _result;
          // No matching row gives a null result instead of an exception.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpCacheKeyId;
            _tmpCacheKeyId = _cursor.getInt(_cursorIndexOfCacheKeyId);
            final int _tmpTotalItemsCount;
            _tmpTotalItemsCount = _cursor.getInt(_cursorIndexOfTotalItemsCount);
            _result = new CatalogueTotalItemsCountForCacheKeyDb(_tmpUserId,_tmpCacheKeyId,_tmpTotalItemsCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and returning the pooled query happen even if reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final CatalogueTotalItemsCountForCacheKeyDb count,
      final Continuation<? super Unit> $completion) {
    // Runs as a write transaction: the row is committed only after setTransactionSuccessful. If
    // the insert throws, endTransaction rolls it back and the exception reaches the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCatalogueTotalItemsCountForCacheKeyDb.insert(count);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // This DAO needs no type converters supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
