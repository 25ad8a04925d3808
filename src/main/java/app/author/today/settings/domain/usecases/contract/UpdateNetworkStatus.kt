/*
 * Takes a NetworkStatus and stores it through one suspend method.
 */
package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.NetworkStatus

interface UpdateNetworkStatus {
    suspend fun updateNetworkStatus(networkStatus: NetworkStatus)
}
