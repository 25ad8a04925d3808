/*
 * Declares a feature whose result is a deferred Boolean. Its companion gives access to Koin
 * lookup.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

interface FastAccessButtonFeature :
    Feature<@JvmSuppressWildcards Deferred<out Boolean>> {
    companion object : KoinComponent
}
