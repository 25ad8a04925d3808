/*
 * Inserts one LengthDb through the DAO's replace adapter inside its own transaction. It commits
 * only when the insert returns, and endTransaction in finally rolls back otherwise. Both fields
 * must be set before call runs.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.LengthDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class LengthDao_Impl$4 implements Callable<Unit> {
    LengthDb entity;
    LengthDao_Impl daoImpl;

    @Override
    public Unit call() throws Exception {
        LengthDao_Impl.getDatabase(daoImpl).beginTransaction();
        try {
            LengthDao_Impl.getInsertReplaceAdapter(daoImpl).insert(entity);
            LengthDao_Impl.getDatabase(daoImpl).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            LengthDao_Impl.getDatabase(daoImpl).endTransaction();
        }
    }
}
