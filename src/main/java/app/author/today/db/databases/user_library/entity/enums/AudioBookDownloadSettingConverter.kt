/*
 * Converts AudioBooksDownloadSettingDb to and from its Int value for Room storage.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class AudioBookDownloadSettingConverter {
    @TypeConverter
    fun toValue(db: AudioBooksDownloadSettingDb): Int {
        return db.value
    }

    /**
     * Unknown numbers fall back to NotDownload: a stored 7 reads back as NotDownload and is stored
     * as 0 if written back.
     */
    @TypeConverter
    fun fromValue(value: Int): AudioBooksDownloadSettingDb =
        AudioBooksDownloadSettingDb.entries.firstOrNull { it.value == value }
            ?: AudioBooksDownloadSettingDb.NotDownload
}
