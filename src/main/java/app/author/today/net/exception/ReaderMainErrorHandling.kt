/*
 * Reader-specific handler that prefers the server's own message for authorization and
 * internal-server errors, and maps work legal restrictions to their own resource string.
 */
package app.author.today.net.exception

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R
import app.author.today.work_use_cases.data.errors.WorkLawRestrictedException

class ReaderMainErrorHandling(
	resourceProvider: ResourceProvider,
	
	) : DefaultNetErrorHandler(resourceProvider) {
	/**
	 * For the three server-error types, a null message falls back to default handling. Any type
	 * not listed here also goes to super.
	 */
	override fun tryHandleException(throwable: Throwable): String? = when (throwable) {
        is ServerError.AuthorizationRequired -> throwable.message ?: super.tryHandleException(throwable)
		is ServerError.NotFoundInternalServerError,
		is ServerError.ForbiddenInternalServerError -> throwable.message ?: super.tryHandleException(throwable)
        is WorkLawRestrictedException -> resourceProvider.getString(R.string.b)
		else -> super.tryHandleException(throwable)
	}
}
