/*
 * Declares a suspending use case that downloads the avatar at a path and caches it.
 */
package app.author.today.main_api.domain.use_cases


interface DownloadAndCacheAvatar {
    suspend fun download(path: String)
}
