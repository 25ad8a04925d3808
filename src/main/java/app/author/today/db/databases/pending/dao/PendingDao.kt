/*
 * Room data access for the pending table. Rows are keyed by type, id and userId, and every read
 * and delete is scoped to one user.
 */
package app.author.today.db.databases.pending.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.db.databases.pending.entity.PendingDb

@Dao
interface PendingDao {
    /**
     * REPLACE overwrites a row with the same type, id and userId instead of failing, both here and
     * in insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(pending: List<PendingDb>)

    @Query("SELECT * FROM pending WHERE userId = :userId AND type = :type")
    suspend fun getByUserAndType(userId: Int, type: String): List<PendingDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pending: PendingDb)

    @Query("DELETE FROM pending WHERE userId = :userId AND type = :type")
    suspend fun deleteByUserAndType(userId: Int, type: String)

    /**
     * Removes this id under every type for the user.
     */
    @Query("DELETE FROM pending WHERE userId = :userId AND id = :id")
    suspend fun deleteByUserAndId(userId: Int, id: Int)
}
