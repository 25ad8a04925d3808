/*
 * Waits for the ExoPlayer to report STATE_READY, then finishes starting a chapter: passes the
 * converted start position to the player, stores the player's value as the service duration,
 * realigns the sleep timer to the remaining time and tells the client messenger the duration and
 * any player error. Other states are ignored.
 */
package app.author.today.feature_audio_player_service_impl.service

import app.author.today.core.extensions.toMillis
import app.author.today.feature_audio_player_service_impl.data.dto.CurrentAudioBookInfo
import com.google.android.exoplayer2.Player

class PlayStartListener (
    private val playerService: AudioPlayerService,
    private val startPosition: Int,
    private val bookInfo: CurrentAudioBookInfo
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            playerService.exoPlayer.y(startPosition.toMillis())

            playerService.exoPlayer.p(this)


            playerService.duration = playerService.exoPlayer.J()

            val timerInfo = playerService.sleepTimer.info
            // Example: a duration of 600000 and a converted start of 30000 leave 570000; the timer
            // is updated only when it stops after the chapter ends and does not already hold
            // 570000.
            if (timerInfo.stopAfterChapterEnds && timerInfo.duration != playerService.duration - startPosition.toMillis()){
                playerService.sleepTimer.update(
                    duration = playerService.duration - startPosition.toMillis(),
                    speed = playerService.settings.speed
                )
            }

            // A zero or negative duration sends no duration message.
            if (playerService.duration > 0) {
                playerService.sendMessage(
                    playerService.clientMessenger,
                    AudioPlayerService.newDurationMessage(
                        workId = bookInfo.workId,
                        chapterId = bookInfo.chapterId,
                        duration = playerService.duration
                    )
                )
            }

            val error = playerService.exoPlayer.a()
            if (error != null) {
                // Unlike the duration message, this one takes ids from the service's current
                // bookInfo, not from the bookInfo captured at construction.
                playerService.sendMessage(
                    playerService.clientMessenger,
                    AudioPlayerService.newErrorMessage(
                        workId = playerService.bookInfo.workId,
                        chapterId = playerService.bookInfo.chapterId,
                        code = playerService.toErrorCode(error),
                        message = "${error.e()} ${error.message}"
                    )
                )
            }

            playerService.exoPlayer.p(this)
        }
    }
}
