/*
 * Tracks the device's connection type and publishes it through a state flow. At construction the
 * object registers itself as a receiver for connectivity broadcasts, and each broadcast recomputes
 * the type into networkState. getNetworkType asks ConnectivityManager directly and gives null when
 * suspended, when there is no connected active network, or when the transport is neither Wi-Fi nor
 * cellular. Setting suspense pushes null, or a fresh reading, into the same flow, so collectors
 * see the change at once.
 */
package app.author.today.net.data.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class NetworkCheckerImpl(private val context: Context):BroadcastReceiver(),NetworkChecker{

    /**
     * This query runs before suspense's initializer, but its backing field already holds the JVM
     * default false, so the seed is the real connection.
     */
    private val networkState = MutableStateFlow(getNetworkType())

    init {
        // Registration comes after networkState is initialised, so an early broadcast reaching
        // onReceive finds the flow ready.
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private val networkStateFlow: Flow<NetworkType?> = networkState

    override fun getNetworkType(): NetworkType? {
        val connectivityManager =context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo :NetworkInfo? = connectivityManager.activeNetworkInfo
        // Suspension wins over any real connection: while suspense is true this returns null even
        // on a working Wi-Fi link.
        return   if (!suspense && networkInfo != null && networkInfo.isConnected) {
            // On API 23 and above the type comes from the active network's capabilities; older
            // devices fall back to the legacy NetworkInfo type below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

                if(capabilities == null)
                    null
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    (NetworkType.Wifi)
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    (NetworkType.Cellular)
                }else{
                    null
                }
            } else {
                // TYPE_WIFI gives Wifi, TYPE_MOBILE gives Cellular, and any other legacy type
                // gives null.
                when(networkInfo.type){
                    ConnectivityManager.TYPE_WIFI -> NetworkType.Wifi
                    ConnectivityManager.TYPE_MOBILE-> NetworkType.Cellular
                    else ->null
                }
            }
        } else {
           null
        }

    }

    // While suspended, the network is reported as unavailable.
    override var suspense: Boolean = false
        set(value) {
        field=value
            // A StateFlow drops a value equal to its current one, so toggling suspense off with an
            // unchanged connection emits nothing new.
            if (value) networkState.value=null
            else networkState.value=getNetworkType()
    }

    /**
     * Collectors get the current value first, then each distinct change.
     */
    override fun getNetworkTypeFlow(): Flow<NetworkType?> {
  return networkStateFlow
    }

    override fun onReceive(context: Context, intent: Intent) {
            networkState.value = getNetworkType()
    }
}
