package app.author.today.core.shared_data

interface ServiceAppDataRepository {

    var serverUrl: String?
    var customServerUrl: String?

    /**
     * CUSTOM pairs with customServerUrl; the other types pair with serverUrl.
     */
    enum class ServerType {
        PROD, DEV, DEMO, CUSTOM
    }

    var serverType: ServerType

    var token: String?

    var isDebugEnabled: Boolean
}
