/*
 * Inserts a single entity through the download DAO's REPLACE adapter within its own transaction,
 * so a clashing row is replaced and a failed insert leaves nothing behind.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.DownloadDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class DownloadInsertCallable implements Callable<Unit> {
  DownloadDb entity;
  DownloadDao_Impl dao;

  @Override
  public Unit call() {
    DownloadDao_Impl.getDatabase(dao).beginTransaction();
    try {
      DownloadDao_Impl.getReplaceAdapter(dao).insert(entity);
      DownloadDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      DownloadDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
