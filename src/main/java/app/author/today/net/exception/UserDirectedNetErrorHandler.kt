/*
 * Adjusts the default network error messages so that a ServerError.NotFound shows a specific
 * string resource; every other throwable gets the inherited handling.
 */
package app.author.today.net.exception

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R

class UserDirectedNetErrorHandler(resourceProvider: ResourceProvider) : DefaultNetErrorHandler(resourceProvider) {

    override fun tryHandleException(throwable: Throwable) = when(throwable) {
        is ServerError.NotFound -> resourceProvider.getString(R.string.F)
        else -> super.tryHandleException(throwable)
    }
}
