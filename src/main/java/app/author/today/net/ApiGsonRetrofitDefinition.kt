/*
 * Koin definition producing a Gson-based Retrofit for the base API URL. It builds a client with
 * createDownloadHttpClient from scope dependencies, then passes it to createGsonRetrofit.
 */
package app.author.today.net

import app.author.today.net.data.BaseApiUrl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ApiGsonRetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Retrofit = createDownloadHttpClient(
            scope.getOrNull(qualifier = flipperQualifier),
            scope.getOrNull(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    ).let {
        // The Gson comes from the same scope, so the converter uses whichever Gson instance the
        // module registers.
        createGsonRetrofit(
                url = BaseApiUrl.url,
                client = it,
                gson = scope.get()
        )
    }
}
