/*
 * Reads and writes profile rows by their id column, either once by suspending or continuously
 * through a Flow.
 */
package app.author.today.db.databases.profile.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Delete
import app.author.today.db.databases.profile.entity.ProfileDb
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(profile: ProfileDb)

    /**
     * Emits null while no row has this id, and emits again whenever the profile table changes.
     */
    @Query("SELECT * FROM profile WHERE id = :userId")
    fun observeByUserId(userId: Int): Flow<ProfileDb?>

    /**
     * One-time read that returns null when the row is missing.
     */
    @Query("SELECT * FROM profile WHERE id = :userId")
    suspend fun getByUserId(userId: Int): ProfileDb?

    @Query("DELETE FROM profile WHERE id != :userId")
    suspend fun deleteAllExcept(userId: Int)

    /**
     * Matches by primary key. If no row exists, nothing is deleted.
     */
    @Delete
    suspend fun delete(profile: ProfileDb)
}
