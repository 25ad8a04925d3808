/*
 * Sealed hierarchy of typed server failures. Each one carries the server's message and the call
 * string it relates to, and some carry extra data such as field errors, an HTTP code or rate-limit
 * values. Because the class is sealed, code that switches on it with when, such as
 * getErrorMessage, must cover every subtype.
 */
package app.author.today.net.exception

sealed class ServerError(message: String, val call: String) : Exception(message) {
	/**
	 * Prefixes the call to the base message; for example, call "login" with message "Bad" yields
	 * "login: Bad". getErrorMessage reads message, not this method, so it never shows the prefix.
	 */
	override fun getLocalizedMessage(): String? = "$call: ${super.getLocalizedMessage()}"
	class AccessOnlyForFriends(message: String, call: String) : ServerError(message, call)
	class ChapterIsDraft(message: String, call: String) : ServerError(message, call)
	class EmailIsNotAccepted(message: String, call: String) : ServerError(message, call)

	class InvalidAuthorizationScheme(message: String, call: String) : ServerError(message, call)

	class InvalidToken(message: String, call: String) : ServerError(message, call)
	class ExpiredToken(message: String, call: String) : ServerError(message, call)

	class UserIsDeleted(message: String, call: String) : ServerError(message, call)
	class UserIsBanned(message: String, call: String) : ServerError(message, call)
	class UserEmailNotConfirmed(message: String, call: String) : ServerError(message, call)
	class UserAccountIsDisabled(message: String, call: String) : ServerError(message, call)
	class SalesSuspended(message: String, call: String) : ServerError(message, call)
	class SecretKeyNotFound(message: String, call: String) : ServerError(message, call)
	class PurchaseRequired(message: String, call: String) : ServerError(message, call)
	/**
	 * This is the only plain subtype that accepts a null message, which becomes an empty string.
	 */
	class ServerIsUnavailable(message: String?, call: String) : ServerError(message.orEmpty(), call)
	class UserEmailAlreadyInUse(message: String, call: String) : ServerError(message, call)
	class InvalidUsernameOrPassword(message: String, call: String) : ServerError(message, call)
	/**
	 * invalidFields maps each field name to its list of error texts.
	 */
	class InvalidRequestFields(
		message: String,
		val invalidFields: Map<String, List<String>>,
		call: String,
	) : ServerError(message, call) {
		companion object {
			/**
			 * Builds the error with an empty field map, for cases where no per-field detail is
			 * available.
			 */
			fun default(message: String, call: String): InvalidRequestFields = ServerError.InvalidRequestFields(message, emptyMap(), call)
		}
	}

	class ToManyIds(message: String, call: String) : ServerError(message, call)
	class InvalidLocalTime(message: String, call: String) : ServerError(message, call)
	/**
	 * Redeclares message as a non-null String, so callers can read it without a null check.
	 */
	class VersionIsUnsupported(
		override val message: String,
		call: String,
	) : ServerError(message, call)

	class AccessOnlyForSubscribers(message: String, call: String) : ServerError(message, call)
	class UnsupportedWorkFormat(message: String, call: String) : ServerError(message, call)
	class WorkDownloadTemporarilyUnavailable(message: String, call: String) : ServerError(message, call)
	class WorkDownloadMaxSize(message: String, call: String) : ServerError(message, call)
	/**
	 * The message is composed from the code and the text; for example, httpCode 502 with a null
	 * message gives "502:\n".
	 */
	class UndefinedServerError(message: String?, val httpCode: Int, call: String) : ServerError("$httpCode:\n${message.orEmpty()}", call)
	class NotFound(message: String, call: String) : ServerError(message, call)
	class ForbiddenInternalServerError(message: String, call: String) : ServerError(message, call)
	class NotFoundInternalServerError(message: String, call: String) : ServerError(message, call)
	class InternalServerError(message: String, call: String) : ServerError(message, call)
	class AuthorizationRequired(message: String, call: String) : ServerError(message, call)

	class ApiAuthorizationRequired(message: String, call: String) : ServerError(message, call)

	class TooManyRequests(
		message: String,
		val rateLimit: Int,
		val period: String,
		val retryAfter: Int,
		call: String,
	) : ServerError(message, call) {
		companion object {
			fun default(message: String, call: String): TooManyRequests {
				// Fallback values are a rateLimit of 1, period "Second" and retryAfter 100.
				return TooManyRequests(message, 1, "Second", 100, call)
			}
		}
	}

	class CodeNotValid(message: String, call: String) : ServerError(message, call)

	/**
	 * Named HTTP status codes; three different codes (503, 525 and 520) are all named as
	 * server-unavailable.
	 */
	companion object {
		const val HTTP_CODE_INTERNAL_SERVER_ERROR = 500
		const val HTTP_CODE_NOT_FOUND = 404
		const val HTTP_CODE_FORBIDDEN = 403
		const val HTTP_CODE_UNAUTHORIZED = 401
		const val HTTP_CODE_TO_MANY_REQUESTS = 429
		const val HTTP_CODE_SERVER_UNAVAILABLE_503 = 503
		const val HTTP_CODE_SERVER_UNAVAILABLE_525 = 525
		const val HTTP_CODE_SERVER_UNAVAILABLE_520 = 520
	}
}
