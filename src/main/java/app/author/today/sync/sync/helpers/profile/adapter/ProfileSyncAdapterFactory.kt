/*
 * Builds the SyncAdapter for the user profile from the profile data source, mapper, comparator and
 * pending creator. Its dependencies come from Koin.
 */
package app.author.today.sync.sync.helpers.profile.adapter

import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync._new_sync_conceptual.common.adapter.SyncAdapter
import app.author.today.sync._new_sync_conceptual.common.model.TimeNeedUpdateComparator

import org.koin.core.KoinComponent

object ProfileSyncAdapterFactory : KoinComponent {

    /**
     * Each call builds new instances and resolves the DAO, API, genre repository and Gson from
     * Koin at that moment. TimeNeedUpdateComparator is the only comparator supplied.
     */
    fun createAdapter(tooManyRequestsExecutor: TooManyRequestsExecutor) = SyncAdapter(
        tooManyRequestsExecutor = tooManyRequestsExecutor,
        models = ProfileModelsDataSource(
            dao = getKoin().get(),
            api = getKoin().get()
        ),
        mapper = ProfileMapper(getKoin().get()),
        comparators = listOf(TimeNeedUpdateComparator()),
        pendingCreator = ProfilePendingCreator(getKoin().get())
    )

}
