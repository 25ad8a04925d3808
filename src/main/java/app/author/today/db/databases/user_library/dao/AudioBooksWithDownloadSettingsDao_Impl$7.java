/*
 * A `Callable` that deletes the download-setting row for one work and user through the DAO's
 * shared delete statement, inside a transaction. The `dao`, `userId` and `workId` fields must be
 * set before `call`.
 */
package app.author.today.db.databases.user_library.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class AudioBooksWithDownloadSettingsDao_Impl$7 implements Callable<Unit> {
    AudioBooksWithDownloadSettingsDao_Impl dao;
    int userId;
    int workId;

    @Override
    public Unit call() {
        final SupportSQLiteStatement _stmt = AudioBooksWithDownloadSettingsDao_Impl.getDeleteStatement(dao).acquire();
        int _argIndex = 1;
        // Binds `workId` to index 1 and `userId` to index 2, matching the placeholder order
        // `workId = ? AND userId = ?` in the shared query.
        _stmt.bindLong(_argIndex, workId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        try {
            AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).endTransaction();
            }
        } finally {
            // Releasing in the outer `finally` returns the shared statement even when the delete
            // or the transaction throws, so later acquires are not blocked.
            AudioBooksWithDownloadSettingsDao_Impl.getDeleteStatement(dao).release(_stmt);
        }
    }
}
