/*
 * Passes a key to the background repository's lookup and returns its result as is, without
 * triggering any fetch.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.BackgroundRepository
import app.author.today.main_api.domain.use_cases.GetBackgroundFromCache

class GetBackgroundFromCacheImpl(
    private val backgroundRepository: BackgroundRepository,
) : GetBackgroundFromCache {

    override suspend fun get(key: String) = backgroundRepository.getBackground(key)
}
