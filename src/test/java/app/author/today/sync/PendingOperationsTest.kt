/*
 * Tests that pending operations given to PendingOperationsExecutor while the device is offline are
 * queued in WorkManager and wait for a connected network. setUp builds a WorkManager that runs on
 * one background thread, installs it as the delegate that WorkManager.getInstance returns, and
 * then removes the active network. The test enqueues two progress updates for one work, one for
 * another work and a reading-stats sync. It then reads each request's WorkInfo by tag and its
 * stored WorkSpec from the WorkManager database. tearDown clears the delegate so the next test
 * builds its own instance.
 */
package app.author.today.sync

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import app.author.today.sync.model.PendingOperationModel
import app.author.today.sync.pending.PendingOperationsExecutor
import app.author.today.sync.pending.SyncReadingStatsWorker
import app.author.today.sync.pending.UpdateProgressWorker
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Operations made offline wait in WorkManager for a network; a newer progress of a work replaces the queued one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PendingOperationsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var workManager: WorkManager
    /**
     * One thread serves as both the WorkManager executor and its task executor, and spec() submits
     * to it as well. A database read therefore runs after the enqueue work submitted before it.
     */
    private val background = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        val configuration = Configuration.Builder().setExecutor(background).setTaskExecutor(background).build()
        // a fresh in-memory WorkManager for this test, whatever other tests set up
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(background), true))
        workManager = WorkManager.getInstance(context)
        // offline
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /**
     * Only the last argument, the chapter progress, varies. The test reads it back from the queued
     * request's input data to tell the two updates for one work apart.
     */
    private fun progress(workId: Int, chapterProgress: Double) =
        PendingOperationModel.UpdateProgress(WorkProgressOutputDataNet(workId, 11, 0.5, chapterProgress))

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    /**
     * The DAO read runs on the background thread, and get() blocks the test until the row is
     * returned.
     */
    private fun spec(info: WorkInfo): WorkSpec =
        background.submit<WorkSpec> {
            (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(info.id.toString())
        }.get()

    /**
     * getWorkInfosByTag returns a future, and get() waits for the WorkInfo list.
     */
    private fun infos(tag: String): List<WorkInfo> = workManager.getWorkInfosByTag(tag).get()

    @Test
    fun offlineOperationsAreStoredUntilANetworkComesAndTheLatestProgressOfAWorkWins() {
        val executor = PendingOperationsExecutor(RemoteWorkManager.getInstance(context))
        // Both updates target work 42, and the later one, with progress 0.7, is expected to
        // replace the earlier one, with 0.1.
        executor.execute(progress(42, 0.1))
        executor.execute(progress(42, 0.7))
        executor.execute(progress(7, 0.3))
        executor.execute(PendingOperationModel.SyncReadingStats)

        val work42 = infos("app.author.today.sync.pending.UpdateProgressTag42")
        // Replacing a request cancels the earlier one rather than deleting it, so the tag holds
        // one CANCELLED and one ENQUEUED request.
        assertEquals(setOf(WorkInfo.State.CANCELLED, WorkInfo.State.ENQUEUED), work42.map { it.state }.toSet())
        val queued = spec(work42.single { it.state == WorkInfo.State.ENQUEUED })
        assertEquals(UpdateProgressWorker::class.java.name, queued.workerClassName)
        assertEquals(0.7, queued.input.getDouble("app.author.today.sync.pending.ChapterProgressTag", -1.0), 0.0)
        // The request stays ENQUEUED because it needs a connected network and the shadow reports
        // none.
        assertEquals(NetworkType.CONNECTED, queued.constraints.requiredNetworkType)
        // Work 7 has its own tag, so the two updates for work 42 do not cancel its request.
        assertEquals(WorkInfo.State.ENQUEUED, infos("app.author.today.sync.pending.UpdateProgressTag7").single().state)
        // SyncReadingStats produces exactly one request under its own tag, and it runs
        // SyncReadingStatsWorker.
        val stats = spec(infos("app.author.today.sync.data.pending.ReadingStatsSyncTag").single())
        assertEquals(SyncReadingStatsWorker::class.java.name, stats.workerClassName)
        assertEquals(WorkInfo.State.ENQUEUED, stats.state)
    }
}
