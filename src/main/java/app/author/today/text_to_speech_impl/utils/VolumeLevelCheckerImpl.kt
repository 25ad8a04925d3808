package app.author.today.text_to_speech_impl.utils

import android.content.Context
import android.media.AudioManager

import app.author.today.text_to_speech_api.utils.VolumeLevelChecker

/**
 * [VolumeLevelChecker] implementation.
 */
class VolumeLevelCheckerImpl(
    private val context: Context
) : VolumeLevelChecker {

    /**
     * Returns `true` if a volume level (music) is less than or equal to a quarter of the maximum.
     */
    override fun isVolumeLevelOk(): Boolean {
        // Only the music stream is read; other streams are ignored.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // For example, 3 of 15 gives 0.2, so the result is true. When the maximum is 0, 0/0 is NaN
        // and the result is false.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) <= 0.25f
    }
}
