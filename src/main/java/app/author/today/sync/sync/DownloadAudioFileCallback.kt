/*
 * Streams one audio chapter from a Retrofit ResponseBody into its audio file and resumes the
 * waiting coroutine when done. It first checks free space on the file's directory, then copies in
 * DEFAULT_BUFFER_SIZE chunks while the continuation is not cancelled, launching a progress update
 * at most once per five seconds. On success a companion temp file receives the chapter's upload
 * time. A transport failure, an unsuccessful or bodiless response, a write error or a cancellation
 * deletes both the audio file and the temp file.
 */
package app.author.today.sync.sync

import android.os.StatFs
import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.exceptions.NotEnoughSpaceException
import app.author.today.net.exception.toServerError
import app.author.today.sync.R
import app.author.today.sync.model.SyncNotificationState
import io.github.aakira.napier.Napier
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * totalCount and syncedCount fill the notification counters, while fileNumber and fileCount are
 * passed as bookNumber and bookCount to the progress text.
 */
internal class DownloadAudioFileCallback(
	private val repository: SyncRepository,
	private val info: ChapterInfo.AudioChapterInfo,
	private val continuation: CancellableContinuation<Unit>,
	private val totalCount: Int,
	private val syncedCount: Int,
	private val workTitle: String,
	private val fileNumber: Int,
	private val fileCount: Int,
	private val onStatus: (SyncNotificationState) -> Unit,
) : Callback<ResponseBody> {
	override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
		Napier.h("", t)
		// The request never produced data, so any files already present for this chapter are
		// removed before the exception is passed on.
		repository.workAudioFile.audioFile(info.workId, info.id).delete()
		repository.workAudioFile.tempFile(info.workId, info.id).delete()
		continuation.resumeWithException(t)
	}

	@Suppress("BlockingMethodInNonBlockingContext")
	override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
		val audioFile = repository.workAudioFile.audioFile(info.workId, info.id)
		val tempFile = repository.workAudioFile.tempFile(info.workId, info.id)
		// Starting at EPOCH makes the first chunk always emit progress, since EPOCH plus five
		// seconds is long past; after that updatedAt moves to each emission time.
		var updatedAt = EPOCH
		if (response.isSuccessful) {
			val body = response.body()
			if (body != null) {
				val len = body.contentLength()
				val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
				val curSize = Ref.LongRef()
				// keep 10 MiB of free space in reserve
				val requiredDiskSpace = len + 10_485_760L
				val externalStorageDirectory = audioFile.parent
				val freeDiskSpace = StatFs(externalStorageDirectory).availableBytes
				// contentLength is -1 when no length is sent, so the check then only demands
				// 10,485,759 bytes; for a 50,000,000-byte chapter, 60,485,760 bytes must be
				// available.
				if (freeDiskSpace < requiredDiskSpace) {
					continuation.resumeWithException(
						NotEnoughSpaceException(
							repository.resourceProvider.getString(R.string.sync_notification_error_not_enough_disk_space)
						)
					)
					// This early return skips the use blocks that otherwise close the body, so it
					// is closed here.
					body.close()
					return
				}
				try {
					FileOutputStream(audioFile).use { output ->
						body.byteStream().use { input ->
							while (!continuation.isCancelled) {
								val bytes = input.read(buffer)
								curSize.element += bytes
								if (bytes == -1) break
								// Progress is reported only when the length is known, because the
								// message shows downloaded bytes against the total.
								if (len > 0) {
									if (updatedAt.plus(5L, DateTimeUnit.SECOND) < now()) {
										updatedAt = now()
										// This callback cannot suspend, so the update is launched
										// on the continuation's context; the job reads
										// curSize.element when it runs and may show a later count
										// than at launch.
										CoroutineScope(continuation.context).launch {
											repository.runEmitSyncStatus(onStatus = onStatus,
												notifyState = SyncNotificationState.OnProgress(
													activeFilesCount = totalCount,
													downloadedFilesCount = syncedCount,
													message = repository.runFormatWorkTitle(workTitle) + "\n" + repository.runFormatDownloadProgress(
														workTitle = info.title,
														bookNumber = fileNumber,
														bookCount = fileCount,
														downloadedBytes = curSize.element,
														fileSizeBytes = len
													)
												)
											)
										}
									}
								}
								output.write(buffer, 0, bytes)
							}
							output.flush()
						}

					}
					// A cancelled copy leaves a partial file, so both files go; otherwise the temp
					// file gets the text of info.uploadTime?.o(), or "null" when uploadTime is
					// null.
					if (continuation.isCancelled) {
						tempFile.delete()
						audioFile.delete()
					} else {
						tempFile.writeText(info.uploadTime?.o().toString())
					}
					continuation.resume(Unit)
				} catch (t: Throwable) {
					tempFile.delete()
					audioFile.delete()
					continuation.resumeWithException(t)
				}
			} else {
				// A successful response with no body is reported like an HTTP error.
				tempFile.delete()
				audioFile.delete()
				continuation.resumeWithException(response.toServerError("download audio file"))
			}
		} else {
			tempFile.delete()
			audioFile.delete()
			continuation.resumeWithException(response.toServerError("download audio file"))
		}
	}
}
