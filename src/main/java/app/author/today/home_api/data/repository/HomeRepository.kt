package app.author.today.home_api.data.repository

/**
 * Репозиторий для главной страницы.
 */
interface HomeRepository {

    suspend fun refreshHomeItems(): List<Any>

    /**
     * Null is a valid result.
     */
    suspend fun getPreferenceSettingsSendToServerWithoutPending(): Any?

    fun setUsePreferences(state: Boolean)

    fun isUsePreferences(): Boolean

    fun setExpandedStateForFavouriteGenres(expanded: Boolean)
}
