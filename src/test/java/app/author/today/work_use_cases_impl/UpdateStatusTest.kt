/*
 * Drives UpdateStatusImpl through an in-memory status store and ResetDownloadSettingsIfNeedImpl
 * over in-memory audio download settings. Work meta info takes the one network path: WorksApi is a
 * Retrofit client of a local StubServer. The single test walks its cases in order, so each step
 * sees the maps the earlier steps left behind. A Reading status keeps a work's settings, a failed
 * store returns failure and keeps them, and a stored Dislike or a null status drops them.
 */
package app.author.today.work_use_cases_impl

import android.app.Application
import app.author.today.converter.netToDomain
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.call
import app.author.today.work_use_cases.data.WorkStatusRepository
import app.author.today.work_use_cases_impl.data.contract.DownloadSettingsRepository
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository
import app.author.today.work_use_cases_impl.domain.ResetDownloadSettingsIfNeedImpl
import app.author.today.work_use_cases_impl.domain.UpdateStatusImpl
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** A library status change: stored first; a dislike or removal then drops the work's audio download settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateStatusTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own server and fresh
     * maps.
     */
    private val server = StubServer.start()
    /**
     * The Instant adapter lets Gson read kotlinx Instant fields of the server's responses.
     */
    private val worksApi = Retrofit.Builder().baseUrl(server.baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()))
        .build().create(WorksApi::class.java)
    private val stored = mutableMapOf<Int, WorkLibraryStatus>()
    /**
     * Both works start with a setting, so a removal shows up as a missing key.
     */
    private val downloads = mutableMapOf(1 to AudioBookDownloadOptions.DownloadUnlistened, 2 to AudioBookDownloadOptions.DownloadUnlistened)
    private var storeFails = false

    private val statusRepository = object : WorkStatusRepository {
        // While storeFails is set nothing is recorded and a failure is returned.
        override suspend fun setStatus(workId: Int, workLibraryStatus: WorkLibraryStatus) =
            if (storeFails) Result.failure(IllegalStateException()) else Result.success(Unit).also { stored[workId] = workLibraryStatus }
        override suspend fun getStatus(workId: Int) = Result.success(stored[workId])
    }

    private val settings = object : DownloadSettingsRepository {
        // Ids with no setting are left out rather than paired with null.
        override suspend fun loadSettings(workIds: List<Int>) = workIds.mapNotNull { id -> downloads[id]?.let { id to it } }
        override suspend fun saveSettings(settings: List<Pair<Int, AudioBookDownloadOptions>>) { downloads.putAll(settings) }
        override suspend fun deleteSettings(workIds: List<Int>): List<Int> { workIds.forEach(downloads::remove); return emptyList() }
    }

    private val metaInfos = object : WorkMetaInfoRepository {
        // The !! turns a missing meta info into a NullPointerException, failing the call.
        override suspend fun getWorkMetaInfo(workIds: List<Int>): List<WorkMetaInfo> = workIds.map { getWorkMetaInfo(it)!! }
        override suspend fun getWorkMetaInfo(workId: Int) = worksApi.getMetaInfo(workId).call()?.netToDomain()
        override suspend fun updateWorkInfo(workId: Int) = Unit
        // error() throws IllegalStateException, so any use of the flow would fail the test.
        override suspend fun getWorkMetaInfoFlow(workId: Int): Flow<WorkMetaInfo> = error("not used")
    }

    private val updateStatus = UpdateStatusImpl(
        statusRepository,
        ResetDownloadSettingsIfNeedImpl(settings, metaInfos, MessageManagerHolder(), AndroidResourceProvider(RuntimeEnvironment.getApplication())),
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun dislikeOrRemovalDropsDownloadSettingsWhileOtherStatusesAndFailedStoresKeepThem() = runBlocking {
        // Reading is stored but leaves work 2's setting in place.
        assertTrue(updateStatus.updateStatus(2, WorkLibraryStatus.Reading).isSuccess)
        assertEquals(AudioBookDownloadOptions.DownloadUnlistened, downloads[2])

        storeFails = true
        // With the store failing, the Dislike gives a failure and work 1 keeps its setting.
        assertTrue(updateStatus.updateStatus(1, WorkLibraryStatus.Dislike).isFailure)
        assertEquals(AudioBookDownloadOptions.DownloadUnlistened, downloads[1])

        storeFails = false
        // Once stored, the Dislike removes work 1's setting.
        assertTrue(updateStatus.updateStatus(1, WorkLibraryStatus.Dislike).isSuccess)
        assertEquals(WorkLibraryStatus.Dislike, stored[1])
        assertEquals(null, downloads[1])

        // A null status is stored as None and, like Dislike, removes work 2's setting.
        assertTrue(updateStatus.updateStatus(2, null).isSuccess)
        assertEquals(WorkLibraryStatus.None, stored[2])
        assertEquals(null, downloads[2])
    }
}
