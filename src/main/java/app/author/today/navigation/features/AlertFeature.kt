/*
 * Declares a feature whose result is a deferred string that may be null.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred

interface AlertFeature : Feature<@JvmSuppressWildcards Deferred<out String?>> {
}
