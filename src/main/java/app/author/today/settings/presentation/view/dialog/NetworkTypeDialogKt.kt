/*
 * Turns the dialog's Int result into a NetworkStatus: 0 gives OnlyWifi, and 1 or any other value
 * gives BothWifiAndCellular.
 */
package app.author.today.settings.presentation.view.dialog

import app.author.today.settings.domain.entity.NetworkStatus

fun Int.toNetworkStatus(): NetworkStatus {
    return when (this) {
        0 -> NetworkStatus.OnlyWifi
        1 -> NetworkStatus.BothWifiAndCellular
        else -> NetworkStatus.BothWifiAndCellular
    }
}
