/*
 * Contract for reading a work's chapter download states, either once or as a flow, with dismiss to
 * end the watching.
 */
package app.author.today.audiobook_player.data.contract

import app.author.today.audiobook_player.presentation.view_models.DownloadState
import kotlinx.coroutines.flow.Flow

interface WatchDownloadState {
    suspend fun observeDownloadStates(id: Int): Flow<Map<Int, DownloadState>>

    suspend fun getDownloadStates(id: Int): Map<Int, DownloadState>
    fun dismiss()
}
