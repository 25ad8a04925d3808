/*
 * Fetches and stores an avatar for a path once, skipping the fetch whenever the repository already
 * reports that it holds one.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.AvatarRepository
import app.author.today.main_api.domain.use_cases.DownloadAndCacheAvatar

class DownloadAndCacheAvatarImpl(
    private val avatarRepository: AvatarRepository,
) : DownloadAndCacheAvatar {

    override suspend fun download(path: String) {
        if (avatarRepository.hasAvatar(path)) return

        // A null bitmap ends the call with nothing refreshed or saved.
        val bitmap = avatarRepository.uploadAvatar(path) ?: return

        avatarRepository.refreshAvatars()
        avatarRepository.saveAvatar(path, bitmap)
    }
}
