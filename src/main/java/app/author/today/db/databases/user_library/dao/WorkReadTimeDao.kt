/*
 * Room DAO storing read time per user and work; insertReadTime replaces a conflicting row, and
 * getReadTime returns null when none is stored.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.WorkReadTimeDb

@Dao
interface WorkReadTimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReadTime(data: WorkReadTimeDb)

    @Query("SELECT * FROM work_read_time WHERE userId = :userId AND workId = :workId")
    suspend fun getReadTime(userId: Int, workId: Int): WorkReadTimeDb?
}
