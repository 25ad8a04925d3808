/*
 * Inserts one WorkFormatDb through the owner's replace adapter inside its own transaction, so a
 * conflicting row is overwritten and a failed insert is rolled back.
 */
package app.author.today.db.databases.enums.dao;

import app.author.today.db.databases.enums.entity.WorkFormatDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class WorkFormatInsertCallable implements Callable<Unit> {

    /**
     * Both fields must be set before call; a null owner makes the first accessor throw
     * NullPointerException.
     */
    WorkFormatDao_Impl owner;
    WorkFormatDb entity;

    @Override
    public Unit call() {
        WorkFormatDao_Impl.getDatabase(this.owner).beginTransaction();
        try {
            WorkFormatDao_Impl.getReplaceInsertAdapter(this.owner).insert(this.entity);
            WorkFormatDao_Impl.getDatabase(this.owner).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            WorkFormatDao_Impl.getDatabase(this.owner).endTransaction();
        }
    }
}
