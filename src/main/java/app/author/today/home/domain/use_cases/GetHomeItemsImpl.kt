/*
 * Forwards home item loading straight to the repository's getHomeItems and returns its result with
 * no extra logic.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.GetHomeItems

class GetHomeItemsImpl(private val repository: HomeRepository) : GetHomeItems {
    override suspend fun loadHomeItems() =
        repository.getHomeItems()
}
