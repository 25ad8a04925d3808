/*
 * Keeps one observable HiddenSettingsModel, seeded from ServiceAppDataRepository. A listener on
 * that field rewrites both URLs whenever the server type changes. save() writes the current model
 * back. Callers edit settings.value first and then call save(); nothing is persisted until then.
 */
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
     * Empty stored URLs fall back to BaseSiteUrl.url and BaseApiUrl.url. flipperProcessName is
     * seeded from the stored token.
     */
    private val settingsField: ObservableField<HiddenSettingsModel> =
        ObservableField<HiddenSettingsModel>(
            HiddenSettingsModel(
                serverType = serviceAppData.getServerType(),
                customWebUrl = serviceAppData.customServerUrl.ifEmpty { BaseSiteUrl.url },
                customApiUrl = serviceAppData.serverUrl.ifEmpty { BaseApiUrl.url },
                isFlipperEnabled = serviceAppData.isDebugEnabled(),
                flipperProcessName = serviceAppData.getToken()
            )
        ).apply {
            addListener(
                object : ObservableField.Listener<HiddenSettingsModel> {
                    override fun onChanged(
                        oldValue: Any?,
                        newValue: Any?
                    ) {
                        // These casts throw ClassCastException if the field ever holds a value
                        // other than a HiddenSettingsModel.
                        oldValue as HiddenSettingsModel; newValue as HiddenSettingsModel
                        // Switching the server type resets both URLs to that server's defaults
                        if (newValue.serverType != oldValue.serverType) {
                            // The copy keeps the new serverType. If this assignment notifies the
                            // listener again, the serverType check is false, so the rewrite does
                            // not repeat.
                            settings.value = (
                                when (newValue.serverType) {
                                    ServerType.PROD -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.prodUrl,
                                            customApiUrl = BaseApiUrl.prodUrl
                                        )
                                    }

                                    ServerType.DEV -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.devUrl,
                                            customApiUrl = BaseApiUrl.devUrl
                                        )
                                    }

                                    ServerType.DEMO -> {
                                        newValue.copy(
                                            customWebUrl = BaseSiteUrl.demoUrl,
                                            customApiUrl = BaseApiUrl.demoUrl
                                        )
                                    }

                                    // Restores the last saved custom URLs. Unlike the initial
                                    // seeding, it falls back to the dev URLs: switching from PROD
                                    // to CUSTOM with nothing stored yields BaseSiteUrl.devUrl and
                                    // BaseApiUrl.devUrl.
                                    ServerType.CUSTOM -> {
                                        newValue.copy(
                                            customWebUrl = serviceAppData.customServerUrl
                                                .ifEmpty { BaseSiteUrl.devUrl },
                                            customApiUrl = serviceAppData.serverUrl
                                                .ifEmpty { BaseApiUrl.devUrl }
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            )
        }

    /**
     * Exposes the same field instance on every read, so all listeners and callers share one state.
     */
    override val settings: ObservableField<HiddenSettingsModel> get() = settingsField

    override fun save() {
        // The cast throws if the value is null.
        val settings = settings.value as HiddenSettingsModel

        // The server type is stored on every save, whatever its value.
        serviceAppData.setServerType(settings.serverType)
        // URLs are only persisted for a custom server
        if (settings.serverType == ServerType.CUSTOM) {
            serviceAppData.setCustomServerUrl(settings.customWebUrl)
            serviceAppData.setServerUrl(settings.customApiUrl)
        }
        serviceAppData.setDebugEnabled(settings.isFlipperEnabled)
        // A null process name is stored as an empty string.
        serviceAppData.setToken(settings.flipperProcessName.orEmpty())
    }
}
