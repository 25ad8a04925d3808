package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * seriesId is the sole key: each series has one row, even across users.
 */
@Entity
data class HiddenSeriesOfflineDb(
    val userId: Int,
    @PrimaryKey val seriesId: Int,
    val hide: Boolean
)
