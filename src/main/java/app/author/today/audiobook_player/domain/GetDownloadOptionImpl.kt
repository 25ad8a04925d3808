/*
 * Passes a request for a work's audiobook download option straight to the repository, with no
 * caching, checking or mapping of its own.
 */
package app.author.today.audiobook_player.domain

import app.author.today.audiobook_player.domain.contract.GetDownloadOption
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.feature_audio_player_service_api.data.contract.Repository

internal class GetDownloadOptionImpl(
    private val repository: Repository
) : GetDownloadOption {
    override suspend fun getDownloadOption(workId: Int): AudioBookDownloadOptions {
        return repository.getDownloadOption(workId)
    }
}
