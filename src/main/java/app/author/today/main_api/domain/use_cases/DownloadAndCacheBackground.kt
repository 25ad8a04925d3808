/*
 * Declares a suspending use case that downloads the background at a path and caches it.
 */
package app.author.today.main_api.domain.use_cases


interface DownloadAndCacheBackground {
    suspend fun download(path: String)
}
