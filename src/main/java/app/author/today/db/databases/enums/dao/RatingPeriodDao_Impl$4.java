/*
 * Inserts one RatingPeriodDb via the owning DAO's REPLACE adapter inside a single transaction,
 * using the DAO's static package accessors to reach its private database and adapter.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.RatingPeriodDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class RatingPeriodDao_Impl$4 implements Callable<Unit> {
  /**
   * Assign both fields before call; a null dao fails on the first accessor, before a transaction
   * starts.
   */
  RatingPeriodDb item;
  RatingPeriodDao_Impl dao;

  @Override
  public Unit call() {
    RatingPeriodDao_Impl.getDatabase(dao).beginTransaction();
    try {
      RatingPeriodDao_Impl.getInsertionAdapter(dao).insert(item);
      RatingPeriodDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      RatingPeriodDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
