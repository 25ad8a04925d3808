/*
 * Deletes every hidden_authors_offline row belonging to one user through the DAO's shared prepared
 * statement, running the delete inside a transaction and returning Unit.
 */
package app.author.today.db.databases.user_library.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class HideAuthorsOfflineDao_Impl$7 implements Callable<Unit> {
   int userId;
   HideAuthorsOfflineDao_Impl dao;

   @Override
   public Unit call() throws Exception {
      SupportSQLiteStatement _stmt = HideAuthorsOfflineDao_Impl.getDeleteByUserStatement(this.dao).acquire();
      // userId fills the single placeholder of the per-user delete query; binding happens before
      // the transaction opens.
      _stmt.bindLong(1, this.userId);

      Unit result;
      try {
         HideAuthorsOfflineDao_Impl.getDb(this.dao).beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            HideAuthorsOfflineDao_Impl.getDb(this.dao).setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            HideAuthorsOfflineDao_Impl.getDb(this.dao).endTransaction();
         }

         return result;
      } finally {
         // Release sits in the outer finally so the shared statement is handed back even when
         // beginTransaction, the delete or endTransaction throws, letting later callers reuse the
         // compiled statement.
         HideAuthorsOfflineDao_Impl.getDeleteByUserStatement(this.dao).release(_stmt);
      }
   }
}
