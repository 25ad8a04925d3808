/*
 * Picks one of several base addresses by the server type stored in an injected repository. It
 * reads that type again on every access, so switching servers takes effect without rebuilding
 * these objects.
 */
package app.author.today.net.data

import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class BaseUrl(
    val prodUrl: String,
    val devUrl: String,
    val demoUrl: String,
    private var customUrl: String? = null
): KoinComponent {

    private val appDataRepository: ServiceAppDataRepository by inject()

    val url: String
        get() = when(appDataRepository.getServerType()) {
            ServerType.DEV -> devUrl
            ServerType.PROD -> prodUrl
            // The custom type falls back to the dev address until setCustomUrl is called.
            ServerType.CUSTOM -> customUrl ?: devUrl
            ServerType.DEMO -> demoUrl
        }

    fun setCustomUrl(url: String) {
        customUrl = url
    }

    override fun toString(): String {
        return url
    }

}
