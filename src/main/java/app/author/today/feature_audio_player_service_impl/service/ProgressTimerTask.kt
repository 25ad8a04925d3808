/*
 * Runnable that, on each run, stamps the service's lastStatsTime and then, unless the value from
 * n() is null or Player.STATE_IDLE, writes the player's values into the shared position and
 * duration fields of the service, resumes the statistics stopwatch for the current work, sends a
 * progress message to the client messenger and updates the notification.
 */
package app.author.today.feature_audio_player_service_impl.service

import app.author.today.core.app_state.StatisticsStopwatch
import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core.extensions.now
import app.author.today.feature_audio_player_service_impl.data.dto.ProgressInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

internal class ProgressTimerTask(
    private val service: AudioPlayerService,
    private val player: ExoPlayer,
) : Runnable {

    override fun run() {
        service.apply {
            // Set before the state check, so the stamp moves forward even when nothing else runs.
            lastStatsTime = now()
            val state = player.n()
            if (state != null && state != Player.STATE_IDLE) {
                val isLoading = state == Player.STATE_BUFFERING

                position = player.O()
                duration = player.J()

                StatisticsStopwatch.instance.resumeTimer(bookInfo.workId)
                // While buffering, the message carries position -1 instead of the stored position,
                // although the service fields have already been updated.
                sendMessage(
                    clientMessenger,
                    AudioPlayerService.newProgressMessage(
                        ProgressInfo.OnProgress(
                            workId = bookInfo.workId,
                            chapterId = bookInfo.chapterId,
                            position = if (isLoading) -1 else position,
                            playbackSpeed = player.z()
                        )
                    )
                )

                // Skipped while buffering, so the notification keeps the last progress it showed.
                if (!isLoading) {
                    playerNotificationController.updateProgress(
                        BaseNotificationController.ProgressInfo(position, duration)
                    )
                }
            }
        }
    }
}
