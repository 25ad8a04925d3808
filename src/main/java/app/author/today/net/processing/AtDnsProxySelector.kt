/*
 * Routes selected hosts through remotely configured proxies, applying the same settings to both
 * OkHttp and WebView. One object serves OkHttp as ProxySelector, Dns and Authenticator, and all
 * three share nullable fields that ensureSetup fills once from the "proxy_config" remote config.
 * select, lookup and authenticate each call ensureSetup first. The public getters do not, so they
 * report empty lists or false until one of those three has run. Setup also pushes the proxy list
 * to WebView's proxy override when the device supports it.
 */
package app.author.today.net.processing

import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature

import app.author.today.core_remote_config.GetRemoteConfigCustom
import app.author.today.net.data.DnsAndProxyData

import io.github.aakira.napier.Napier

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.Provider

import kotlin.math.abs
import kotlin.random.Random

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Dns
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import org.json.JSONObject

class AtDnsProxySelector(private val conscryptProvider: Provider) : ProxySelector(), Dns, Authenticator {

    /**
     * Holds the rotated list, in the same order as proxies, so credentials can be looked up by
     * address, port and scheme.
     */
    private var proxyData: List<DnsAndProxyData.ProxyData>? = null
    private var dnsSetup: DnsSetup? = null
    private var useProxy: Boolean? = null
    private var proxies: List<Proxy>? = null
    private var addressesForProxies: List<String>? = null
    private var excludeResolvedAddresses: Set<String>? = null
    private val remoteConfig: GetRemoteConfigCustom<DnsAndProxyData> = GetRemoteConfigCustom("proxy_config") { raw ->
        DnsAndProxyData(JSONObject(raw), conscryptProvider)
    }
    /**
     * Keyed by hostname, unbounded and never evicted. Access is guarded by synchronizing on the
     * map itself rather than on this object.
     */
    private val cache = LinkedHashMap<String, List<InetAddress>>()

    sealed class DnsSetup {
        object System : DnsSetup()
        class Custom(val dns: Dns) : DnsSetup()
    }

    /**
     * The config is fetched only while any of the six fields is still null. Both the success path
     * and the failure path fill all six, so a fetch is not repeated after it completes. Callers
     * wait for a setup already under way on another thread.
     */
    @Synchronized
    private fun ensureSetup() {
        // If setup has completed, all six fields are non-null, so setup runs at most once per
        // instance.
        if (dnsSetup != null && proxyData != null && proxies != null &&
            addressesForProxies != null && excludeResolvedAddresses != null && useProxy != null
        ) return

        runBlocking {
            try {
                val config = remoteConfig()
                val addresses = config.addressesForProxy
                addressesForProxies = addresses

                val customDns = config.createDns()
                dnsSetup = if (customDns != null) DnsSetup.Custom(customDns) else DnsSetup.System

                useProxy = config.useDnsForWebView
                excludeResolvedAddresses = config.excludeResolvedAddresses.toSet()

                val rawProxies = config.proxies
                // Rotate the proxy list by a random offset
                val shuffled = if (rawProxies.isEmpty()) {
                    emptyList()
                } else {
                    // For example, with three proxies [a, b, c] and shift 1, takeLast(2) + take(1)
                    // gives [b, c, a].
                    val shift = abs(Random.nextInt()) % rawProxies.size
                    if (shift == 0) rawProxies else rawProxies.takeLast(rawProxies.size - shift) + rawProxies.take(shift)
                }
                proxyData = shuffled
                proxies = shuffled.map { proxy ->
                    val type = if (proxy.scheme == DnsAndProxyData.ProxyType.Socks) Proxy.Type.SOCKS else Proxy.Type.HTTP
                    Proxy(type, InetSocketAddress(proxy.address, proxy.port))
                }

                // The WebView override is set only when there are proxies, target addresses and
                // PROXY_OVERRIDE support.
                if (!proxies.isNullOrEmpty() && addresses.isNotEmpty() &&
                    WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)
                ) {
                    val builder = ProxyConfig.Builder()
                    for (proxy in shuffled) {
                        builder.addProxyRule("${proxy.scheme}://${proxy.address}:${proxy.port}")
                    }
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE_REVERSE_BYPASS)) {
                        // With reverse bypass enabled, the bypass rules list the only hosts that
                        // are proxied. The "*" prefix lets a rule such as "*example.org" also
                        // match subdomains.
                        for (address in addresses.map { "*$it" }) builder.addBypassRule(address)
                        builder.setReverseBypassEnabled(true)
                    }
                    // The executor runs the completion callback inline, and the listener does
                    // nothing.
                    ProxyController.getInstance().setProxyOverride(
                        builder.build(),
                        { it.run() },
                        { },
                    )
                }
            } catch (throwable: Throwable) {
                // Any failure, including the config fetch, leaves system DNS and no proxies.
                // Because every field is then non-null, setup is not retried.
                dnsSetup = DnsSetup.System
                proxyData = emptyList()
                useProxy = false
                addressesForProxies = emptyList()
                proxies = emptyList()
                excludeResolvedAddresses = emptySet()
                Napier.e("", throwable)
            }
        }
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        ensureSetup()
        // Without a socket-address proxy there is nothing to match, and returning null tells
        // OkHttp to give up on authentication.
        val proxyAddress = route?.proxy?.address() as? InetSocketAddress ?: return null
        val address = proxyAddress.address.hostAddress
        val port = proxyAddress.port
        val proxyType = route.proxy.type()
        val data = proxyData.orEmpty()
        if (data.isEmpty()) return null
        // The match compares the configured address text with the proxy's resolved IP string, so
        // only entries whose address equals that string can supply credentials.
        val find = data.find { proxy ->
            proxy.address == address && proxy.port == port &&
                ((proxy.scheme == DnsAndProxyData.ProxyType.Socks && proxyType == Proxy.Type.SOCKS) ||
                    (proxy.scheme == DnsAndProxyData.ProxyType.Http && proxyType == Proxy.Type.HTTP) ||
                    (proxy.scheme == DnsAndProxyData.ProxyType.Https && proxyType == Proxy.Type.HTTP))
        } ?: return null
        val username = find.username
        val password = find.password
        // Without both a username and a password, no retry request is built.
        return if (username != null && password != null)
            response.request.newBuilder().header("Proxy-Authorization", Credentials.basic(username, password)).build()
        else null
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        Napier.e("", IOException("failed to connect to ${uri?.authority} by $sa", ioe))
    }

    fun getAddressesForProxies(): List<String> = addressesForProxies.orEmpty()

    override fun lookup(hostname: String): List<InetAddress> {
        ensureSetup()
        synchronized(cache) {
            val cached = cache[hostname]
            // An empty cached result counts as a miss, so the hostname is resolved again.
            if (!cached.isNullOrEmpty()) return cached
            val dns = dnsSetup
            val original = (dns as? DnsSetup.Custom)?.dns?.lookup(hostname) ?: Dns.SYSTEM.lookup(hostname)
            val blocked = excludeResolvedAddresses.orEmpty()
            // Excluded IP strings are removed before caching, so a host whose addresses are all
            // excluded gets an empty list.
            return original.filter { inet ->
                inet.hostAddress !in blocked
            }.also {
                cache[hostname] = it
            }
        }
    }

    fun getProxyData(): List<DnsAndProxyData.ProxyData> = proxyData.orEmpty()

    fun isUseProxy(): Boolean = useProxy ?: false

    override fun select(uri: URI?): List<Proxy> {
        ensureSetup()
        // The match is by substring, so the address "example.org" matches the authority
        // "api.example.org:443". The method returns a fresh mutable copy of proxies.
        if (addressesForProxies.orEmpty().any { uri?.authority?.contains(it) == true }) {
            return proxies.orEmpty().toMutableList()
        }
        // An empty list makes OkHttp connect directly.
        return ArrayList()
    }

    companion object

}
