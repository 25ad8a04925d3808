/*
 * Tests CatalogueSource against a MockWebServer and in-memory Room databases. A refresh load turns
 * the search filters into query parameters, maps the returned works and their marks, publishes the
 * total count, and stores the page under the request's cache key. Later loads with the same
 * SearchRequestModel are answered from that cache while the server returns 500; a changed model
 * finds nothing. Koin has to be started before any load, because the cache writes its list columns
 * through a Gson that it looks up there. tearDown stops Koin and closes the server and both
 * databases.
 */
package app.author.today.search_catalogue_impl

import android.app.Application
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.author.today.TestAccount
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.core_shared_entities.entity.enums.*
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.net.data.api.CatalogueApi
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.search_catalogue_impl.data.database.database.CatalogueDatabase
import app.author.today.search_catalogue_impl.data.paging.CatalogueSource
import app.author.today.user_use_cases_api.UserIsLoggedIn
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Only periods, sort orders and work formats hold two entries, because the filter test picks the
 * second entry of each; all other lists hold a single "any".
 */
internal val testEnums = SearchEnums(
    listOf(AccessEntity("any", "", "")), listOf(DownloadEntity("any", "", "")),
    listOf(LengthEntity("any", "", "")), listOf(DurationEntity("any", "", "")),
    listOf(PeriodEntity("0", "", ""), PeriodEntity("2", "", "")), listOf(PromoFragmentEntity("any", "", "")),
    listOf(RatingPeriodEntity("any", "", "")), listOf(SeriesStateEntity("any", "", "")),
    listOf(SeriesOrderEntity("any", "", "")),
    listOf(SortOrderEntity("popular", "", ""), SortOrderEntity("recent", "", "")),
    listOf(WorkFormEntity("any", "", "")), listOf(WorkStateEntity("any", "", "")),
    listOf(WorkFormatEntity("any", "", ""), WorkFormatEntity("audio", "", "")),
)

internal val testAccount = TestAccount()

/**
 * The catalogue is paged from the server with the filters as query parameters, and each page is
 * cached under its request's key, so the same request is answered from the cache when the server
 * fails, and another request is not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CataloguePagingTest {

    // Responses are queued with enqueue and served in that order, one per request.
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    // Both databases live only in memory, so every test starts with an empty cache.
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogueDatabase::class.java).build()
    private val libraryDb = Room.inMemoryDatabaseBuilder(context, UserLibraryDatabase::class.java).build()
    // The only mark that GetMarks knows, under id 1; every test work lists mark 1.
    private val fire = MarkEntity(1, "fire", "fire", emptyList())

    @Before
    fun setUp() {
        // The cache's list columns are written through the app's Gson.
        startKoin { modules(module { single { Gson() } }) }
        server.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
        db.close()
        libraryDb.close()
    }

    private val marks = object : GetMarks {
        override suspend fun getMarks() = mapOf(1 to fire)
        override suspend fun getWorkMarks(workId: Int) = emptyList<MarkEntity>()
        override suspend fun syncMarks() = emptyList<MarkEntity>()
    }

    // Each call builds a new source over the same DAOs, so a later source still sees the pages an
    // earlier one cached. The Retrofit Gson registers InstantGsonAdapter so that Instant fields
    // can be read.
    private fun source(model: SearchRequestModel, count: MutableStateFlow<Int?>, getMarks: GetMarks = marks) = CatalogueSource(
        catalogueApi = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()))
            .build().create(CatalogueApi::class.java),
        tooManyRequestsExecutor = TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
        searchRequestModel = model,
        atAccountManager = testAccount,
        cacheKeysDao = db.cacheKeysDao(),
        pageWithKeysDao = db.pageWithKeysDao(),
        worksWithPagesDao = db.worksWithPagesDao(),
        worksDao = db.worksDao(),
        userLibraryDao = libraryDb.getUserLibraryDao(),
        totalItemsCountDao = db.totalItemsCountDao(),
        totalItemsCountFlow = count,
        isLoggedIn = object : UserIsLoggedIn { override fun invoke() = true },
        getMarks = getMarks,
    )

    // Every work has genre 3, mark 1 and the same other fields; only the id and title vary.
    private fun work(id: Int) = """{"id":$id,"title":"Work $id","authorFIO":"A","authorUserName":"a","formEnum":"Story",
        "genreId":3,"tags":[],"status":"Free","format":"EBook","textLength":1000,"likeCount":5,"marks":[1]}"""

    // A refresh with key 2 and load size 40, which is why page and ps arrive as "2" and "40".
    private suspend fun load(model: SearchRequestModel, count: MutableStateFlow<Int?> = MutableStateFlow(0), getMarks: GetMarks = marks) =
        source(model, count, getMarks).load(LoadParams.Refresh(2, 40, false))

    @Test
    fun filtersMakeTheRequestAndItsPageIsCachedUnderItsKey() = runBlocking {
        val model = SearchRequestModel.create(
            testEnums, selectedGenre = CommonGenreItem(3, 1, "f", "f"),
            ignoredGenres = listOf(CommonGenreItem(7, 2, "h", "h"), CommonGenreItem(9, 3, "d", "d")),
            format = testEnums.workFormats[1], sorting = testEnums.recentSortOrder, upd = testEnums.periods[1],
            hideFinished = FilterType.Finished.values.last(), onlyDiscount = true, tag = "magic",
        )
        server.enqueue(MockResponse().setBody("""{"searchResults":[${work(11)},${work(12)}],"isLastPage":false,"realTotalCount":57}"""))
        val count = MutableStateFlow<Int?>(0)
        // An Error result rethrows its cause, so a failure shows the real exception instead of a
        // cast error.
        val page = load(model, count).also { if (it is LoadResult.Error) throw it.throwable } as LoadResult.Page
        val url = server.takeRequest().requestUrl!!
        // Values pair with names by position. Genre 3 becomes genreId; ignored genres 7 and 9 join
        // as "7,9"; the second period gives upd "2"; the audio format and the recent sort appear
        // by name. The remaining flags are whatever the model produces from the chosen options.
        assertEquals(
            listOf("2", "40", "3", "recent", "audio", "2", "7,9", "true", "magic", "true", "false", "true"),
            listOf("page", "ps", "genreId", "sorting", "format", "upd", "eg", "fnd", "tag", "disc", "rec", "marks").map { url.queryParameter(it) },
        )
        assertEquals(listOf(11, 12), page.data.map { it.workId })
        assertEquals(listOf(fire), page.data[0].marks)
        // From refresh key 2, the previous key is 1 and the next key is 3, because the response
        // said isLastPage false.
        assertEquals(1 to 3, page.prevKey to page.nextKey)
        // The response's realTotalCount is pushed into the flow that was passed in.
        assertEquals(57, count.value)

        // The server fails: the same request is served from its cached page, and paging goes on.
        server.enqueue(MockResponse().setResponseCode(500))
        val cachedCount = MutableStateFlow<Int?>(0)
        // A new flow starting at 0 shows that the count of 57 is restored from the cache, not
        // carried over from the first load.
        val cached = load(model, cachedCount) as LoadResult.Page
        assertEquals(listOf(11, 12), cached.data.map { it.workId })
        // The cached page keeps next key 3, so paging continues past it.
        assertEquals(3, cached.nextKey)
        assertEquals(57, cachedCount.value)

        // Another filter is another key, with nothing cached.
        server.enqueue(MockResponse().setResponseCode(500))
        // Changing the tag gives a different cache key; with the server failing and no cached
        // page, the load ends in Error.
        assertTrue(load(model.copy(tag = "other")) is LoadResult.Error)
    }

    @Test
    fun aPageWhoseMarksCannotBeReadIsServedFromTheCache() = runBlocking {
        val model = SearchRequestModel.create(testEnums)
        server.enqueue(MockResponse().setBody("""{"searchResults":[${work(11)}],"isLastPage":false,"realTotalCount":1}"""))
        // The first load succeeds and caches work 11.
        assertTrue(load(model) is LoadResult.Page)

        // The marks cannot be read: the cached page is shown, without marks.
        val noMarks = object : GetMarks by marks { override suspend fun getMarks(): Map<Int, MarkEntity> = throw IllegalStateException("no marks") }
        val cached = load(model, getMarks = noMarks) as LoadResult.Page
        assertEquals(listOf(11), cached.data.map { it.workId })
        // The failure to read marks still yields a cached Page rather than an Error, but its works
        // carry an empty mark list.
        assertEquals(emptyList<MarkEntity>(), cached.data[0].marks)
    }
}
