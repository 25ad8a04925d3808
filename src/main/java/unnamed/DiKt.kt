/*
 * Exposes the Koin module holding every authorization definition, which
 * AuthorizationFeatureModule.configure fills in.
 */
package unnamed

import org.koin.dsl.module

val authorizationFeatureModule = module {
    AuthorizationFeatureModule.configure(this)
}
