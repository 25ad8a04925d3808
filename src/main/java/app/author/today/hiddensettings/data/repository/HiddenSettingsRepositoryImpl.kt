package app.author.today.hiddensettings.data.repository

import app.author.today.core.reactive.ObservableField
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import app.author.today.net.data.BaseApiUrl
import app.author.today.net.data.BaseSiteUrl

class HiddenSettingsRepositoryImpl(
    private val serviceAppData: ServiceAppDataRepository
) : HiddenSettingsRepository {

    /**
     * Seeded from stored values, falling back to the current base URLs when none are stored and to
     * an empty token.
     */
    private val settingsField: ObservableField<HiddenSettingsModel> =
        ObservableField(
            HiddenSettingsModel(
                serverType = serviceAppData.serverType,
                customWebUrl = serviceAppData.customServerUrl ?: BaseSiteUrl.instance.url,
                customApiUrl = serviceAppData.serverUrl ?: BaseApiUrl.instance.url,
                isDebugEnabled = serviceAppData.isDebugEnabled,
                token = serviceAppData.token ?: ""
            )
        ).apply {
            addListener(
                object : ObservableField.Listener<HiddenSettingsModel> {
                    override fun onChanged(
                        oldValue: HiddenSettingsModel,
                        newValue: HiddenSettingsModel
                    ) {
                        // Switching the server type resets both URLs to that server's defaults
                        if (newValue.serverType != oldValue.serverType) {
                            // Setting the value again calls this listener, but serverType is
                            // unchanged then, so it does not recurse.
                            getSettings().setValue(
                                when (newValue.serverType) {
                                    ServerType.PROD -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.instance.prodUrl,
                                            customApiUrl = BaseApiUrl.instance.prodUrl
                                        )
                                    }

                                    ServerType.DEV -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.instance.devUrl,
                                            customApiUrl = BaseApiUrl.instance.devUrl
                                        )
                                    }

                                    ServerType.DEMO -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.instance.demoUrl,
                                            customApiUrl = BaseApiUrl.instance.demoUrl
                                        )
                                    }

                                    // Restores the stored custom URLs, falling back to the dev
                                    // URLs when none were saved.
                                    ServerType.CUSTOM -> {
                                        newValue.copy(
                                            customWebUrl = serviceAppData.customServerUrl
                                                ?: BaseSiteUrl.instance.devUrl,
                                            customApiUrl = serviceAppData.serverUrl
                                                ?: BaseApiUrl.instance.devUrl
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            )
        }

    override fun getSettings(): ObservableField<HiddenSettingsModel> = settingsField

    override fun save() {
        val settings = getSettings().getValue()

        // Order matters: serverType is written before the URLs, and URLs edited for a non-custom
        // server are discarded.
        serviceAppData.serverType = settings.serverType
        // URLs are only persisted for a custom server
        if (settings.serverType == ServerType.CUSTOM) {
            serviceAppData.customServerUrl = settings.customWebUrl
            serviceAppData.serverUrl = settings.customApiUrl
        }
        serviceAppData.isDebugEnabled = settings.isDebugEnabled
        // An empty token is stored as an empty string, not null.
        serviceAppData.token = settings.token
    }
}
