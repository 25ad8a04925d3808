/*
 * Inserts one SeriesOrderDb with the owning DAO's REPLACE adapter in its own transaction, reaching
 * the DAO's private database and adapter through static package accessors.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.SeriesOrderDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class SeriesOrderDao_Impl$4 implements Callable<Unit> {
  /**
   * Both fields need values before call; a null dao throws at the first accessor, before
   * beginTransaction.
   */
  SeriesOrderDb item;
  SeriesOrderDao_Impl dao;

  @Override
  public Unit call() {
    SeriesOrderDao_Impl.getDatabase(dao).beginTransaction();
    try {
      SeriesOrderDao_Impl.getInsertionAdapter(dao).insert(item);
      SeriesOrderDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      SeriesOrderDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
