/*
 * Contract for app-wide service settings: the active and custom server URLs, one of four server
 * types, a token and a debug flag, each readable and settable.
 */
package app.author.today.core.shared_data

interface ServiceAppDataRepository {

    val serverUrl: String
    val customServerUrl: String

    enum class ServerType {
        PROD, DEV, DEMO, CUSTOM
    }

    fun setServerUrl(url: String)
    fun setCustomServerUrl(url: String)
    fun getServerType(): ServerType

    fun getToken(): String
    fun setToken(token: String)

    fun isDebugEnabled(): Boolean
    fun setDebugEnabled(debug: Boolean)

    fun setServerType(type: ServerType)
}
