/*
 * Exception whose message joins an error code and description as "code: description".
 */
package app.author.today.core.exceptions

open class WebViewReceivedErrorException(
    code: Int,
    description: String
) : Exception("$code: $description")
