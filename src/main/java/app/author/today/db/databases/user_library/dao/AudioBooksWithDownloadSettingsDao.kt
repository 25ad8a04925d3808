/*
 * Room DAO reading and writing per-user audiobook download settings in
 * audio_books_with_download_settings, where lookups filter by userId and workId and both inserts
 * replace any conflicting row.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb

@Dao
abstract class AudioBooksWithDownloadSettingsDao {

    @Transaction
    open suspend fun getDownloadSettingsByWorkIds(workIds: List<Int>, userId: Int): List<AudiobookWithDownloadSettingsDb> {
        val result = mutableListOf<AudiobookWithDownloadSettingsDb>()
        // Work ids are queried in slices of 512 within one transaction and the results
        // concatenated; an empty workIds list runs no query and returns an empty list.
        workIds.chunked(512).forEach {
            result += getDownloadSettingsChunk(it, userId)
        }
        return result
    }

    @Query("SELECT * FROM audio_books_with_download_settings WHERE userId = :userId AND workId IN (:workIds)")
    protected abstract suspend fun getDownloadSettingsChunk(workIds: List<Int>, userId: Int): List<AudiobookWithDownloadSettingsDb>

    /**
     * Reads only the downloadSettings column, giving null when the user has no row for the work.
     */
    @Query("SELECT downloadSettings FROM audio_books_with_download_settings WHERE userId = :userId AND workId = :workId LIMIT 1")
    abstract suspend fun getDownloadSettings(workId: Int, userId: Int): AudioBooksDownloadSettingDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(info: List<AudiobookWithDownloadSettingsDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(info: AudiobookWithDownloadSettingsDb)
}
