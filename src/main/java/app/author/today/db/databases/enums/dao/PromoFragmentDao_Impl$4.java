/*
 * Writes one PromoFragmentDb through the owning DAO's REPLACE adapter inside a single transaction,
 * reaching the DAO's private database and adapter through its static package accessors.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.PromoFragmentDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class PromoFragmentDao_Impl$4 implements Callable<Unit> {
  /**
   * Both fields must be set before call runs; a null dao throws on the first accessor, before any
   * transaction begins.
   */
  PromoFragmentDb item;
  PromoFragmentDao_Impl dao;

  @Override
  public Unit call() {
    PromoFragmentDao_Impl.getDatabase(dao).beginTransaction();
    try {
      PromoFragmentDao_Impl.getInsertionAdapter(dao).insert(item);
      PromoFragmentDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      PromoFragmentDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
