/*
 * Records, for each user and cache keyId, which page and which position on that page a work was
 * found at, in catalogue_works_with_pages. insertAll writes a whole batch inside one transaction
 * and replaces rows that clash on a key. getPageByKeyAndWork starts from the key text, finds its
 * keyId in catalogue_cache_keys through an inner join, and returns the stored page for one work.
 * It returns null when the key text is unknown or the work has no row under that key. Both methods
 * return through CoroutinesRoom.execute with the caller's Continuation.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CatalogueWorksWithPagesDao_Impl implements CatalogueWorksWithPagesDao {
  private final RoomDatabase __db;

  /**
   * Binds the five columns in the order the INSERT lists them: userId, cacheKeyId, workId, page,
   * orderOnPage.
   */
  private final EntityInsertionAdapter<CatalogueWorkWithPageDb> __insertionAdapterOfCatalogueWorkWithPageDb;

  public CatalogueWorksWithPagesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatalogueWorkWithPageDb = new EntityInsertionAdapter<CatalogueWorkWithPageDb>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, inserting a work again under a clashing key overwrites its page and
        // orderOnPage instead of failing.
        return "INSERT OR REPLACE INTO `catalogue_works_with_pages` (`userId`,`cacheKeyId`,`workId`,`page`,`orderOnPage`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CatalogueWorkWithPageDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getCacheKeyId());
        statement.bindLong(3, entity.getWorkId());
        statement.bindLong(4, entity.getPage());
        statement.bindLong(5, entity.getOrderOnPage());
      }
    };
  }

  /**
   * The join has no userId condition, so a matching row of any user counts. LIMIT 1 keeps a single
   * page.
   */
  @Override
  public Object getPageByKeyAndWork(final String key, final int workId,
      final Continuation<? super Integer> $completion) {
    // The key text, the cache key id and the work are all matched in one join; LIMIT 1 keeps just
    // one page.
    final String _sql = "\n"
            + "        SELECT catalogue_works_with_pages.page\n"
            + "        FROM catalogue_cache_keys\n"
            + "        INNER JOIN catalogue_works_with_pages\n"
            + "        ON catalogue_cache_keys.`key` = ?\n"
            + "        AND catalogue_cache_keys.keyId = catalogue_works_with_pages.cacheKeyId\n"
            + "        AND catalogue_works_with_pages.workId = ?\n"
            + "        LIMIT 1\n"
            + "        ";
    // Two placeholders: the key text first and the workId second, in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null key is bound as NULL. Since `= NULL` never matches in SQL, such a call always returns
    // null.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    _statement.bindLong(2, workId);
    // Lets the lookup be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            // A NULL page value and an empty result both give null, so callers cannot tell the two
            // apart.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  @Override
  public Object insertAll(final List<CatalogueWorkWithPageDb> works,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list goes into one transaction. An exception on any element rolls back the
        // rows already written in this call.
        __db.beginTransaction();
        try {
          // Each element of works runs the same compiled INSERT OR REPLACE. An empty list writes
          // nothing and still commits.
          __insertionAdapterOfCatalogueWorkWithPageDb.insert(works);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the immutable empty list from Collections. It cannot be added to.
   */
  public static List emptyPages() {
    return Collections.emptyList();
  }
}
