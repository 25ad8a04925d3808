package app.author.today.net.data

import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import org.koin.core.KoinComponent
import org.koin.core.get

abstract class BaseUrl(
    val prodUrl: String,
    val devUrl: String,
    val demoUrl: String,
    private var customUrl: String? = null
): KoinComponent {

    // Read from the running Koin on each use: this object outlives a Koin that is stopped and started again.
    private val appDataRepository: ServiceAppDataRepository get() = get()

    val url: String
        get() = when(appDataRepository.getServerType()) {
            ServerType.DEV -> devUrl
            ServerType.PROD -> prodUrl
            // CUSTOM with no custom URL set falls back to the dev URL.
            ServerType.CUSTOM -> customUrl ?: devUrl
            ServerType.DEMO -> demoUrl
        }

    fun setCustomUrl(url: String) {
        customUrl = url
    }

    /**
     * Lets the object be used directly in string templates as the current URL.
     */
    override fun toString(): String {
        return url
    }

}
