/*
 * Defines the contract for controlling audio playback of a work, on top of the
 * SleepTimerController contract. A Listener subscribed for a work ID receives callbacks for start,
 * stop, buffering, duration, progress, chapter changes and errors. Each error arrives as an
 * AudioPlayerControllerException that carries one of four ErrorCodes. PlayingInfo pairs a playing
 * flag with a nullable chapter ID.
 */
package app.author.today.feature_audio_player_service_api

import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController

interface AudioPlayerController : SleepTimerController {
  class AudioPlayerControllerException(val code: ErrorCodes, message: String) : Exception(message)
  enum class ErrorCodes {
    NetworkError,
    ServerError,
    NotFoundError,
    UnknownError,
  }

  data class PlayingInfo(val isPlaying: Boolean, val chapterId: Int?)
  interface Listener {
    fun onPlaybackStarted()
    fun onPlaybackStopped()
    fun onBufferingChanged(isBuffering: Boolean)
    fun onDurationChanged(durationSeconds: Int)
    fun onProgressChanged(progressSeconds: Int, bufferedPosition: Int)
    fun onChapterChanged(chapterId: Int)
    fun onError(e: AudioPlayerControllerException)
  }

  fun play()

  fun pause()

  fun subscribe(workId: Int, listener: Listener)

  suspend fun startPlayback(data: AudioPlayerData)

  suspend fun loadWork(workId: Int): PlayingInfo

  /**
   * Unlike loadWork, this can return null, so callers must handle having no PlayingInfo.
   */
  suspend fun getPlayingInfo(): PlayingInfo?

  fun updateSettings(settings: AudioPlayerSettings)

  fun release()
}
