/*
 * Returns a dedicated resource string for InternalServerError and defers every other throwable to
 * the DefaultNetErrorHandler handling.
 */
package app.author.today.net.exception

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R

class MarksErrorHandler(
	resourceProvider: ResourceProvider,
	
	) : DefaultNetErrorHandler(resourceProvider) {
	/**
	 * This matches only the exact InternalServerError class. Its sibling subtypes
	 * ForbiddenInternalServerError and NotFoundInternalServerError fall through to super.
	 */
	override fun tryHandleException(throwable: Throwable): String? = (if (throwable is ServerError.InternalServerError) {
        resourceProvider.getString(R.string.z)
	} else null) ?: super.tryHandleException(throwable)
}
