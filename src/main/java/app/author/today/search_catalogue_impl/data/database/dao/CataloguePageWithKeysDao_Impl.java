/*
 * Keeps the catalogue_page_with_keys rows, which tie a user and a cache keyId to a page number and
 * the Instant of its last update. One DateConverter turns that Instant into epoch milliseconds on
 * write and on delete. CataloguePageQueryCallable reaches the same converter through a static
 * accessor to read it back. insert writes one row inside its own transaction. deleteOlderThan
 * prunes rows by time, and that pruning is what leaves cache keys unlinked for the deleteUnlinked
 * of the key DAO.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

public final class CataloguePageWithKeysDao_Impl implements CataloguePageWithKeysDao {
  private final RoomDatabase __db;

  /**
   * Shared by the insert binding, deleteOlderThan and CataloguePageQueryCallable, so all three
   * agree on how an Instant maps to a long.
   */
  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<CataloguePageWithKeyDb> __insertionAdapterOfCataloguePageWithKeyDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public CataloguePageWithKeysDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCataloguePageWithKeyDb = new EntityInsertionAdapter<CataloguePageWithKeyDb>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a unique or primary key
        // replaces it. Writing the same page again thus stores the newer lastUpdate instead of
        // failing.
        return "INSERT OR REPLACE INTO `catalogue_page_with_keys` (`userId`,`cacheKeyId`,`page`,`lastUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CataloguePageWithKeyDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getCacheKeyId());
        statement.bindLong(3, entity.getPage());
        // Stored as a long number of milliseconds, so the comparison in deleteOlderThan is
        // numeric.
        statement.bindLong(4, __dateConverter.toEpochMillis(entity.getLastUpdate()));
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. With an instant of 1000 ms, a row at 999 is deleted and a row
        // at exactly 1000 is kept.
        final String _query = "DELETE FROM catalogue_page_with_keys WHERE lastUpdate < ?";
        return _query;
      }
    };
  }

  // Accessors used by CataloguePageQueryCallable
  static DateConverter getDateConverter(CataloguePageWithKeysDao_Impl impl) {
    return impl.__dateConverter;
  }

  static RoomDatabase getDatabase(CataloguePageWithKeysDao_Impl impl) {
    return impl.__db;
  }

  @Override
  public Object deleteOlderThan(final Instant instant,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        // The cutoff is bound before the transaction starts. The statement is still released in
        // the outer finally if anything below throws.
        _stmt.bindLong(1, __dateConverter.toEpochMillis(instant));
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
          __preparedStmtOfDeleteOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final CataloguePageWithKeyDb key,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, the transaction ends without being marked successful and is rolled
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCataloguePageWithKeyDb.insert(key);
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
