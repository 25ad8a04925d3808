/*
 * Use case that starts the sync service for one work id using the injected Context; it is not a
 * suspend function and returns nothing.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import android.content.Context
import app.author.today.feature_audio_player_service_impl.use_cases.contract.StartSyncAudioBook
import app.author.today.sync.sync.SyncService

internal class StartSyncAudioBookImpl(
    private val context: Context
) : StartSyncAudioBook {

    override fun startSyncAudioBook(workId: Int) {
        SyncService.startSync(context, workId)
    }

}
