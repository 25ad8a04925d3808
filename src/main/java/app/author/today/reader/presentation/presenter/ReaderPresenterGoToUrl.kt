/*
 * Opens a tapped link: site URLs go through the URI router into in-app navigation, falling back to
 * onUrlClick when routing fails; other URLs open in a Chrome tab.
 */
package app.author.today.reader.presentation.presenter

import android.net.Uri
import app.author.today.routing.uri.AtUriHelper

internal suspend fun goToUrl(
    uri: Uri,
    presenter: ReaderPresenter,
) {
    if (AtUriHelper.isSiteUrl(uri)) {
        val success = presenter.uriRouter.routeUri(uri) {
            presenter.router.navigateTo(it)
        }
        if (!success) {
            presenter.onUrlClick(uri)
        }
    } else {
        presenter.viewState.openChromeTab(uri)
    }
}
