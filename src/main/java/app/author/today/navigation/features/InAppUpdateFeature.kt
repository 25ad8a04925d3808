/*
 * Declares a feature yielding a deferred InAppUpdater that may be null. The companion gives Koin
 * access, and UpdateType lists the two kinds of update.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import app.author.today.navigation_api.common.feature.InAppUpdater
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

interface InAppUpdateFeature :
    Feature<@JvmSuppressWildcards Deferred<out InAppUpdater?>> {
    companion object : KoinComponent

    enum class UpdateType {
        IMMEDIATE,
        FLEXIBLE,
    }
}
