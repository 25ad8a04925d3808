/*
 * Holds one chapter's display data for the player. The secondary constructor copies id, title,
 * availability and duration from ChapterData and takes the playback and download states from the
 * caller.
 */
package app.author.today.audiobook_player.presentation.view_models

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

data class ChapterViewModel(
    val id: Int,
    val title: String,
    val isAvailable: Boolean,
    val durationSec: Int,
    val state: State,
    val downloadState: DownloadState,
) {
    constructor(data: ChapterData, state: State, downloadState: DownloadState) : this(
        id = data.id,
        title = data.title,
        isAvailable = data.isAvailable,
        durationSec = data.durationSeconds,
        state = state,
        downloadState = downloadState,

        )

    /**
     * PlayerViewModel.playingChapter picks the first chapter whose state is Playing.
     */
    enum class State {
        Playing,
        WasPlayed, NotPlayed,
    }
}
