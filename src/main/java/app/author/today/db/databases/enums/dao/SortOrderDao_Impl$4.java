/*
 * Callable that stores one SortOrderDb through the DAO's insert-or-replace adapter within a
 * database transaction. It uses the DAO's static accessors because those fields are private, and
 * returns Unit.INSTANCE on success.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.SortOrderDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class SortOrderDao_Impl$4 implements Callable<Unit> {
    SortOrderDb entity;
    SortOrderDao_Impl dao;

    SortOrderDao_Impl$4(SortOrderDao_Impl dao, SortOrderDb entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        SortOrderDao_Impl.getDatabase(dao).beginTransaction();
        try {
            SortOrderDao_Impl.getInsertOrReplaceAdapter(dao).insert(entity);
            // If insert throws, this is skipped and the finally rolls the row back.
            SortOrderDao_Impl.getDatabase(dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            SortOrderDao_Impl.getDatabase(dao).endTransaction();
        }
    }
}
