/*
 * Turns failed HTTP responses, whether raw OkHttp or Retrofit, into typed ServerError values. Both
 * Response entry points read the body without consuming it and pass it, with the status, headers
 * and a "METHOD: url" call label, to a private String parser. That parser handles unavailable
 * statuses and non-JSON 429 responses from the status and headers alone. Otherwise it deserializes
 * the body with a Gson taken from Koin and maps the parsed error code to a specific subtype
 * through WithServerErrorInside.toServerError. Each stage wraps its work in try/catch and falls
 * back to UndefinedServerError.
 */
package app.author.today.net.exception

import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.errors.ErrorCodeNet

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.github.aakira.napier.Napier

import java.nio.charset.Charset

import okhttp3.Headers
import okhttp3.Response

import okio.Buffer
import okio.BufferedSource

import org.koin.java.KoinJavaComponent

/**
 * peekBody with Long.MAX_VALUE copies the entire body, so the response can still be read by later
 * consumers. Any failure while reading or parsing yields UndefinedServerError built from the
 * response's own status message and code.
 */
fun Response.toServerError(): ServerError {
    val callInfo = "${request.method}: ${request.url}"
    return try {
        peekBody(Long.MAX_VALUE).string().toServerError(
            httpCode = code,
            message = message,
            headers = headers,
            callInfo = callInfo,
            isJson = isJson,
        )
    } catch (e: Exception) {
        ServerError.UndefinedServerError(message, code, callInfo)
    }
}


/**
 * Retrofit counterpart of the OkHttp version; it reads the error body through peekString, so it
 * too leaves the body unconsumed.
 */
fun <T> retrofit2.Response<T>.toServerError(callInfo: String): ServerError {
    try {
        // A response without an error body is reported as UndefinedServerError without any
        // parsing.
        val json = peekString() ?: return ServerError.UndefinedServerError(message(), code(), callInfo)
        return json.toServerError(code(), message(), headers(), callInfo, isJson)
    }catch (e: Exception){
        return ServerError.UndefinedServerError(message(), code(), callInfo)
    }
}


/**
 * Maps an already parsed error code to a ServerError subtype. The HTTP status only matters for the
 * 401 override and for splitting InternalServerError. A null code gives UndefinedServerError
 * carrying the HTTP status.
 */
fun WithServerErrorInside.toServerError(httpCode: Int, callInfo: String): ServerError {
    return try {
        val message = message.orEmpty()
        val code = code ?: return ServerError.UndefinedServerError(message, httpCode, callInfo)

        // Example: a 401 with code NotFound becomes AuthorizationRequired. A 401 with ExpiredToken
        // still reaches ExpiredToken below, and InternalServerError is excluded so that it reaches
        // the status split.
        if (httpCode == 401 &&
            code != ErrorCodeNet.InvalidToken &&
            code != ErrorCodeNet.ExpiredToken &&
            code != ErrorCodeNet.InternalServerError
        ) {
            return ServerError.AuthorizationRequired(message, callInfo)
        }

        // This when is the expression's result and has no else branch, so the compiler requires
        // every ErrorCodeNet value to be covered. A new code needs a new branch here.
        when (code) {
            ErrorCodeNet.InvalidToken -> ServerError.InvalidToken(message, callInfo)
            ErrorCodeNet.InvalidUsernameOrPassword -> ServerError.InvalidUsernameOrPassword(message, callInfo)
            ErrorCodeNet.InvalidAuthorizationScheme -> ServerError.InvalidAuthorizationScheme(message, callInfo)
            ErrorCodeNet.ExpiredToken -> ServerError.ExpiredToken(message, callInfo)
            ErrorCodeNet.UserIsBanned -> ServerError.UserIsBanned(message, callInfo)
            ErrorCodeNet.UserIsDeleted -> ServerError.UserIsDeleted(message, callInfo)
            ErrorCodeNet.UserEmailNotConfirmed -> ServerError.UserEmailNotConfirmed(message, callInfo)
            ErrorCodeNet.UserEmailAlreadyInUse -> ServerError.UserEmailAlreadyInUse(message, callInfo)
            ErrorCodeNet.EmailIsNotAccepted -> ServerError.EmailIsNotAccepted(message, callInfo)
            ErrorCodeNet.UserAccountIsDisabled -> ServerError.UserAccountIsDisabled(message, callInfo)
            ErrorCodeNet.ChapterIsDraft -> ServerError.ChapterIsDraft(message, callInfo)
            ErrorCodeNet.SalesSuspended -> ServerError.SalesSuspended(message, callInfo)
            ErrorCodeNet.AuthorizationRequired -> ServerError.AuthorizationRequired(message, callInfo)
            ErrorCodeNet.PurchaseRequired -> ServerError.PurchaseRequired(message, callInfo)
            ErrorCodeNet.ToManyIds -> ServerError.ToManyIds(message, callInfo)
            ErrorCodeNet.AccessOnlyForFriends -> ServerError.AccessOnlyForFriends(message, callInfo)
            ErrorCodeNet.NotFound -> ServerError.NotFound(message, callInfo)
            ErrorCodeNet.InvalidLocalTime -> ServerError.InvalidLocalTime(message, callInfo)
            // InvalidRequestFields and TooManyRequests are built through default factories here.
            // The String parser below replaces them with versions carrying the fields it parses
            // from the body.
            ErrorCodeNet.InvalidRequestFields -> ServerError.InvalidRequestFields.default(message, callInfo)
            ErrorCodeNet.VersionIsUnsupported -> ServerError.VersionIsUnsupported(message, callInfo)
            ErrorCodeNet.AccessOnlyForSubscribers -> ServerError.AccessOnlyForSubscribers(message, callInfo)
            ErrorCodeNet.UnsupportedWorkFormat -> ServerError.UnsupportedWorkFormat(message, callInfo)
            ErrorCodeNet.WorkDownloadTemporarilyUnavailable -> ServerError.WorkDownloadTemporarilyUnavailable(message, callInfo)
            ErrorCodeNet.WorkDownloadMaxSize -> ServerError.WorkDownloadMaxSize(message, callInfo)
            ErrorCodeNet.SecretKeyNotFound -> ServerError.SecretKeyNotFound(message, callInfo)
            ErrorCodeNet.CodeNotValid -> ServerError.CodeNotValid(message, callInfo)
            ErrorCodeNet.TooManyRequests -> ServerError.TooManyRequests.default(message, callInfo)
            ErrorCodeNet.InternalServerError -> {
                // Example: status 502 with code InternalServerError gives UndefinedServerError
                // with the message "Can't parse API code - <code value> with http code - 502".
                when (httpCode) {
                    403 -> ServerError.ForbiddenInternalServerError(message, callInfo)
                    404 -> ServerError.NotFoundInternalServerError(message, callInfo)
                    500 -> ServerError.InternalServerError(message, callInfo)
                    else -> ServerError.UndefinedServerError(getIllegalArgumentMessage(code.value, httpCode), httpCode, callInfo)
                }
            }
        }
    } catch (e: Exception) {
        // Any exception while mapping produces an error whose message holds the exception message,
        // then a newline, then the full stack trace.
        ServerError.UndefinedServerError("${e.message.orEmpty()}:\n${e.stackTraceToString()}", httpCode, callInfo)
    }
}

private fun String.toServerError(httpCode: Int, message: String, headers: Headers, callInfo: String, isJson: Boolean): ServerError {
    return try {
        when (httpCode) {
            // These statuses return before the body is examined, and the error is given a null
            // message.
            503, 520, 525 -> ServerError.ServerIsUnavailable(null, callInfo)
            // A non-JSON 429 has no error body to parse, so the delay comes from the Retry-After header
            429 if (!isJson) -> {
                // The rate limit of 1 per "Minute" is fixed here. A missing Retry-After header, or
                // one in HTTP-date form, fails toIntOrNull and falls back to 30.
                ServerError.TooManyRequests(
                    message = "",
                    rateLimit = 1,
                    period = "Minute",
                    retryAfter = headers["retry-after"]?.toIntOrNull() ?: 30,
                    call = callInfo
                )
            }
            else -> {
                // Koin must be started before any error reaches this point; otherwise the lookup
                // throws and the catch below returns UndefinedServerError.
                val gson: Gson = KoinJavaComponent.getKoin().get<Gson>()
                // The body is parsed twice: first generically to learn the code, then, for the two
                // variants with extra fields, again for those fields; message and call are kept from
                // the first result.
                var error: ServerError = requireNotNull(gson.fromJson(this, ServerErrorModel::class.java)).toServerError(httpCode, callInfo)
                if(error is ServerError.InvalidRequestFields){
                    val fields = JsonParser.parseString(this).asJsonObject.get("invalidFields")
                    error = ServerError.InvalidRequestFields(error.message.orEmpty(), gson.fromJson(fields, object : TypeToken<Map<String, List<String>>>() {}.type), callInfo)
                }else if(error is ServerError.TooManyRequests){
                    val limit = JsonParser.parseString(this).asJsonObject
                    // If rateLimit, period or retryAfter is absent, get returns null and the
                    // accessor throws, which turns the whole result into UndefinedServerError.
                    error = ServerError.TooManyRequests(error.message.orEmpty(), limit.get("rateLimit").asInt, limit.get("period").asString, limit.get("retryAfter").asInt, callInfo)
                }
                error
            }
        }
    } catch (e: Exception) {
        // Every kind of exception is logged wrapped in a JsonSyntaxException carrying the raw
        // body. The returned message joins the body and status message with no separator, so body
        // "oops" with message "Bad Gateway" gives "oopsBad Gateway".
        Napier.e("", JsonSyntaxException(this, e))
        ServerError.UndefinedServerError("$this$message", httpCode, callInfo)
    }
}

private fun getIllegalArgumentMessage(code: Int, httpCode: Int): String {
    return "Can't parse API code - $code with http code - $httpCode"
}

// Reads the error body without consuming it
private fun retrofit2.Response<*>.peekString(): String? {
    // request(Long.MAX_VALUE) loads the whole body into the source's buffer. Reading from a clone
    // leaves that buffer intact for later readers. The charset comes from the content type,
    // defaulting to UTF-8.
    val body = errorBody() ?: return null
    val source: BufferedSource = body.source()
    source.request(Long.MAX_VALUE)
    val buffer: Buffer = source.buffer
    val charset = body.contentType()?.charset() ?: Charset.forName("UTF-8")
    return buffer.clone().readString(charset)
}


/**
 * This is a substring match, so "application/json; charset=utf-8" counts as JSON, and a missing
 * header counts as not JSON.
 */
val okhttp3.Response.isJson
    get() = headers[CONTENT_TYPE_HEADER]?.contains(JSON_CONTENT_TYPE) ?: false

val<T> retrofit2.Response<T>.isJson
    get() = headers()[CONTENT_TYPE_HEADER]?.contains(JSON_CONTENT_TYPE) ?: false

private const val JSON_CONTENT_TYPE = "application/json"
private const val CONTENT_TYPE_HEADER = "content-type"
