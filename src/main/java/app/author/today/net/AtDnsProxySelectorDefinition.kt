/*
 * Koin definition that builds an AtDnsProxySelector from the java.security.Provider bound in the
 * scope; the parameters argument is ignored, and the static instance field shares one stateless
 * factory.
 */
package app.author.today.net

import app.author.today.net.processing.AtDnsProxySelector
import java.security.Provider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AtDnsProxySelectorDefinition : Function2<Scope, DefinitionParameters, AtDnsProxySelector> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AtDnsProxySelector {
        return AtDnsProxySelector(scope.get<Provider>())
    }

    companion object {
        @JvmField
        val instance = AtDnsProxySelectorDefinition()
    }
}
