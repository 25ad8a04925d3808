/*
 * Callable that writes one SeriesStateDb through the DAO's insert-or-replace adapter inside a
 * database transaction. It reaches the DAO's private fields through the DAO's static accessors and
 * returns Unit.INSTANCE on success.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.SeriesStateDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class SeriesStateDao_Impl$4 implements Callable<Unit> {
    SeriesStateDb entity;
    SeriesStateDao_Impl dao;

    SeriesStateDao_Impl$4(SeriesStateDao_Impl dao, SeriesStateDb entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        SeriesStateDao_Impl.getDatabase(dao).beginTransaction();
        try {
            SeriesStateDao_Impl.getInsertOrReplaceAdapter(dao).insert(entity);
            // Skipped if insert throws, so endTransaction then rolls the row back.
            SeriesStateDao_Impl.getDatabase(dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            SeriesStateDao_Impl.getDatabase(dao).endTransaction();
        }
    }
}
