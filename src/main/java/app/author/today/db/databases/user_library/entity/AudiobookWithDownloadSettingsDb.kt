/*
 * Room table storing the download setting for an audiobook, keyed by workId alone, so each work
 * has one row whatever its userId.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb

@Entity
data class AudiobookWithDownloadSettingsDb(
    val userId: Int,
    @PrimaryKey val workId: Int,
    val downloadSettings: AudioBooksDownloadSettingDb,
)
