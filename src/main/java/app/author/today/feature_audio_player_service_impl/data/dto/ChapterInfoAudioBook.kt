/*
 * Declares an empty internal class with no properties or members.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

internal class ChapterInfoAudioBook(

)
