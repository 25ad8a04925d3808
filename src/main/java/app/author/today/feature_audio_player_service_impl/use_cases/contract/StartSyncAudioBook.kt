/*
 * Contract for starting audiobook sync for a work, called without suspending.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface StartSyncAudioBook {
    fun startSyncAudioBook(workId: Int)
}
