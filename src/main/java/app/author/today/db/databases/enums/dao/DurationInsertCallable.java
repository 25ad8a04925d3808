/*
 * Inserts one entity through the duration DAO's REPLACE adapter inside a dedicated transaction, so
 * a clashing row is overwritten and any failure rolls back.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.DurationDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class DurationInsertCallable implements Callable<Unit> {
  DurationDb entity;
  DurationDao_Impl dao;

  @Override
  public Unit call() {
    DurationDao_Impl.getDatabase(dao).beginTransaction();
    try {
      DurationDao_Impl.getReplaceAdapter(dao).insert(entity);
      DurationDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      DurationDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
