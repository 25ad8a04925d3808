package app.author.today.book_page_impl

import android.app.Application
import app.author.today.R as RootR
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.book_page_api.presentation.BookPageScreenFactory
import app.author.today.book_page_impl.data.WorkDetailsRepositoryImpl
import app.author.today.book_page_impl.domain.use_cases.DownloadWorkFileImpl
import app.author.today.book_page_impl.domain.use_cases.GetBookInfoImpl
import app.author.today.book_page_impl.domain.use_cases.UpdateBookInfoImpl
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.featuretoggles.featuresimpl.LibraryStatusesRepresentationsImpl
import app.author.today.featuretoggles.providers.LibraryStatusPresentationProviderImpl
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import app.author.today.routing.uri.UriRouterWrapper
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import app.author.today.work_use_cases.domain.GetHiddenTagsForUser
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases_impl.domain.CheckWorkForRestrictionsImpl
import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import com.google.gson.GsonBuilder
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The book page screen, as the screen factory builds it, opens a work from the stand-in server and shows its title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookPageScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer.start()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private val account = object : AtAccountManager {
        override val userId = 0
        override val isLoggedIn = true
        override val login = "reader"
        override val loggedInFlow = MutableStateFlow(true)
        override suspend fun refresh() = Result.success("")
        override suspend fun saveSession(login: String, token: String, userId: Int, authorizationCookie: Pair<String, Instant?>?, expires: Instant?) = Unit
        override fun logout() = Unit
    }

    init {
        stopKoin()
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()))
            .build()
        val resources = AndroidResourceProvider(app)
        val router = AuthorTodayRouter()
        val repository = WorkDetailsRepositoryImpl(
            retrofit.create(WorksApi::class.java), retrofit.create(WorkDetailsApi::class.java),
            retrofit.create(DownloadApi::class.java), retrofit.create(EnumsApi::class.java), app.contentResolver,
            stub<EnumsRepository> { emptyList<Any>() }, account, stub<GenreRepository> { emptyList<Any>() },
        )
        startKoin {
            modules(bookPageAppModule, module(override = true) {
                factory<app.author.today.book_page_api.domain.use_case.GetBookInfo> { GetBookInfoImpl(repository) }
                factory<app.author.today.book_page_api.domain.use_case.UpdateBookInfo> { UpdateBookInfoImpl(repository) }
                factory<app.author.today.book_page_impl.domain.use_cases.contract.DownloadWorkFile> { DownloadWorkFileImpl(repository) }
                factory<GetRecommendations> { object : GetRecommendations { override suspend fun execute(workId: Int) = emptyFlow<Pair<GetRecommendations.State, List<app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity>>>() } }
                factory<SetWorkLike> { object : SetWorkLike { override suspend fun setWorkLike(workId: Int, isLiked: Boolean) = Result.success(Unit) } }
                factory<UpdateStatus> { object : UpdateStatus { override suspend fun updateStatus(workId: Int, status: app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus?) = Result.success(Unit) } }
                factory<CheckWorkForRestrictions> {
                    CheckWorkForRestrictionsImpl(
                        object : GetHiddenGenresIdsForUser { override suspend fun getHiddenGenresIds() = Result.success(emptyList<Int>()) },
                        object : GetHiddenTagsForUser { override suspend fun getHiddenTags() = emptySet<String>() },
                        object : BlockOpenRestrictedWorks { override suspend fun blockOpenRestrictedWorks() = Result.success(true) },
                    )
                }
                single<AtAccountManager> { account }
                single { router }
                single<ResourceProvider> { resources }
                single(defaultNetErrorHandlerQualifier) { ExceptionMessageHandler(resources) }
                single { ErrorState.Factory(resources) }
                single { MessageManagerHolder() }
                single<ImageLoader> { stub() }
                single<WorkCoverFile> { WorkCoverFile { File(app.cacheDir, "cover$it") } }
                single<LibraryStatusPresentationProvider> { LibraryStatusPresentationProviderImpl(resources, LibraryStatusesRepresentationsImpl()) }
                single<AuthorTodayModeManager> { stub() }
                single { SpannableWithInternalLinksFactory(UriRouterWrapper(UriRouter(AtUriHelper(stub<ProfileManager>()), account, app, get(), stub<GenreParser> { emptyList<Any>() }), router, app)) }
                single<DiInterestingWorksModuleProvider> { DiInterestingWorksModuleProvider { module { } } }
                single<EventManager> {
                    object : EventManager() {
                        override val isEnabled = false
                        override fun trackEvent(event: AuthorTodayEvent) = Unit
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theScreenFromTheFactoryShowsTheWorksTitle() {
        val screen = KoinContextHandler.get().get<BookPageScreenFactory>().createScreen(1, emptyMap(), false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(RootR.style.AppTheme)
        }.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, screen.createFragment(FragmentFactory()))
            .commitNow()
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val content = activity.findViewById<View>(android.R.id.content)
        assertTrue(texts(content).toString(), texts(content).any { it.toString() == "The Ice Crown" })
    }
}
