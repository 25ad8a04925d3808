/*
 * Immutable snapshot of the hidden settings: the chosen server, custom web and API addresses, and
 * Flipper options.
 */
package app.author.today.hiddensettings.data.viewmodel

import app.author.today.core.shared_data.ServiceAppDataRepository

data class HiddenSettingsModel(
    val serverType: ServiceAppDataRepository.ServerType,
    val customWebUrl: String,
    val customApiUrl: String,
    val isFlipperEnabled: Boolean,
    val flipperProcessName: String?,
)
