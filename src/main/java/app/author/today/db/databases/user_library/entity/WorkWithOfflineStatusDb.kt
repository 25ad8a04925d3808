/*
 * Room table keyed by workId alone that holds a WorkInLibraryStateDb per work and a nullable
 * Instant, so a row can carry a state with no change time.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import kotlinx.datetime.Instant

@Entity
data class WorkWithOfflineStatusDb(
    val userId: Int,
    @PrimaryKey val workId: Int,
    val changedInLibraryOfflineStatus: WorkInLibraryStateDb,
    val dataOfChanging: Instant?, //дата локальных изменений
)
