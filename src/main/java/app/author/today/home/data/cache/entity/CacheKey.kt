/*
 * Room row recording when home data was cached, with one row per user, preference flag and
 * audio-only flag.
 */
package app.author.today.home.data.cache.entity

import androidx.room.Entity

import kotlinx.datetime.Instant

@Entity(tableName = "cache_key", primaryKeys = ["userId", "withPreferences", "onlyAudioWorks"])
class CacheKey(
    val userId: Int,
    val withPreferences: Boolean,
    val addedTime: Instant,
    val onlyAudioWorks: Boolean,
)
