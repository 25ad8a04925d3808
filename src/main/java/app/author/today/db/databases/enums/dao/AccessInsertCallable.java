/*
 * Inserts one entity through the access DAO's REPLACE adapter inside its own transaction, so a
 * clashing row is overwritten and a failed insert is rolled back.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.AccessDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class AccessInsertCallable implements Callable<Unit> {
  AccessDb entity;
  AccessDao_Impl dao;

  @Override
  public Unit call() {
    AccessDao_Impl.getDatabase(dao).beginTransaction();
    try {
      AccessDao_Impl.getReplaceAdapter(dao).insert(entity);
      AccessDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      AccessDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
