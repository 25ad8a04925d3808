/*
 * Maps a site URI to a navigation Screen, hands it to the caller's goToScreen callback and reports
 * whether the URI was recognised. Recognition mostly uses AtUriHelper predicates and path
 * matchers, tested in a fixed order inside one when. The genre map built at construction is shared
 * by every catalogue lookup. A false result tells the caller to handle the URI some other way. It
 * comes from the else branch or from any exception thrown while parsing.
 */
package app.author.today.routing.uri

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import app.author.today.core.extensions.openAppSettings
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.flattenGenres
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.HomeFeature
import app.author.today.navigation.features.LibraryFeature
import app.author.today.navigation.features.PushSettingsFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.SettingsNavigatorFeature
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.routing.uri.AtUriHelper.Companion.matchesAnyPath
import app.author.today.routing.uri.AtUriHelper.Companion.matchesPath
import com.github.terrakok.cicerone.Screen
import io.github.aakira.napier.Napier

class UriRouter(
    private val atUriHelper: AtUriHelper,
    private val atAccountManager: AtAccountManager,
    private val context: Context,
    private val messageManagerHolder: MessageManagerHolder,
    genreParser: GenreParser,
) {

    /**
     * The genre tree is flattened once and keyed by code, so each catalogue URI resolves genres
     * with a map lookup. If two genres share a code, associateBy keeps the last one.
     */
    private val genreItems: Map<String, CommonGenreItem> = genreParser
        .getGenres()
        .flattenGenres()
        .associateBy { it.code }

    fun isAtUri(uri: Uri): Boolean {
        return AtUriHelper.isSiteUrl(uri)
    }

    /**
     * Returns true when the URI was handled, even if goToScreen was never called. That happens for
     * an already signed-in login link and for the app-settings link, which opens system settings
     * directly.
     */
    fun routeUri(
        uri: Uri,
        clearContainer: Boolean = true,
        goToScreen: (Screen) -> Unit,
    ): Boolean {
        try {
            val uriString = uri.toString()

            // The first true condition wins. A URI that satisfies several checks is routed by the
            // earliest one, so reordering branches can change where such a URI goes.
            when {
                uri.matchesAnyPath(
                    "account/login",
                    "account/register",
                ) -> {
                    // When the user is already signed in, the auth screen is skipped. The URI
                    // still counts as handled, so UriRouterWrapper will not fall back to a web
                    // view.
                    if (atAccountManager.isLoggedIn) {
                        return true
                    }

                    val goAuth = AuthorizationFeature.create().load()
                    goToScreen.invoke(goAuth)
                }

                atUriHelper.isWorkUrl(uriString) -> {
                    val workId = atUriHelper.parseWorkId(uriString)
                    val filters = atUriHelper.filterQueryParams(uri)

                    val goBookPage = BookPageFeature.create(
                        workId = workId,
                        queryParams = filters,
                        clearContainer = clearContainer
                    ).load()

                    goToScreen.invoke(goBookPage)
                }

                atUriHelper.isReaderUrl(uriString) -> {
                    val (workId, commentId) = atUriHelper.parseReaderIds(uriString)
                    // The tts flag defaults to false when the query parameter is absent.
                    val tts = uri.getBooleanQueryParameter("tts", false)
                    val goReader = ReaderFeature.create(workId, commentId, ttsAutoStart = tts).load()
                    goToScreen.invoke(goReader)
                }

                atUriHelper.isListenUrl(uriString) -> {
                    val audioId = atUriHelper.parseListenId(uriString)
                    val goPlayer = AudiobookPlayerFeature.create(workId = audioId).load()
                    goToScreen.invoke(goPlayer)
                }

                uri.matchesPath("android/system/app-settings") -> {
                    // Opens this app's system settings from context. Whatever the callback
                    // receives is forwarded to the message manager.
                    context.openAppSettings {
                        messageManagerHolder.postMessage(it, true, 1L)
                    }
                }

                uri.matchesPath("sync-settings") -> {
                    val features = SettingsNavigatorFeature.create(clearContainer).load()
                    goToScreen.invoke(features)
                }

                uri.matchesPath("account/notifications") -> {
                    val goPushSettings = PushSettingsFeature.get().load()
                    goToScreen.invoke(goPushSettings)
                }

                atUriHelper.isCatalogUrl(uriString) -> {
                    val request = atUriHelper.buildSearchRequest(uriString, genreItems, atAccountManager.userId)
                    val goSearch = CatalogueFeature.create(
                        searchMode = SearchMode.SEARCH,
                        searchModel = request,
                        clearContainer = clearContainer
                    ).load()
                    goToScreen.invoke(goSearch)
                }

                // Uri equality compares full string forms, so only the exact bare site URL goes
                // home. Any extra path or query makes this false.
                uri == PathBuilder.buildSiteUrl("").toUri() -> {
                    val goHome = HomeFeature.create(clearContainer = clearContainer).load()
                    goToScreen.invoke(goHome)
                }

                atUriHelper.isProfileUrl(uri) -> {
                    val goLibrary = LibraryFeature.create().load()
                    goToScreen.invoke(goLibrary)
                }

                else -> return false
            }

            // Every branch that reaches here counts as handled.
            return true
        } catch (e: Exception) {
            // The exception is logged and reported as unhandled, so the caller falls back as it
            // would for an unknown URI.
            Napier.e("", e)
            return false
        }
    }

}
