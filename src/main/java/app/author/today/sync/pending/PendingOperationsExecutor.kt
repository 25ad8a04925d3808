package app.author.today.sync.pending

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.workDataOf
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.model.PendingOperationModel
import java.util.concurrent.TimeUnit

internal class PendingOperationsExecutor(private val workManager: RemoteWorkManager) : PendingOperationsController {

	override fun execute(operation: PendingOperationModel) {
		// The request stays queued until any connected network is available.
		val constraints = Constraints.Builder()
			.setRequiredNetworkType(NetworkType.CONNECTED)
			.build()
		// Each branch returns a builder, so the shared backoff and network constraint below apply
		// to both operation types.
		val workRequest = when (operation) {
			is PendingOperationModel.UpdateProgress -> {
				val netModel = operation.workProgress
				// The name joins the operation tag and the work id, so a tag "p" and work id 42
				// give "p42". Each work then gets its own name, and a newer progress replaces the
				// queued one.
				val uniqueWorkName = operation.tag + netModel.workId
				workManager.cancelAllWorkByTag(uniqueWorkName)
				OneTimeWorkRequest.Builder(UpdateProgressWorker::class.java) // build update progress
					.setInputData(
						workDataOf(
							"app.author.today.sync.pending.WorkIdTag" to netModel.workId,
							"app.author.today.sync.pending.ChapterIdTag" to netModel.chapterId,
							"app.author.today.sync.pending.WorkProgressTag" to netModel.workProgress,
							"app.author.today.sync.pending.ChapterProgressTag" to netModel.chapterProgress,
						),
					)
					.addTag(uniqueWorkName)
			}
			is PendingOperationModel.SyncReadingStats -> {
				workManager.cancelAllWorkByTag("app.author.today.sync.data.pending.ReadingStatsSyncTag")
				OneTimeWorkRequest.Builder(SyncReadingStatsWorker::class.java) // sync reading stats
					.addTag("app.author.today.sync.data.pending.ReadingStatsSyncTag")
			}
		}.setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES) // linear backoff with a one-minute step
			.setConstraints(constraints) // require internet connection
			.build()
		// The request is enqueued as plain work.
		workManager.enqueue(workRequest)
	}

	companion object {
	}
}
