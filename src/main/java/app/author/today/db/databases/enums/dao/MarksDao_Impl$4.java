/*
 * Inserts one MarkDb through the DAO's replace adapter in its own transaction. It commits only if
 * the insert returns normally, and endTransaction in finally rolls back on any exception. Both
 * fields must be set before calling.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.MarkDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class MarksDao_Impl$4 implements Callable<Unit> {
    MarkDb entity;
    MarksDao_Impl daoImpl;

    @Override
    public Unit call() throws Exception {
        MarksDao_Impl.getDatabase(daoImpl).beginTransaction();
        try {
            MarksDao_Impl.getInsertReplaceAdapter(daoImpl).insert(entity);
            MarksDao_Impl.getDatabase(daoImpl).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            MarksDao_Impl.getDatabase(daoImpl).endTransaction();
        }
    }
}
