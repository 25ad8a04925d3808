/*
 * Deletes every entity in the list through the dao's deletion adapter inside one database
 * transaction.
 */
package app.author.today.db.databases.user_library.dao;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

class UserLibraryDao_Impl$9 implements Callable<Unit> {
    List entities;
    UserLibraryDao_Impl dao;

    @Override
    public Unit call() {
        UserLibraryDao_Impl.getDb(dao).beginTransaction();
        try {
            UserLibraryDao_Impl.getDeletionAdapter(dao).handleMultiple(entities);
            UserLibraryDao_Impl.getDb(dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Without a prior setTransactionSuccessful, for example after a failed delete,
            // endTransaction rolls back every deletion in the batch.
            UserLibraryDao_Impl.getDb(dao).endTransaction();
        }
    }
}
