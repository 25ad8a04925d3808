/*
 * Uploads locally stored reading stats from a background worker in batches of 50, deleting each
 * batch from the local table only after its upload returns. doWork reads all rows, and
 * sendWithSplit retries halves recursively when the server reports a cryptography failure; any
 * other exception ends the run through toWorkResult.
 */
package app.author.today.sync.pending

import android.content.Context

import androidx.work.WorkerParameters

import app.author.today.converter.toMobileEncodedDataNet
import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call

import io.github.aakira.napier.Napier

import org.koin.core.KoinComponent
import org.koin.core.inject

class SyncReadingStatsWorker(appContext: Context, workerParams: WorkerParameters) :
    BaseWorker(appContext, workerParams), KoinComponent {

    private val worksApi: WorksApi by inject()
    private val readingStatsDao: ReadingStatsToSyncDao by inject()

    /**
     * A null message yields false, so only this server error subtype with that exception name in
     * its text counts.
     */
    private fun isCryptographyError(e: ServerError): Boolean =
        e is ServerError.ForbiddenInternalServerError &&
                e.message?.contains("System.Security.Cryptography.CryptographicException") == true

    // On a cryptography error the chunk is split in halves that are sent separately;
    // a single failing entry is skipped.
    private suspend fun sendWithSplit(chunk: List<MobileEncodedDataNet>) {
        try {
            worksApi.syncReadingStats(chunk).call()
        } catch (e: ServerError) {
            if (!isCryptographyError(e)) throw e
            if (chunk.size <= 1) return
            // A chunk of 5 splits into 2 and 3, recursing until single entries remain.
            val mid = chunk.size / 2
            sendWithSplit(chunk.take(mid))
            sendWithSplit(chunk.drop(mid))
        }
    }

    override suspend fun doWork() = try {
        readingStatsDao.getAll().chunked(50).forEach { batch ->
            sendWithSplit(batch.map { it.toMobileEncodedDataNet() })
            // If a send throws, this batch and later ones stay stored for the next run, while
            // earlier batches are already gone.
            readingStatsDao.remove(batch.map { it.id })
        }
        Napier.i("Статистика отправлена!")
        Result.success()
    } catch (e: Throwable) {
        e.toWorkResult()
    }

    companion object
}
