package app.author.today.net.processing

import app.author.today.net.data.ServerTimeDeltaStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stores the difference between the server's clock (the response's Date header) and the device's,
 * in milliseconds, so that LocalTimeToServer and ServerTimeToLocal can convert between them.
 */
class ServerTimeInterceptor(
    private val serverTimeDeltaStorage: ServerTimeDeltaStorage
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The delta is taken after the response arrives, so it also carries the travel time. A
        // response with no readable Date header leaves the old delta in place.
        val response = chain.proceed(chain.request())
        // The Date header has whole seconds, so the stored delta is exact to about a second.
        response.headers.getDate("Date")?.let { serverDate ->
            serverTimeDeltaStorage.delta = serverDate.time - System.currentTimeMillis()
        }
        return response
    }
}
