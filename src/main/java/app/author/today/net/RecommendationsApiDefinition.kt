/*
 * Koin definition that looks up the Retrofit registered under apiQualifier and asks it to generate
 * the RecommendationsApi implementation; parameters are unused, and instance is the shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.RecommendationsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class RecommendationsApiDefinition : Function2<Scope, DefinitionParameters, RecommendationsApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecommendationsApi {
        return scope.get<Retrofit>(apiQualifier).create(RecommendationsApi::class.java)
    }

    companion object {
        @JvmField
        val instance = RecommendationsApiDefinition()
    }
}
