/*
 * Builds the main Retrofit instance in two steps. It first assembles an OkHttpClient from
 * interceptors, an authenticator, a DNS and proxy selector and a security Provider, all resolved
 * from the scope. It then binds that client and the scope's Gson to BaseApiUrl.url. The client has
 * to exist first because Retrofit takes it as an argument. DownloadApiDefinition uses a separate,
 * qualified Retrofit.
 */
package app.author.today.net

import app.author.today.net.data.BaseApiUrl
import app.author.today.net.processing.ApiAuthenticator
import app.author.today.net.processing.ApiCloudFlareProtectInterceptor
import app.author.today.net.processing.ApiInterceptor
import app.author.today.net.processing.AtDnsProxySelector
import app.author.today.net.processing.ServerTimeInterceptor
import app.author.today.net.processing.TestInterceptor
import com.google.gson.Gson
import java.security.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitDefinition : (Scope, DefinitionParameters) -> Retrofit {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        // The flipper and test interceptors are optional and may be absent from the graph
        val okHttpClient: OkHttpClient = createApiHttpClient(
            scope.getOrNull<Interceptor>(flipperQualifier),
            scope.getOrNull<TestInterceptor>(),
            scope.get<ApiInterceptor>(),
            scope.get<ServerTimeInterceptor>(),
            scope.get<ApiAuthenticator>(),
            scope.get<ApiCloudFlareProtectInterceptor>(),
            scope.get<AtDnsProxySelector>(),
            scope.get<Provider>()
        )
        // BaseApiUrl.url is read each time this definition runs, not once when the object is
        // loaded.
        return createGsonRetrofit(
            BaseApiUrl.url,
            okHttpClient,
            scope.get<Gson>()
        )
    }
}
