/*
 * Koin definition producing a Retrofit for the base API URL: it builds a client with
 * createLongTimeoutApiHttpClient, then wraps it with createCallbackRetrofit.
 */
package app.author.today.net

import app.author.today.net.data.BaseApiUrl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ApiCallbackRetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * The arguments are positional, so each get() takes its type from the helper's parameter
     * order. getOrNull passes null when nothing is registered for that type.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Retrofit = createLongTimeoutApiHttpClient(
            scope.getOrNull(qualifier = flipperQualifier),
            scope.getOrNull(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    ).let {
        createCallbackRetrofit(scope, BaseApiUrl.url, it)
    }
}
