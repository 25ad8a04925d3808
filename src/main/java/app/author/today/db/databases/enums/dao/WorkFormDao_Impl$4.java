/*
 * Callable that inserts or replaces one WorkFormDb within a database transaction. It goes through
 * the DAO's static accessors to reach its private database and adapter, and returns Unit.INSTANCE
 * when done.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.WorkFormDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class WorkFormDao_Impl$4 implements Callable<Unit> {
    WorkFormDb entity;
    WorkFormDao_Impl dao;

    WorkFormDao_Impl$4(WorkFormDao_Impl dao, WorkFormDb entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        WorkFormDao_Impl.getDatabase(dao).beginTransaction();
        try {
            WorkFormDao_Impl.getInsertOrReplaceAdapter(dao).insert(entity);
            WorkFormDao_Impl.getDatabase(dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs on success and failure alike; without the earlier success mark it rolls back.
            WorkFormDao_Impl.getDatabase(dao).endTransaction();
        }
    }
}
