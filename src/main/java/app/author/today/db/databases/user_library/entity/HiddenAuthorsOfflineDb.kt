package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * authorId is the sole key: each author has one row, even across users.
 */
@Entity
data class HiddenAuthorsOfflineDb(
    val userId: Int,
    @PrimaryKey val authorId: Int,
    val hide: Boolean
)
