/*
 * OkHttp interceptor that rebuilds every outgoing request so its User-Agent carries the
 * requestType given at construction, replacing rather than duplicating any value the caller set.
 */
package app.author.today.net.processing

import app.author.today.net.processing.header.UserAgentHeader
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val requestType: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val header = UserAgentHeader(requestType)

        // На всякий случай удаляем, вдруг уже была добавлена в запросе
        requestBuilder.removeHeader(header.key)
        requestBuilder.addHeader(header.key, header.value)

        return chain.proceed(requestBuilder.build())
    }
}
