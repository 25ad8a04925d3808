/*
 * A background worker uploads a reader's progress in a work to the server. It reads the work id,
 * chapter id and both progress values from its input data, and fails when any is missing or no
 * user is logged in. When the locally stored last-read time is missing or older than a
 * remote-config interval, it asks the server for that work's meta info and stops with success if
 * the local time is missing or the server's time is later. Otherwise it sends progress through the
 * reader or player API, chosen by the work's stored format, then saves the current time, converted
 * to server time, as the local last-read time.
 */
package app.author.today.sync.pending

import android.content.Context
import androidx.work.WorkerParameters
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.core.extensions.now
import app.author.today.core_remote_config.GetRemoteConfigLong
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.api.PlayerApi
import app.author.today.net.data.api.ReaderApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.use_cases.LocalTimeToServer
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import org.koin.core.KoinComponent
import org.koin.core.inject

class UpdateProgressWorker(appContext: Context, workerParams: WorkerParameters) :
    BaseWorker(appContext, workerParams), KoinComponent {
    companion object {}

    private val worksApi by inject<WorksApi>()
    private val readerApi by inject<ReaderApi>()
    private val playerApi by inject<PlayerApi>()
    private val userLibraryDao by inject<UserLibraryDao>()
    private val accountManager by inject<AtAccountManager>()
    /**
     * The interval is in seconds and is read again on every run.
     */
    private val remoteConfigInterval =
        GetRemoteConfigLong("send_progress_without_check_last_read_time_interval")
    private val localTimeToServer by inject<LocalTimeToServer>()

    override suspend fun doWork(): Result {
        return try {
            val workId = inputData.getInt("app.author.today.sync.pending.WorkIdTag", -1)
            val chapterId = inputData.getInt("app.author.today.sync.pending.ChapterIdTag", -1)
            val workProgress = inputData.getDouble("app.author.today.sync.pending.WorkProgressTag", -1.0)
            val chapterProgress =
                inputData.getDouble("app.author.today.sync.pending.ChapterProgressTag", -1.0)

            // -1 is the default for a missing key, so a real value of -1 or -1.0 is also treated
            // as missing.
            if (workId == -1 ||
                chapterId == -1 ||
                workProgress == -1.0 ||
                chapterProgress == -1.0 ||
                !accountManager.isLoggedIn
            ) {
                return Result.failure()
            }

            val workMetaInfo = userLibraryDao.getWorkInfo(workId, accountManager.userId)
            val lastReadTime = workMetaInfo?.lastReadTime
            val interval = remoteConfigInterval()
            // With an interval of 300 and a local last-read time of 10:00:00, a run at 10:03
            // uploads without asking the server, while a run at 10:06 checks the server first.
            if (lastReadTime == null || now() > lastReadTime.plus(interval, DateTimeUnit.SECOND)) {
                val metaInfo = worksApi.getMetaInfo(workId).call()
                val serverLastReadTime = metaInfo?.lastReadTime
                if (lastReadTime == null || (serverLastReadTime != null && serverLastReadTime > lastReadTime)) {
                    return Result.success()
                }
            }

            // The row cannot be null here: a null row gives a null last-read time, which has
            // already returned success.
            val workFormat = workMetaInfo!!.format.dbToWorkFormat()
            when (workFormat) {
                WorkFormat.EBook ->
                    readerApi.updateProgress(
                        WorkProgressOutputDataNet(workId, chapterId, workProgress, chapterProgress)
                    ).call()
                WorkFormat.Audiobook ->
                    playerApi.updateProgress(
                        WorkProgressOutputDataNet(workId, chapterId, workProgress, chapterProgress)
                    ).call()
                WorkFormat.Any -> {
                    Napier.e("Unknown work format")
                    return Result.failure()
                }
            }

            // Saving a fresh last-read time lets runs within the next interval skip the server
            // check.
            val updatedWorkMetaInfo =
                workMetaInfo.copy(lastReadTime = localTimeToServer.toServerTime(now()))
            userLibraryDao.insert(updatedWorkMetaInfo)
            Result.success()
        } catch (e: CancellationException) {
            // Cancellation is reported as failure instead of being rethrown.
            return Result.failure()
        } catch (throwable: Exception) {
            Napier.e("", throwable)
            // Any other exception is logged, then turned into a result by toWorkResult.
            throwable.toWorkResult()
        }
    }
}
