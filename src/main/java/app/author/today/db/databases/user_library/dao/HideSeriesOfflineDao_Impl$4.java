/*
 * Inserts one hidden-series entity with the DAO's insertion adapter inside a single transaction
 * and returns Unit, so the row is either committed or rolled back.
 */
package app.author.today.db.databases.user_library.dao;

import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class HideSeriesOfflineDao_Impl$4 implements Callable<Unit> {
   HiddenSeriesOfflineDb entity;
   HideSeriesOfflineDao_Impl dao;

   @Override
   public Unit call() throws Exception {
      HideSeriesOfflineDao_Impl.getDb(this.dao).beginTransaction();

      Unit result;
      try {
         HideSeriesOfflineDao_Impl.getInsertionAdapter(this.dao).insert(this.entity);
         HideSeriesOfflineDao_Impl.getDb(this.dao).setTransactionSuccessful();
         result = Unit.INSTANCE;
      } finally {
         // Runs even when the insert throws; without the success mark set, ending the transaction
         // discards the insert.
         HideSeriesOfflineDao_Impl.getDb(this.dao).endTransaction();
      }

      return result;
   }
}
