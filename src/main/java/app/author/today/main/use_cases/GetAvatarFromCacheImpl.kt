/*
 * Returns the avatar repository's result for a key unchanged; unlike the download flow, it never
 * fetches.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.AvatarRepository
import app.author.today.main_api.domain.use_cases.GetAvatarFromCache

class GetAvatarFromCacheImpl(
    private val avatarRepository: AvatarRepository,
) : GetAvatarFromCache {

    override suspend fun get(key: String) = avatarRepository.getAvatar(key)
}
