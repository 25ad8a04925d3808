// Stand-ins that several rule tests give the app's code: an image loader that loads nothing, an account,
// and what every screen of the app takes from Koin.
package app.author.today

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.auth.AtAccountManager
import com.github.terrakok.cicerone.Cicerone
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Instant
import org.koin.core.module.Module

/** Loads no image. */
object NoImages : ImageLoader {
    /**
     * The builder block is never invoked, so no request options are evaluated.
     */
    override fun request(builder: ImageLoader.RequestBuilder.() -> Unit) {}
    override suspend fun loadBitmap(imageUrl: String?, width: Int, height: Int): Bitmap? = null
    override suspend fun loadAll(uriList: List<Pair<String?, File>>) {}
    override fun load(target: ImageView, uri: String?, fallback: Int, placeholder: Int, error: Int, withDownsample: Boolean) {}
    override suspend fun loadWithErrorCallback(imageUrl: String, onError: () -> Drawable?): Bitmap? = null
    override fun configureCacheFile(persistenceCacheFile: File, cacheIfUnExist: Boolean, builder: ImageLoader.RequestBuilder.() -> Unit) {}
    override fun clear(target: ImageView) {}
}

/** An account that stays as it is: its session is neither refreshed nor saved. */
class TestAccount(override val userId: Int = 7, override val isLoggedIn: Boolean = true, override val login: String = "reader") : AtAccountManager {
    /**
     * Starts at `isLoggedIn` and never changes, since `logout` does nothing.
     */
    override val loggedInFlow = MutableStateFlow(isLoggedIn)
    /**
     * Refresh always succeeds and changes no state.
     */
    override suspend fun refresh() = Result.success("")
    override suspend fun saveSession(login: String, token: String, userId: Int, authorizationCookie: Pair<String, Instant?>?, expires: Instant?) = Unit
    override fun logout() = Unit
}

/** What the app's base screens take from Koin: a router, messages, no images, no analytics, [resources]. */
fun Module.screenBasics(resources: ResourceProvider) {
    // One Cicerone serves both singles, so the router's commands go to the navigator holder
    // screens register with.
    val cicerone = Cicerone.create(AuthorTodayRouter())
    single { cicerone.router }
    single { cicerone.getNavigatorHolder() }
    single { MessageManagerHolder() }
    single<ImageLoader> { NoImages }
    // Analytics is reported as disabled, and every event is dropped.
    single<EventManager> {
        object : EventManager() {
            override val isEnabled = false
            override fun trackEvent(event: AuthorTodayEvent) = Unit
        }
    }
    single<ResourceProvider> { resources }
}
