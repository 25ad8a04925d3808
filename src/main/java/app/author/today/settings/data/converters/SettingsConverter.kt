/*
 * Converts between the stored sync settings model and the settings screen's domain types. The
 * network mapping is lossy: a stored Cellular value is read as BothWifiAndCellular and is saved
 * back as Both.
 */
package app.author.today.settings.data.converters

import app.author.today.net.data.network.NetworkType
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.sync.model.SettingsModel

internal fun SettingsModel.toDownloadableWorkStatus() =
    DownloadableWorkStatus(readingBarrier, finishedBarrier, savedBarrier)

/**
 * Cellular alone has no domain counterpart, so it is shown as allowing both networks. Wifi, or any
 * other value, means Wi-Fi only.
 */
internal fun NetworkType.toNetworkStatus() = when (this) {
    NetworkType.Both, NetworkType.Cellular -> NetworkStatus.BothWifiAndCellular
    else -> NetworkStatus.OnlyWifi
}

internal fun NetworkStatus.toNetworkType() = when (this) {
    NetworkStatus.OnlyWifi -> NetworkType.Wifi
    else -> NetworkType.Both
}

internal fun SettingsModel.toSyncSettings() =
    SyncSettings(autoSync, autoSyncInterval, syncNetwork.toNetworkStatus(), toDownloadableWorkStatus())
