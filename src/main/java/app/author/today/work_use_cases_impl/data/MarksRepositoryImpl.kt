/*
 * Changes the marks a logged-in user has set on a work, and returns the marks to show afterwards.
 * The call tracks an analytics event, builds an UpdateMarksPending from the mark ids, and hands it
 * to the PendingManager. The enqueue result picks the return value: the requested marks, marks
 * rebuilt from ids the server sent back, or a rethrown error.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.work.UpdateMarksPending
import app.author.today.work_use_cases_impl.R
import app.author.today.work_use_cases_impl.data.contract.MarksRepository

class MarksRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager,
    private val pendingManager: PendingManager,
    private val eventManager: EventManager,
    private val resourceProvider: ResourceProvider,
    private val getMarks: GetMarks,
) : MarksRepository {

    /**
     * The returned list may differ from the marks passed in when the server reports a different
     * set.
     */
    override suspend fun updateMarks(workId: Int, marks: List<MarkEntity>): List<MarkEntity> {
        // Guests fail here, before any analytics event is sent or any pending is enqueued.
        if (accountManager.isLoggedIn.not()) {
            throw ServerError.AuthorizationRequired(
                message = resourceProvider.getString(R.string.auth_required),
                call = "updateMarks"
            )
        }
        eventManager.trackEvent(
            EventManager.AuthorTodayEvent.OnMark(
                marks = marks.map { it.id },
                workId = workId
            )
        )
        val pending = UpdateMarksPending.create(
            workId = workId,
            marks = marks.map { it.id },
        )

        return when (val result = pendingManager.enqueue(pending)) {
            is Pending.Result.Failure -> {
                // Only errors whose class the pending lists in conflicts are rethrown. Any other
                // failure returns the requested marks unchanged.
                if (result.error::class in pending.conflicts) {
                    throw result.error
                } else {
                   marks
                }
            }

            is Pending.Result.Success -> {
                // The comparison is order-sensitive. For example, requested ids [1, 2] against a
                // server reply of [2, 1] take the lookup branch, even though the sets match.
                if (result.data.toList() == marks.map { it.id }.toList())
                    marks
                else {
                    // The server returned other marks than requested: resolve them by id
                    val marksMap = getMarks.getMarks()
                    // Ids missing from the getMarks() map are dropped. For example, a server reply
                    // of [3, 7] with only 3 known yields a single mark.
                    result.data.mapNotNull {
                        marksMap[it]
                    }
                }
            }
        }
    }
}
