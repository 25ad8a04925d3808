/*
 * Deletes every CatalogueCacheKeyDb in aKeys by its keyId, using the deletion adapter of owner
 * inside one transaction of the database of owner. If any delete throws, the whole batch is rolled
 * back. Both fields must be set before call runs.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

// Deletes the given cache keys in a single transaction
class CatalogueCacheKeysDeleteCallable implements Callable<Unit> {
  List aKeys;

  CatalogueCacheKeysDao_Impl owner;

  @Override
  public Unit call() throws Exception {
    CatalogueCacheKeysDao_Impl.getDatabase(owner).beginTransaction();
    try {
      CatalogueCacheKeysDao_Impl.getDeletionAdapter(owner).handleMultiple(aKeys);
      CatalogueCacheKeysDao_Impl.getDatabase(owner).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      CatalogueCacheKeysDao_Impl.getDatabase(owner).endTransaction();
    }
  }
}
