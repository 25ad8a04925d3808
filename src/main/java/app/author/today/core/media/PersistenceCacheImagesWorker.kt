/*
 * Queues image jobs in batches and runs them on a background worker. The companion splits the
 * input into chunks, stores each chunk's urls and absolute file paths in the request as two
 * parallel arrays, and enqueues them through a RemoteWorkManager. doWork reads the arrays back,
 * checks them against the delete flag and passes the pairs to the injected ImageLoader's loadAll.
 * With the flag false, url i is paired with file i. With it true, only file paths are sent, and
 * each one gets a null url.
 */
package app.author.today.core.media

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkContinuation
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.workDataOf
import app.author.today.core.media.contract.ImageLoader
import io.github.aakira.napier.Napier
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject

class PersistenceCacheImagesWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so Koin must be started in whichever process runs
     * this worker.
     */
    private val imageLoader: ImageLoader by inject()

    override suspend fun doWork(): Result {
        // Missing keys fall back to false and to empty arrays, so a request with no data passes
        // both checks and calls loadAll with an empty list.
        val isDeleteOperation = inputData.getBoolean(DELETE_FLAG, false)
        val urls = inputData.getStringArray(INPUT_URLS) ?: emptyArray()
        val files = inputData.getStringArray(INPUT_FILES) ?: emptyArray()

        // Валидация входных данных
        if (isDeleteOperation && urls.isNotEmpty()) {
            Napier.e("Delete flag is true, but urls are not empty")
            return Result.failure()
        }
        // zip would silently drop the extra tail, so unequal arrays are refused instead. For
        // example, 3 urls and 2 files fail here rather than loading 2 pairs.
        if (!isDeleteOperation && urls.size != files.size) {
            Napier.e("Delete flag is false, but urls and files count are not equal")
            return Result.failure()
        }

        return try {
            if (isDeleteOperation) {
                imageLoader.loadAll(
                    files.map { filePath ->
                        null to File(filePath)
                    }
                )
            } else {
                // Pairs are built by index, which is why both arrays are filled from the same
                // chunk in the same order.
                imageLoader.loadAll(urls.zip(files.map { File(it) }))
            }
            Result.success()
        } catch (e: Throwable) {
            Napier.e("", e)
            // Only an IOException asks WorkManager to run this work again. Any other throwable,
            // including coroutine cancellation, ends the work as failed.
            if (e is IOException) Result.retry() else Result.failure()
        }
    }

    companion object {
        private const val DELETE_FLAG = "delete_flag"
        private const val INPUT_URLS = "urls"
        private const val INPUT_FILES = "files"
        /**
         * Each request carries at most this many pairs or paths.
         */
        private const val BATCH_SIZE = 16

        private fun buildWorkRequest(chunk: List<Pair<String, File>>): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(PersistenceCacheImagesWorker::class.java)
                .setInputData(
                    workDataOf(
                        DELETE_FLAG to false,
                        INPUT_URLS to chunk.map { it.first }.toTypedArray(),
                        INPUT_FILES to chunk.map { it.second.absolutePath }.toTypedArray(),
                    )
                )
                .setInitialDelay(1, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        }

        fun enqueueImages(
            workManager: RemoteWorkManager,
            images: List<Pair<String, File>>
        ) {
            // Returning early matters because beginWith needs at least one request to start a
            // chain.
            if (images.isEmpty()) return
            // The batches run one after another in a single chain
            var continuation: RemoteWorkContinuation =
                workManager.beginWith(buildWorkRequest(images.take(BATCH_SIZE)))

            // For 40 images, the first 16 start the chain and the remaining 24 become chunks of 16
            // and 8, giving three requests in order. Each request waits for a network connection.
            images.drop(BATCH_SIZE).chunked(BATCH_SIZE).forEach { chunk ->
                continuation = continuation.then(buildWorkRequest(chunk))
            }
            continuation.enqueue()
        }

        fun enqueueFiles(
            workManager: RemoteWorkManager,
            files: List<File>
        ) {
            if (files.isEmpty()) return

            // Unlike enqueueImages, each chunk here is an independent request with no network
            // constraint, so the batches may run in any order.
            files.chunked(BATCH_SIZE).forEach { chunk ->
                workManager.enqueue(
                    OneTimeWorkRequestBuilder<PersistenceCacheImagesWorker>()
                        .setInputData(
                            workDataOf(
                                DELETE_FLAG to true,
                                INPUT_FILES to chunk.map { it.absolutePath }.toTypedArray(),
                            )
                        )
                        .setBackoffCriteria(
                            BackoffPolicy.EXPONENTIAL,
                            60_000,
                            TimeUnit.SECONDS
                        )
                        .setInitialDelay(1, TimeUnit.SECONDS)
                        .build()
                )
            }
        }
    }
}
