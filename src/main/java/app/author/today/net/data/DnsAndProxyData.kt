/*
 * Holds network routing settings parsed from a JSON object: DNS-over-HTTPS bootstrap hosts and
 * endpoint, proxies and address lists. From these it can build an OkHttp DNS resolver. The
 * secondary constructor tolerates missing or blank keys by falling back to empty lists or null. It
 * drops proxy entries that lack a known type, address or port. createDns uses the stored Conscrypt
 * provider for the TLS of its bootstrap client.
 */
package app.author.today.net.data

import app.author.today.net.applyConscryptTls
import java.io.File
import java.net.InetAddress
import java.security.Provider
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import org.json.JSONObject

data class DnsAndProxyData(
    private val dnsBootstrapAddresses: List<String>,
    private val dnsOverHttpsAddress: String?,
    val useDnsForWebView: Boolean,
    val proxies: List<ProxyData>,
    val addressesForProxy: List<String>,
    val excludeResolvedAddresses: List<String>,
    private val conscryptProvider: Provider
) {

    companion object {}

    /**
     * Example: {"proxies":[{"proxyType":"SOCKS","proxyAddress":"h","proxyPort":1080}]} gives one
     * Socks proxy with null credentials, while the same entry without proxyPort is skipped.
     */
    constructor(
        json: JSONObject,
        conscryptProvider: Provider
    ) : this(
        dnsBootstrapAddresses = json.optJSONArray("dnsBootstrapAddresses")
            ?.let { arr -> (0 until arr.length()).map { i -> arr.getString(i) } }
            ?: emptyList(),
        dnsOverHttpsAddress = json.optString("dnsOverHttpsAddress").takeIf { it.isNotBlank() },
        useDnsForWebView = json.optBoolean("useDnsForWebView", false),
        proxies = json.optJSONArray("proxies")?.let { arr ->
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)

                    val type = ProxyType.fromValue(obj.optString("proxyType"))
                    val address = obj.optString("proxyAddress").takeIf { it.isNotBlank() }
                    // -1 marks an absent or non-numeric port, so an explicit -1 in the JSON is
                    // also treated as missing.
                    val port = obj.optInt("proxyPort", -1).takeIf { it != -1 }
                    val username = obj.optString("username").takeIf { it.isNotBlank() }
                    val password = obj.optString("password").takeIf { it.isNotBlank() }

                    val proxyData = if (port == null || address == null || type == null) {
                        null
                    } else ProxyData(
                        scheme = type,
                        address = address,
                        port = port,
                        username = username,
                        password = password
                    )

                    if (proxyData != null) add(proxyData)
                }
            }
        } ?: emptyList(),
        addressesForProxy = json.optJSONArray("addressesForProxy")
            ?.let { arr -> (0 until arr.length()).mapNotNull { i -> arr.optString(i) } }
            ?: emptyList(),
        excludeResolvedAddresses = json.optJSONArray("excludeResolvedAddresses")
            ?.let { arr -> (0 until arr.length()).mapNotNull { i -> arr.optString(i) } }
            ?: emptyList(),
        conscryptProvider = conscryptProvider
    )

    // DNS-over-HTTPS resolver, or null when bootstrap hosts or the DoH address are missing
    fun createDns(): Dns? {

        // Both parts are required: the bootstrap hosts let the resolver reach the DoH server
        // without needing DNS itself.
        if (dnsBootstrapAddresses.isEmpty() || dnsOverHttpsAddress.isNullOrEmpty()) return null

        val dnsCacheDir = File("cacheDir", "okhttpdnscache")
        // The bootstrap client caches DNS responses on disk, capped at 1 MiB.
        val dnsCache = Cache(dnsCacheDir, 1 * 1024 * 1024)

        val bootstrapClient = OkHttpClient.Builder()
            .cache(dnsCache)
            .applyConscryptTls(conscryptProvider)
            .build()

        // Each bootstrap entry goes through InetAddress.getByName, which resolves without a system
        // lookup only for IP literals; toHttpUrl throws on a malformed DoH address.
        return DnsOverHttps.Builder().client(bootstrapClient)
            .url(dnsOverHttpsAddress.toHttpUrl())
            .bootstrapDnsHosts(
                dnsBootstrapAddresses.map { host -> InetAddress.getByName(host) }
            )
            .build()
    }

    enum class ProxyType {
        Socks,
        Http,
        Https;

        /**
         * The lowercase names match the strings fromValue accepts, so toString and fromValue
         * round-trip.
         */
        override fun toString(): String {
            return when(this) {
                Socks -> "socks"
                Http -> "http"
                Https -> "https"
            }
        }

        companion object {
            /**
             * Matching ignores case; unknown or empty values give null, which makes the
             * constructor skip that proxy.
             */
            fun fromValue(value: String): ProxyType? {
                return when(value.lowercase()) {
                    "socks" -> Socks
                    "http" -> Http
                    "https" -> Https

                    else -> null
                }
            }
        }
    }

    /**
     * One usable proxy; username and password stay null when they are blank in the JSON.
     */
    data class ProxyData(
        val scheme: ProxyType,
        val address: String,
        val port: Int,
        val username: String?,
        val password: String?
    )

}
