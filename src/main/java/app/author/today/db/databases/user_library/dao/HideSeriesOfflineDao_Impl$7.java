/*
 * Removes every hidden_series_offline row for one user through the DAO's shared prepared
 * statement, running the delete inside a transaction and returning Unit.
 */
package app.author.today.db.databases.user_library.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class HideSeriesOfflineDao_Impl$7 implements Callable<Unit> {
   int userId;
   HideSeriesOfflineDao_Impl dao;

   @Override
   public Unit call() throws Exception {
      SupportSQLiteStatement _stmt = HideSeriesOfflineDao_Impl.getDeleteByUserStatement(this.dao).acquire();
      // userId is bound to the only placeholder of the per-user delete query before the
      // transaction is opened.
      _stmt.bindLong(1, this.userId);

      Unit result;
      try {
         HideSeriesOfflineDao_Impl.getDb(this.dao).beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            HideSeriesOfflineDao_Impl.getDb(this.dao).setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            HideSeriesOfflineDao_Impl.getDb(this.dao).endTransaction();
         }

         return result;
      } finally {
         // The outer finally hands the shared statement back whether beginTransaction, the delete
         // or endTransaction throws, so later callers can reuse the compiled statement.
         HideSeriesOfflineDao_Impl.getDeleteByUserStatement(this.dao).release(_stmt);
      }
   }
}
