/*
 * Inserts one hidden-author entity through the DAO's insertion adapter inside a single database
 * transaction and yields Unit, so the write either commits whole or is rolled back.
 */
package app.author.today.db.databases.user_library.dao;

import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class HideAuthorsOfflineDao_Impl$4 implements Callable<Unit> {
   HiddenAuthorsOfflineDb entity;
   HideAuthorsOfflineDao_Impl dao;

   @Override
   public Unit call() throws Exception {
      HideAuthorsOfflineDao_Impl.getDb(this.dao).beginTransaction();

      Unit result;
      try {
         HideAuthorsOfflineDao_Impl.getInsertionAdapter(this.dao).insert(this.entity);
         HideAuthorsOfflineDao_Impl.getDb(this.dao).setTransactionSuccessful();
         result = Unit.INSTANCE;
      } finally {
         // Always ends the transaction; if the insert threw before setTransactionSuccessful was
         // reached, ending here rolls the insert back.
         HideAuthorsOfflineDao_Impl.getDb(this.dao).endTransaction();
      }

      return result;
   }
}
