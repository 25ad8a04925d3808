/*
 * Koin definition producing a Gson-based Retrofit for the base site URL. It combines a
 * createDownloadHttpClient client with the scope's Gson.
 */
package app.author.today.net

import app.author.today.net.data.BaseSiteUrl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object SiteGsonRetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * These positional arguments follow the same parameter order as the named ones in the site
     * callback definition. Here the flipper interceptor is resolved by qualifier instead of being
     * forced to null.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Retrofit = createDownloadHttpClient(
            scope.getOrNull(qualifier = flipperQualifier),
            scope.getOrNull(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    ).let {
        createGsonRetrofit(
                url = BaseSiteUrl.url,
                client = it,
                gson = scope.get()
        )
    }
}
