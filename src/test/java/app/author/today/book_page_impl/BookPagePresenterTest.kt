/*
 * Builds BookPagePresenter over a real WorkDetailsRepositoryImpl, which calls StubServer through
 * Retrofit and stores details in an in-memory Room database. Like, library status, marks,
 * recommendations and the restriction check are objects steered by the mutable fields
 * `serverFails`, `hiddenTags` and `recommendations`. The view proxy appends each onState to
 * `states` and each showMessage text to `messages`, and content() reads the latest OnContent
 * state. open() sets the work id, attaches the view and idles until loading ends. idle()
 * alternates sleeping with draining the main looper so that background results posted there are
 * applied. Koin is started per test because the stored details' converters read Gson from it.
 */
package app.author.today.book_page_impl

import android.app.Application
import android.os.Looper
import androidx.room.Room
import app.author.today.TestAccount
import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.book_page_impl.data.WorkDetailsRepositoryImpl
import app.author.today.book_page_impl.domain.use_cases.DownloadWorkFileImpl
import app.author.today.book_page_impl.domain.use_cases.GetBookInfoImpl
import app.author.today.book_page_impl.domain.use_cases.UpdateBookInfoImpl
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.presenter.BookPagePresenter
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.core.gson.getGsonModule
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import app.author.today.hide_use_cases.domain.HideAuthors
import app.author.today.hide_use_cases.domain.HideSeries
import app.author.today.profile.data.ProfileManager
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import app.author.today.work_use_cases.domain.GetHiddenTagsForUser
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases_impl.domain.CheckWorkForRestrictionsImpl
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The book page: details and series loaded from the server, its error state, like and library status sent and shown, the work's hide row and marks, recommendations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookPagePresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = AndroidResourceProvider(app)
    private val server = StubServer.start()
    /**
     * Gson gets InstantGsonAdapter so that the Instant fields in server JSON can be parsed.
     */
    private val retrofit = Retrofit.Builder().baseUrl(server.baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()))
        .build()
    private val states = mutableListOf<BookPage.State>()
    private val messages = mutableListOf<String>()
    /**
     * Each accepted like's Boolean and each accepted status, in order; refused calls add nothing.
     */
    private val sent = mutableListOf<Any>()
    /**
     * When true, like and status return Result.failure and updateWorkMarks throws.
     */
    private var serverFails = false
    /**
     * Returned by GetHiddenTagsForUser to CheckWorkForRestrictionsImpl; a non-empty set can make
     * an otherwise loaded work end in an access error.
     */
    private var hiddenTags = emptySet<String>()
    private val recommended = WorkRecommendationEntity(7, "Next", listOf("Author"), 10.0, null, false, false, true, null, WorkFormat.EBook, WorkPriceStatus.Sales)
    /**
     * Read anew on every GetRecommendations.execute call. By default it emits Loading with no
     * items, then Loaded with `recommended`.
     */
    private var recommendations = flowOf(GetRecommendations.State.Loading to emptyList(), GetRecommendations.State.Loaded to listOf(recommended))

    private val account = TestAccount(0)

    /**
     * Only onState and showMessage are recorded. hashCode and equals give identity semantics, and
     * every other method returns null.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BookPage.View::class.java)) { proxy, m, args ->
        when (m.name) {
            "onState" -> states += args[0] as BookPage.State
            "showMessage" -> messages += args[0] as String
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === args[0]
        }
        null
    } as BookPage.View

    private val genre = CommonGenreItem(1, 1, "Fantasy", "fantasy")
    /**
     * Maps each id in the first argument equal to 1 to `genre` and drops the rest; for example,
     * [1, 5] gives [genre].
     */
    private val genres = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenreRepository::class.java)) { _, _, args ->
        (args[0] as List<*>).filter { it == genre.id }.map { genre }
    } as GenreRepository

    /**
     * getWorkForms gets a single form; every other EnumsRepository call gets an empty list.
     */
    private val enums = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnumsRepository::class.java)) { _, m, _ ->
        if (m.name == "getWorkForms") listOf(WorkFormEntity("any", "Any", "Any")) else emptyList<Any>()
    } as EnumsRepository
    /**
     * Every ProfileManager call returns null.
     */
    private val noProfile = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileManager::class.java)) { _, _, _ -> null } as ProfileManager
    /**
     * One proxy implementing both HideAuthors and HideSeries, cast to each when passed to the
     * presenter; every call returns Unit.
     */
    private val hiding = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HideAuthors::class.java, HideSeries::class.java)) { _, _, _ -> Unit }

    private val marks = listOf(MarkEntity(1, "Read later", "later", emptyList()))
    private val getMarks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GetMarks::class.java)) { _, _, _ -> marks } as GetMarks

    // The stored details' converters take the app's Gson from Koin.
    @Before
    fun setUp() {
        startKoin { modules(getGsonModule()) }
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Each call builds a new repository with its own in-memory database, so nothing stored by one
     * open is seen by the next.
     */
    private fun open(workId: Int): BookPagePresenter {
        val repository = WorkDetailsRepositoryImpl(
            retrofit.create(WorksApi::class.java), retrofit.create(WorkDetailsApi::class.java),
            retrofit.create(DownloadApi::class.java), retrofit.create(EnumsApi::class.java), app.contentResolver, enums, account, genres,
            Room.inMemoryDatabaseBuilder(app, WorkDetailsDatabase::class.java).build().workDetailsDao(), noProfile,
        )
        val presenter = BookPagePresenter(
            GetBookInfoImpl(repository), UpdateBookInfoImpl(repository),
            object : SetWorkLike {
                override suspend fun setWorkLike(workId: Int, isLiked: Boolean) =
                    if (serverFails) Result.failure(IllegalStateException()) else Result.success(Unit).also { sent += isLiked }
            },
            object : UpdateStatus {
                override suspend fun updateStatus(workId: Int, status: WorkLibraryStatus?) =
                    if (serverFails) Result.failure(IllegalStateException()) else Result.success(Unit).also { sent += status!! }
            },
            object : UpdateWorkMarks {
                // Marks fail by throwing rather than through Result. On success the given list is
                // echoed back.
                override suspend fun updateWorkMarks(workId: Int, marks: List<MarkEntity>) = if (serverFails) throw IllegalStateException() else marks
            },
            hiding as HideAuthors, hiding as HideSeries,
            DownloadWorkFileImpl(repository), account, AuthorTodayRouter(), resources, ExceptionMessageHandler(resources),
            object : GetRecommendations {
                override suspend fun execute(workId: Int) = recommendations
            },
            CheckWorkForRestrictionsImpl(
                object : GetHiddenGenresIdsForUser { override suspend fun getHiddenGenresIds() = Result.success(emptyList<Int>()) },
                object : GetHiddenTagsForUser { override suspend fun getHiddenTags() = hiddenTags },
                object : BlockOpenRestrictedWorks { override suspend fun blockOpenRestrictedWorks() = Result.success(true) },
            ),
            getMarks,
        )
        presenter.setup(workId, emptyMap())
        presenter.attachView(view)
        // Idles in rounds while the last state is still OnLoading, up to 20 rounds of roughly a
        // second each.
        repeat(20) { if (states.last() == BookPage.State.OnLoading) idle() } // the first load also opens the stored details
        return presenter
    }

    private fun idle() {
        // Twenty rounds of a 50 ms sleep followed by a looper drain, about one second per call.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Casts the latest state, so a test fails right here if it is not OnContent.
     */
    private fun content() = (states.last() as BookPage.State.OnContent).workDetails

    @Test
    fun detailsLoadFromTheServerAndAMissingOrHiddenWorkShowsTheError() {
        open(1)
        assertEquals(BookPage.State.OnLoading, states.first())
        assertEquals(1, content().id)
        assertTrue(content().title.isNotEmpty())
        // Relies on the server's data for work 1: a series previewing works 1 and 2, and genre id
        // 1 resolved through `genres`.
        assertEquals(listOf(1, 2), content().series!!.previews.map { it.id })
        assertEquals(listOf(genre), content().genres)
        assertEquals(marks, (states.last() as BookPage.State.OnContent).allMarks)

        states.clear()
        // An id the server does not know: loading starts, then ends in OnError.
        open(99999)
        assertEquals(BookPage.State.OnLoading, states.first())
        assertTrue(states.last() is BookPage.State.OnError)

        // Assumes work 1 carries the tag "north"; hiding it turns the loaded work into an
        // AccessError.
        hiddenTags = setOf("north")
        open(1)
        assertEquals(ErrorState.ErrorType.AccessError, (states.last() as BookPage.State.OnError).errorType)
    }

    @Test
    fun likeAndLibraryStatusAreSentAndShownOnlyWhenTheServerAccepts() {
        val presenter = open(1)
        val likes = content().likesCount
        // The like reaches SetWorkLike as true, and the count rises by one, only after the call
        // succeeds.
        presenter.handleEvent(BookPageEvent.OnLikesClicked)
        idle()
        assertEquals(listOf<Any>(true), sent)
        assertTrue(content().isLiked)
        assertEquals(likes + 1, content().likesCount)

        presenter.changeLibraryStatus(WorkLibraryStatus.Finished)
        idle()
        assertEquals(WorkLibraryStatus.Finished, content().inLibraryState)

        // Both requests are now refused, so the shown status stays Finished, the like stays on,
        // and each refusal adds one message.
        serverFails = true
        presenter.changeLibraryStatus(WorkLibraryStatus.Saved)
        presenter.handleEvent(BookPageEvent.OnLikesClicked)
        idle()
        assertEquals(WorkLibraryStatus.Finished, content().inLibraryState)
        assertTrue(content().isLiked)
        assertEquals(2, messages.size)
    }

    @Test
    fun theWorksHideRowIsItsDislikeStatusAndRefusedMarksKeepTheOldOnes() {
        val presenter = open(1)
        // Hiding the work shows it as Dislike, and unhiding returns it to None.
        presenter.handleEvent(BookPageEvent.OnUpdateHideSettingsForBook(true))
        idle()
        assertEquals(WorkLibraryStatus.Dislike, content().inLibraryState)
        presenter.handleEvent(BookPageEvent.OnUpdateHideSettingsForBook(false))
        idle()
        assertEquals(WorkLibraryStatus.None, content().inLibraryState)

        presenter.handleEvent(BookPageEvent.OnUpdateMarks(marks))
        idle()
        assertEquals(marks, content().marks)
        serverFails = true
        // The thrown refusal keeps the earlier marks and shows one message.
        presenter.handleEvent(BookPageEvent.OnUpdateMarks(emptyList<MarkEntity>()))
        idle()
        assertEquals(marks, content().marks)
        assertEquals(1, messages.size)
    }

    @Test
    fun recommendationsFollowTheDetailsAndAFailureKeepsTheItemsWithTheError() {
        val presenter = open(1)
        val loaded = (states.last() as BookPage.State.OnContent).recommendationsState as BookPage.RecommendationsState.OnContent
        assertEquals(listOf(recommended), loaded.items)
        assertEquals(null, loaded.errorMessage)

        // Emits Loading together with the item, then fails with IOException partway through the
        // flow.
        recommendations = flow {
            emit(GetRecommendations.State.Loading to listOf(recommended))
            throw java.io.IOException()
        }
        // A retry calls execute again, which now returns the failing flow assigned above; the kept
        // item and a non-null error message are expected together.
        presenter.handleEvent(BookPageEvent.OnRecommendationsRetryButtonClicked)
        idle()
        val failed = (states.last() as BookPage.State.OnContent).recommendationsState as BookPage.RecommendationsState.OnContent
        assertEquals(listOf(recommended), failed.items)
        assertTrue(failed.errorMessage != null)
    }
}
