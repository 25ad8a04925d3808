/*
 * Fetches the user's library from LibraryApi, either whole or as changes since a given time,
 * sending each request through TooManyRequestsExecutor. For the whole library it loads the first
 * page, and if the reported total exceeds 500 it fetches the remaining pages and appends their
 * works.
 */
package app.author.today.sync.sync.helpers.library

import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.toIsoString
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.model.account.UserLibraryInfoDiffNet
import app.author.today.net.data.api.model.account.UserLibraryInfoNet
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import kotlinx.datetime.Instant
import kotlin.math.ceil
import kotlin.math.roundToInt

class LibraryDownloader(
    private val api: LibraryApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
) {

    suspend fun getFullUserLibraryInfo(): UserLibraryInfoNet {
        val firstPageNet = tooManyRequestsExecutor.execute(false) {
            api.getUserLibrary().call()
        }
        val totalCount = firstPageNet.totalCount
        // A total of 500 or fewer fits on the first page, so no further requests are made.
        if (totalCount <= 500) {
            return firstPageNet
        }

        // The library is served in pages of 500 works; the first page is already loaded
        val pageCount = ceil(totalCount.toDouble() / 500).roundToInt()

        val worksInLibrary = firstPageNet.worksInLibrary
        val worksInLibraryRest = mutableListOf<WorkMetaInfoNet>()
        // For example, 1201 works gives ceil(2.402) = 3 pages, so pages 2 and 3 are fetched.
        for (page in 2..pageCount) {
            val nextPageWorks = tooManyRequestsExecutor.execute(false) {
                api.getUserLibrary(page, 500).call().worksInLibrary
            }
            worksInLibraryRest.addAll(nextPageWorks)
        }
        // All fields other than the works list, including totalCount, come from the first page.
        return firstPageNet.copy(worksInLibrary = worksInLibrary + worksInLibraryRest)
    }

    suspend fun getUserLibraryDiff(lastSyncTimeDate: Instant?): UserLibraryInfoDiffNet {
        // A null time falls back to EPOCH, so the diff covers every change since then.
        val lastSyncTimeStr = (lastSyncTimeDate ?: EPOCH).toIsoString()

        return tooManyRequestsExecutor.execute(false) { api.getUserLibraryDiff(lastSyncTimeStr).call() }
    }

    companion object
}
