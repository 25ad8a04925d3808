package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.Feature
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent

/**
 * The Deferred yields a Long and String pair, or null when there is no message; callers must await it.
 */
interface UpdateMessageFeature : Feature<Deferred<Pair<Long, String>?>> {

    companion object : KoinComponent
}
