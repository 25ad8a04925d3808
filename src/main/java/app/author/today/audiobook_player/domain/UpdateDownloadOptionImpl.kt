/*
 * Stores a work's audiobook download option by passing the work id and option unchanged to the
 * repository, which decides how it is persisted.
 */
package app.author.today.audiobook_player.domain

import app.author.today.audiobook_player.domain.contract.UpdateDownloadOption
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.feature_audio_player_service_api.data.contract.Repository

internal class UpdateDownloadOptionImpl(
    private val repository: Repository
) : UpdateDownloadOption {
    override suspend fun updateDownloadOption(workId: Int, downloadOption: AudioBookDownloadOptions) {
        repository.updateDownloadOption(workId, downloadOption)
    }
}
