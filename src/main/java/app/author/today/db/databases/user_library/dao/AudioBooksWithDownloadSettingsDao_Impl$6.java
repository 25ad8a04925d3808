/*
 * A `Callable` that deletes one audiobook download-setting row, matched by user and work, through
 * the DAO's deletion adapter inside a transaction. Both fields must be set before `call`.
 */
package app.author.today.db.databases.user_library.dao;

import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

class AudioBooksWithDownloadSettingsDao_Impl$6 implements Callable<Unit> {
    AudioBooksWithDownloadSettingsDao_Impl dao;
    AudiobookWithDownloadSettingsDb audiobook;

    @Override
    public Unit call() {
        AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).beginTransaction();
        try {
            AudioBooksWithDownloadSettingsDao_Impl.getDeletionOrUpdateAdapter(dao).handle(audiobook);
            AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Without the success mark, for example when `handle` throws, this rolls back.
            AudioBooksWithDownloadSettingsDao_Impl.getDatabase(dao).endTransaction();
        }
    }
}
