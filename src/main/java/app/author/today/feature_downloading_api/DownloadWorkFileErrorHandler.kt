/*
 * Turns download failures into user-facing text by checking a few specific cases before falling
 * back to the general network error handler. A cancelled download maps to a fixed localized
 * string. Three server error kinds show the exception's own message when it has one. Any other
 * throwable goes straight to the parent class, which supplies the resource provider used here.
 */
package app.author.today.feature_downloading_api

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.exception.DefaultNetErrorHandler
import app.author.today.net.exception.ServerError

class DownloadWorkFileErrorHandler internal constructor(
    resourceProvider: ResourceProvider
) : DefaultNetErrorHandler(resourceProvider) {

    override fun tryHandleException(throwable: Throwable): String?
        = when (throwable) {
                is CancelDownloadingFileException -> {
                    resourceProvider.getString(R.string.msg_downloading_cancelled)
                }
                is ServerError.NotFound,
                is ServerError.NotFoundInternalServerError,
                is ServerError.InternalServerError -> {
                    // A null message falls through to the parent handler, so these errors still
                    // produce its default text.
                    throwable.message ?: super.tryHandleException(throwable)
                }
                else -> super.tryHandleException(throwable)
            }
}
