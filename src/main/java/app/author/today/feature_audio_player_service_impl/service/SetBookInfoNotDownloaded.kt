/*
 * Replaces the service's book info with a copy marked as not downloaded, then calls
 * pauseAndResume.
 */
package app.author.today.feature_audio_player_service_impl.service

fun setBookInfoNotDownloaded(service: AudioPlayerService) {
    service.bookInfo = service.bookInfo.copy(
        downloaded = false
    )

    service.pauseAndResume()
}
