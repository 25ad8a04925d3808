/*
 * Defines reading the current network type once or as a flow, plus a settable suspense flag.
 */
package app.author.today.net.data.network

import kotlinx.coroutines.flow.Flow

interface NetworkChecker{
    fun getNetworkType():NetworkType?
    var suspense: Boolean
    fun getNetworkTypeFlow():Flow<NetworkType?>
}
