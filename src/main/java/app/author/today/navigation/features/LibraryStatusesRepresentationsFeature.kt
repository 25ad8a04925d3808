/*
 * Declares a feature yielding a deferred map, possibly null, from each work format to a map of
 * library status to a string.
 */
package app.author.today.navigation.features

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

interface LibraryStatusesRepresentationsFeature :
    Feature<@JvmSuppressWildcards Deferred<out Map<WorkFormat, Map<WorkLibraryStatus, String>>?>> {
    companion object : KoinComponent
}
