/*
 * Holds one chapter's id, title, length in seconds and availability.
 */
package app.author.today.feature_audio_player_service_api.data.entity

data class ChapterData(
    val id: Int,
    val durationSeconds: Int,
    val title: String,
    val isAvailable: Boolean
)
