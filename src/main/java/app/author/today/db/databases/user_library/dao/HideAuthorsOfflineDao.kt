/*
 * Room DAO for hidden_authors_offline, which reads by userId, inserts with REPLACE and deletes
 * rows matched on each item's primary key.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb

@Dao
abstract class HideAuthorsOfflineDao {
    @Query("SELECT * FROM hidden_authors_offline WHERE userId = :userId")
    abstract suspend fun getHiddenAuthors(userId: Int): List<HiddenAuthorsOfflineDb>

    /**
     * Reinserting an author already stored overwrites its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertHiddenAuthors(items: List<HiddenAuthorsOfflineDb>)

    @Delete
    abstract suspend fun deleteHiddenAuthors(items: List<HiddenAuthorsOfflineDb>)
}
