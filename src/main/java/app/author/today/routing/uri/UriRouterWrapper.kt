/*
 * Routes a URI either inside the app or out to another app. Site URIs go through UriRouter, which
 * navigates on the AuthorTodayRouter. A site URI that UriRouter cannot handle opens in an in-app
 * web view instead.
 */
package app.author.today.routing.uri

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.navigation.features.WebViewFeature

class UriRouterWrapper(
    private val uriRouter: UriRouter,
    private val router: AuthorTodayRouter,
    private val context: Context
) {

    fun route(uri: Uri, clearContainer: Boolean = true) {
        val uriString = uri.toString()
        when {
            uriRouter.isAtUri(uri) -> {
                val routed = uriRouter.routeUri(uri, clearContainer) { router.navigateTo(it) }
                if (!routed) {
                    val goWeb = WebViewFeature.create(uriString).load()
                    router.navigateTo(goWeb)
                }
            }

            else -> {
                // Non-site URIs go to whatever activity handles ACTION_VIEW. NEW_TASK is needed
                // because a plain Context may not be an Activity. If no activity matches, the
                // exception is swallowed and nothing happens.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
                val chooserIntent = intent

                try {
                    context.startActivity(chooserIntent)
                } catch (ignored: ActivityNotFoundException) {
                }
            }
        }
    }

}
