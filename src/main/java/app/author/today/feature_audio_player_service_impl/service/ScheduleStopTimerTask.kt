package app.author.today.feature_audio_player_service_impl.service

import app.author.today.core.extensions.now
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus

/**
 * Periodic check that stops the service after a long gap since the last stats time.
 */
class ScheduleStopTimerTask(
    private val playerService: AudioPlayerService,
) : Runnable {
    override fun run() {
        // stop the service once the last stats time is far enough in the past
        if (playerService.lastStatsTime.plus(3600L, DateTimeUnit.Companion.e()) < now()) {
            playerService.stopService()
        }
    }
}
