/*
 * Declares a feature whose value is a Deferred Boolean, with a companion that can use Koin.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

interface OAuthVkButtonFeature : Feature<Deferred<Boolean>> {

    companion object : KoinComponent
}
