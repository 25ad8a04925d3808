/*
 * Asks, through a suspending call, whether the work with this id has chapters.
 */
package app.author.today.webview.presentation.contract

interface WorkInfoRepository {
    suspend fun hasWorkChapters(id: Int): Boolean
}
