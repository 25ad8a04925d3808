/*
 * Inserts one WorkStateDb through the owner's replace adapter inside a transaction of its own,
 * overwriting a conflicting row and rolling back a failed insert.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.WorkStateDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class WorkStateInsertCallable implements Callable<Unit> {

    /**
     * Set both fields before call; with a null owner the first accessor throws
     * NullPointerException.
     */
    WorkStateDao_Impl owner;
    WorkStateDb entity;

    @Override
    public Unit call() {
        WorkStateDao_Impl.getDatabase(this.owner).beginTransaction();
        try {
            WorkStateDao_Impl.getReplaceInsertAdapter(this.owner).insert(this.entity);
            WorkStateDao_Impl.getDatabase(this.owner).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            WorkStateDao_Impl.getDatabase(this.owner).endTransaction();
        }
    }
}
