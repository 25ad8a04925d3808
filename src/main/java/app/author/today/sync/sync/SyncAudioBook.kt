/*
 * Queues syncIndex for audio download and, if no sync is running, drains the queue in order and
 * then emits success. Queue, index and state change under a lock on the repository, so a call made
 * during a sync only appends its id and returns; the running loop picks it up because it rereads
 * pendingWorkIds.size on each pass.
 */
package app.author.today.sync.sync

import app.author.today.sync.SyncController
import app.author.today.sync.model.SyncNotificationState
import io.github.aakira.napier.Napier

internal suspend fun SyncRepository.syncAudioBook(
	syncIndex: Int,
	onStatus: (SyncNotificationState) -> Unit,
) {
	if (syncIndex == -1) return
	try {
		synchronized(this) {
			pendingWorkIds.add(syncIndex)
			if (syncState != SyncController.State.Idle) return
			syncState = SyncController.State.Sync
		}
		// A failed network check resets queue, index and state so the next call can start afresh.
		runCheckNetworkForSync(accountManager.currentUserId()).onFailure {
			synchronized(this) {
				syncState = SyncController.State.Idle
				pendingWorkIds.clear()
				activeUserId = 0
			}
			runProcessError(
				throwable = it,
				onStatus = onStatus
			)
			return@syncAudioBook
		}
		while (activeUserId < pendingWorkIds.size) {
			runDownloadAudioBook(
				workId = pendingWorkIds[activeUserId],
				user = accountManager.currentUserId(),
				bookNumber = activeUserId + 1,
				bookCount = pendingWorkIds.size,
				onStatus = onStatus
			)
			synchronized(this) {
				activeUserId++
			}
		}
		synchronized(this) {
			syncState = SyncController.State.Idle
			pendingWorkIds.clear()
			activeUserId = 0
		}
		runEmitSyncStatus(
			notifyState = SyncNotificationState.OnSuccess,
			onStatus = onStatus
		)
	} catch (t: Exception) {
		// Resetting before reporting keeps a stale Sync state from blocking later calls.
		Napier.h("", t)
		synchronized(this) {
			pendingWorkIds.clear()
			activeUserId = 0
			syncState = SyncController.State.Idle
		}
		runProcessError(
			throwable = t,
			onStatus = onStatus
		)
	}
}
