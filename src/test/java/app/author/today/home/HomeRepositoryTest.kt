/*
 * Builds a HomeRepositoryImpl over a local StubServer reached through Retrofit and OkHttp, with
 * in-memory Room DAOs and stub collaborators. The tests drive it through refreshHomeItems and the
 * flow from getHomeItems. An interceptor counts each request and can fail the next one, which lets
 * a test tell a cached answer (no new request) from a network one. Koin supplies an
 * OutdatedCacheCheck that never reports the cache as outdated, so the cache stays valid for the
 * whole test. Each test checks which HomeItemsResult comes next (Net, Cached or EmptyCache) and
 * which section titles it holds.
 */
package app.author.today.home

import androidx.room.Room
import app.author.today.TestAccount
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core.text.AtDateFormatter
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.core_shared_entities.entity.enums.*
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.home.data.cache.HomeCacheDatabase
import app.author.today.home.data.repository.HomeRepositoryImpl
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.domain.use_cases.GetHomeItems.HomeItemsResult
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.api.HomeApi
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_catalogue_impl.data.converters.SearchRequestModelConverterImpl
import app.author.today.settings_common_api.data.repository.DisplayWidgetsRepository
import app.author.today.you_are_interested_api.entity.InterestingWork
import app.author.today.you_are_interested_api.use_cases.GetInterestingWorks
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * The home feed: its sections come from the server and are cached; within the cache's time to live
 * a refresh (pull to refresh) shows the cached sections without a request, and a failed load is
 * retried on the next refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeRepositoryTest {

    private lateinit var server: StubServer
    /**
     * Incremented by the interceptor for each attempt, failed ones included.
     */
    private var requests = 0
    /**
     * One-shot: the interceptor clears it when it fails a request, so only the next request fails.
     */
    private var failNext = false
    /**
     * When set, the profile refresh throws, so a test can check that the feed still shows the
     * cache.
     */
    private var profileFails = false
    /**
     * Returned by GetInterestingWorks; a test fills it after the first load to add a section.
     */
    private val interesting = MutableStateFlow(emptyList<InterestingWork>())
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A signed-out account with user id -1 and an empty login.
     */
    private val account = TestAccount(-1, isLoggedIn = false, login = "")

    /**
     * Handed to the repository through GetSearchEnums. Each list holds one entry, except the three
     * periods and the two sort orders.
     */
    private val enums = SearchEnums(
        listOf(AccessEntity("any", "", "")), listOf(DownloadEntity("any", "", "")),
        listOf(LengthEntity("any", "", "")), listOf(DurationEntity("any", "", "")),
        listOf(PeriodEntity("0", "", ""), PeriodEntity("2", "", ""), PeriodEntity("3", "", "")),
        listOf(PromoFragmentEntity("any", "", "")), listOf(RatingPeriodEntity("any", "", "")),
        listOf(SeriesStateEntity("any", "", "")), listOf(SeriesOrderEntity("any", "", "")),
        listOf(SortOrderEntity("popular", "", ""), SortOrderEntity("recent", "", "")),
        listOf(WorkFormEntity("any", "", "")), listOf(WorkStateEntity("any", "", "")),
        listOf(WorkFormatEntity("any", "", "")),
    )

    @Before
    fun setUp() {
        server = StubServer.start()
        startKoin {
            modules(module {
                // isOutdated is always false, so any refresh in a test treats the cache as fresh;
                // the time-to-live case depends on this.
                single<OutdatedCacheCheck> { object : OutdatedCacheCheck { override fun isOutdated(updatedDate: Instant, now: Instant) = false } }
            })
        }
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun repository(): HomeRepositoryImpl {
        // The count happens before the failure check, so a failed request still counts: the retry
        // test expects 2 after one failure and one success.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            requests++
            if (failNext) {
                // Cleared before throwing, so the request after this one goes through.
                failNext = false
                throw IOException("offline")
            }
            chain.proceed(chain.request())
        }.build()
        // Registers the Instant adapter, so Instant fields in the server's JSON can be parsed.
        val gson = GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()
        val api = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson)).build().create(HomeApi::class.java)
        // No genres are known: every lookup returns empty or null.
        val genres = object : GenreRepository {
            override fun findGenresByIds(genreIds: List<Int>) = emptyList<CommonGenreItem>()
            override fun findGenreById(genreId: Int): CommonGenreItem? = null
            override fun findGenreByCode(genreCode: String): CommonGenreItem? = null
            override fun getAllGenres(filter: GenreRepository.Filter): List<GenreItem> = emptyList()
        }
        // Each call builds new in-memory databases, so repositories from separate calls share no
        // cache.
        return HomeRepositoryImpl(
            UserSharedPreferencesDelegate(account, context, BuildConfigData(1, "1"), "Home"),
            api,
            object : ProfileManager {
                // Throws only once profileFails is set; otherwise it returns no profile.
                override suspend fun refreshProfile(): Profile? = if (profileFails) throw IOException("offline") else null
                override fun observeProfile(): Flow<Profile?> = flowOf(null)
                override fun getProfile(): Profile? = null
            },
            account,
            AndroidResourceProvider(context),
            object : AppStateChecker {
                override suspend fun checkAppState() = AppState.Online
                override suspend fun checkWebsite(): Flow<AppState> = flowOf(AppState.Online)
                override suspend fun checkApi() = true
            },
            object : PreferencesSettingsManager {
                override suspend fun savePreferences(preferencesSettings: PreferencesSettings) = Unit
                override fun observePreferences(): Flow<PreferencesSettings> = emptyFlow()
                // Throws if a fetch is attempted.
                override suspend fun fetchPreferences(): PreferencesSettings = error("not signed in")
                override fun isWebPushEnabled() = true
            },
            object : StartDestinationDataManager {
                override fun saveWorkId(workId: Int) = Unit
                override fun getWorkId() = 0
            },
            object : GetInterestingWorks {
                override suspend fun getWorks() = interesting
            },
            Room.inMemoryDatabaseBuilder(context, UserLibraryDatabase::class.java).allowMainThreadQueries().build().getUserLibraryDao(),
            Room.inMemoryDatabaseBuilder(context, HomeCacheDatabase::class.java).allowMainThreadQueries().build().homeCacheDao(),
            TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
            SearchRequestModelConverterImpl(genres, account),
            object : UpdateSearchSettingsFromPreferences {
                override suspend fun invoke(model: SearchRequestModel) = model
            },
            object : UpdateExcludedGenresFromUserRestrictions {
                override suspend fun invoke(model: SearchRequestModel) = model
                override suspend fun refreshExcludedGenres(model: SearchRequestModel) = model
            },
            object : GetGenres { override suspend fun getGenres(withExcluded: Boolean) = emptyList<GenreItem>() },
            object : GetSearchEnums { override suspend fun getSearchEnums() = enums },
            object : DisplayWidgetsRepository {
                override val widgetsVisibleFlow = flowOf(true)
                override val isWidgetsVisible = true
                override fun setWidgetsVisible(isVisible: Boolean) = Unit
            },
            AtDateFormatter(context),
            false
        )
    }

    /**
     * Flattens a result to strings: book lists by title, messages as "message: " plus title,
     * anything else by toString. Results can then be compared by kind and order.
     */
    private fun HomeItemsResult.titles() = items.map {
        when (it) {
            is HomeItem.BooksList -> it.title
            is HomeItem.Message -> "message: ${it.title}"
            else -> it.toString()
        }
    }

    @Test
    fun sectionsFromServerAreCachedForTheirTimeToLive() = runBlocking {
        val repository = repository()
        // The flow is taken once and read after each refresh, so the second first() shows what
        // this same flow emits after the second refresh.
        val feed = repository.getHomeItems()

        repository.refreshHomeItems()
        val net = feed.first()
        assertTrue(net is HomeItemsResult.Net)
        val titles = net.titles()
        // The stub server's feed opens with a message titled Welcome.
        assertEquals("message: Welcome", titles.first())
        assertTrue(titles.containsAll(listOf(context.getString(R.string.most_popular_books_title), context.getString(R.string.hot_books_title))))
        // The whole feed took a single request.
        assertEquals(1, requests)

        // pulled again within the time to live: the same sections come from the cache, no request,
        // followed by the works the user was interested in since
        interesting.value = listOf(
            InterestingWork(7, Instant.fromEpochSeconds(0), "w7", null, "a", null, null, null, 10.0, true, false, false,
                WorkFormat.EBook, WorkPriceStatus.Sales)
        )
        // The second refresh, with the cache never outdated, is served without a request.
        repository.refreshHomeItems()
        val cached = feed.first()
        assertTrue(cached is HomeItemsResult.Cached)
        // The cached titles in the same order, plus one more section at the end built from the
        // interesting works; its single item is work 7.
        assertEquals(titles + context.getString(R.string.C), cached.titles())
        assertEquals(7, (cached.items.last() as HomeItem.BooksList).items.single().id)
        assertEquals(1, requests)
    }

    @Test
    fun failedLoadIsRetriedOnNextRefresh() = runBlocking {
        val repository = repository()
        // The first request fails, so refreshHomeItems throws and nothing is cached.
        failNext = true
        assertTrue(runCatching { repository.refreshHomeItems() }.isFailure)
        // EmptyCache: the failed load left no sections.
        assertTrue(repository.getHomeItems().first() is HomeItemsResult.EmptyCache)

        repository.refreshHomeItems()
        // Both attempts reached the interceptor: the failed one and this retry.
        assertEquals(2, requests)
        assertTrue(repository.getHomeItems().first() is HomeItemsResult.Net)
    }

    @Test
    fun cachedSectionsAreShownWhenTheProfileCannotBeRefreshed() = runBlocking {
        val repository = repository()
        repository.refreshHomeItems()
        val titles = repository.getHomeItems().first().titles()

        // From here the profile refresh throws. refreshHomeItems is called without runCatching, so
        // it must not throw, and the feed must still give the cached sections.
        profileFails = true
        repository.refreshHomeItems()
        val cached = repository.getHomeItems().first()
        assertTrue(cached is HomeItemsResult.Cached)
        assertEquals(titles, cached.titles())
    }
}
