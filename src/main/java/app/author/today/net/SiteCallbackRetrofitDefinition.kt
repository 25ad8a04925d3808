/*
 * Koin definition producing a callback Retrofit for the base site URL. It uses a client built by
 * createDownloadHttpClient.
 */
package app.author.today.net

import app.author.today.net.data.BaseSiteUrl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object SiteCallbackRetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Retrofit = createDownloadHttpClient(
            flipperInterceptor = null,
            testHttpClientInterceptor = scope.getOrNull(),
            serverTimeInterceptor = scope.get(),
            apiCloudFlareProtectInterceptor = scope.get(),
            dnsProxySelector = scope.get(),
            conscryptProvider = scope.get()
    ).let {
        createCallbackRetrofit(scope, BaseSiteUrl.url, it)
    }
}
