/*
 * Declares a feature whose result is a deferred Boolean. Its companion gives Koin lookup.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

interface OAuthGoogleButtonFeature :
    Feature<@JvmSuppressWildcards Deferred<out Boolean>> {
    companion object : KoinComponent
}
