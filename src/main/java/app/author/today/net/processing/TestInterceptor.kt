package app.author.today.net.processing

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A hook that only a test registers in Koin: when present, the API, download and image clients
 * hand each request to it last, so a test can answer or watch requests.
 */
class TestInterceptor(private val handler: (Interceptor.Chain) -> Response) : Interceptor {
    /**
     * The handler decides everything; to reach the network it must call chain.proceed itself.
     */
    override fun intercept(chain: Interceptor.Chain): Response = handler(chain)
}
