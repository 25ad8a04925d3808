/*
 * Pairs a chapter id with a position in whole seconds.
 */
package app.author.today.feature_audio_player_service_api.data.entity

data class LastProgressData(
    val chapterId: Int,
    val progressSeconds: Int,
    val needRequestUpdate: Boolean
)
