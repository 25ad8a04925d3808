/*
 * Declares a suspending transformation from one path string to another.
 */
package app.author.today.home_api.domain.use_cases

interface AddExcludeGenresParamIfNeed {
    suspend fun addExcludeGenresParam(path: String): String
}
