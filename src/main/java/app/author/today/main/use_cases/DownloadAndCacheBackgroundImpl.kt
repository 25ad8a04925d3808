/*
 * Follows the avatar flow for backgrounds: a path already held is skipped, and otherwise the
 * fetched bitmap is saved under that path.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.BackgroundRepository
import app.author.today.main_api.domain.use_cases.DownloadAndCacheBackground

class DownloadAndCacheBackgroundImpl(
    private val backgroundRepository: BackgroundRepository,
) : DownloadAndCacheBackground {

    override suspend fun download(path: String) {
        if (backgroundRepository.hasBackground(path)) return

        val bitmap = backgroundRepository.uploadBackground(path) ?: return

        // Refresh runs before save, and only when a bitmap arrived.
        backgroundRepository.refreshBackgrounds()
        backgroundRepository.saveBackground(path, bitmap)
    }
}
