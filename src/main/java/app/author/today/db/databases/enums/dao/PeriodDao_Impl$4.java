/*
 * Inserts one PeriodDb through the DAO's replace adapter inside its own transaction. It commits
 * only when the insert returns, and endTransaction in finally rolls back after any exception. Both
 * fields must be set first.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.PeriodDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class PeriodDao_Impl$4 implements Callable<Unit> {
    PeriodDb entity;
    PeriodDao_Impl daoImpl;

    @Override
    public Unit call() throws Exception {
        PeriodDao_Impl.getDatabase(daoImpl).beginTransaction();
        try {
            PeriodDao_Impl.getInsertReplaceAdapter(daoImpl).insert(entity);
            PeriodDao_Impl.getDatabase(daoImpl).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            PeriodDao_Impl.getDatabase(daoImpl).endTransaction();
        }
    }
}
