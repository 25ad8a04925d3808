/*
 * Koin definition that assembles the OkHttpClient: one AtDnsProxySelector from the scope serves as
 * DNS resolver, proxy selector and proxy authenticator, and the scope's Provider is handed to TLS
 * setup.
 */
package app.author.today.net

import app.author.today.net.processing.AtDnsProxySelector
import java.security.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class OkHttpClientDefinition :
    Function2<Scope, DefinitionParameters, OkHttpClient> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): OkHttpClient {
        val dnsProxySelector = scope.get<AtDnsProxySelector>()
        // getOrNull returns null instead of throwing when no Interceptor is bound under
        // flipperQualifier, so the client can still be built without one.
        val clientBuilder = OkHttpClient.Builder()
            .also(::applyDefaultTimeouts)
            .dns(dnsProxySelector)
            .addNetworkInterceptorIfNotNull(
                interceptor = scope.getOrNull<Interceptor>(flipperQualifier),
            )
            .applyConscryptTls(
                conscryptProvider = scope.get<Provider>(),
            )
            .proxySelector(dnsProxySelector)
            .proxyAuthenticator(dnsProxySelector)

        return clientBuilder.build()
    }

    companion object {
        @JvmField
        val instance = OkHttpClientDefinition()
    }
}
