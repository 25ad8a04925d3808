/*
 * Declares the home page repository: suspending item refresh and a flow of item results, plus
 * synchronous flags for preferences and genre expansion.
 */
package app.author.today.home_api.data.repository

import app.author.today.home_api.domain.use_cases.GetHomeItems.HomeItemsResult
import kotlinx.coroutines.flow.Flow

/**
 * Репозиторий для главной страницы.
 */
interface HomeRepository {

    suspend fun refreshHomeItems()

    suspend fun getHomeItems(): Flow<HomeItemsResult>

    fun setUsePreferences(value: Boolean)

    fun isUsePreferences(): Boolean

    fun setExpandedStateForFavouriteGenres(value: Boolean)
}
