/*
 * Stores every incoming sync notification state on the presenter as it arrives.
 */
package app.author.today.library.presentation.presenter

import app.author.today.sync.model.SyncNotificationState

internal class SyncStateCollector(
	private val presenter: LibraryPresenter,
) : suspend (SyncNotificationState) -> Unit {

	override suspend fun invoke(
		syncState: SyncNotificationState,
	) {
        presenter.state = syncState
		// Only a successful sync calls onSearchClosed, and this happens after the new state is
		// stored.
		if (syncState is SyncNotificationState.OnSuccess) presenter.onSearchClosed()
	}
}
