/*
 * Runs the account's library sync and downloads audiobook chapter files, reporting progress along
 * the way. doSync admits one run at a time through syncState. It checks the current network
 * against the per-user settings kept as JSON in SharedPreferences, pushes pending local actions
 * through the adapters, and builds a DiffModel with LibraryDiffHelper. The delete, update and wipe
 * helpers then apply that diff, and the sync time and app version code are stored for the next
 * run. Every status change goes through updateLastSyncStatus, which feeds statusFlow, the sync
 * widget and the notification controller.
 */
package app.author.today.sync.sync

import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.converter.dbToChapterInfo
import app.author.today.converter.enums.toAudioBookDownloadOptions
import app.author.today.core.base_components.BaseNotificationController.NotificationWithId
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.extensions.currentInstant
import app.author.today.core.extensions.formatBytes
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.protocol.Keys
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.exceptions.NotEnoughSpaceException
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.feature_sync_widget_api.SyncScreenWidgetController
import app.author.today.feature_sync_widget_api.SyncScreenWidgetState
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.SiteDownloadApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.exception.getErrorMessage
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.sync.R
import app.author.today.sync.SyncController
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.model.SyncStatsModel
import app.author.today.sync.sync.helpers.library.WorksInLibraryStatusUpdateHelper
import app.author.today.sync.sync.helpers.like.adapter.LikePendingAdapterFactory
import app.author.today.sync.sync.helpers.like.adapter.UpdateMarksPendingAdapterFactory
import app.author.today.sync.sync.helpers.profile.adapter.ProfileSyncAdapterFactory
import app.author.today.sync.sync.helpers.report.adapter.ReportPendingAdapterFactory
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import app.author.today.sync.sync.helpers.work.WorksContentWiperHelper
import app.author.today.sync.sync.helpers.work.WorksDeleteHelper
import app.author.today.sync.sync.helpers.work.WorksUpdateHelper

import com.google.gson.Gson

import io.github.aakira.napier.Napier

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SyncRepository(
	private val exceptionMessageHandler: ExceptionMessageHandler,
	private val appStateChecker: AppStateChecker,
	private val networkChecker: NetworkChecker,
	private val resourceProvider: ResourceProvider,
	private val messagingRepository: MessagingRepository,
	
	private val libraryApi: LibraryApi,
	private val worksApi: WorksApi,
	private val workCoverFile: WorkCoverFile,
	
	private val userLibraryDao: UserLibraryDao,
	private val workToSyncDao: WorkToSyncDao,
	private val workManager: RemoteWorkManager,
	private val chapterDao: ChapterDao,
	private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
	private val readerStatsDao: ReaderStatsDao,
	private val workWithOfflineStatusDao: WorkWithOfflineStatusDao,
	
	private val accountManager: AtAccountManager,
	private val localTimeToServer: LocalTimeToServer,
	private val keys: Keys,
	
	private val syncNotificationsController: SyncNotificationsController,
	private val prefs: SharedPreferences,
	private val gson: Gson,
	private val historyItemDao: HistoryItemDao,
	private val tooManyRequestsExecutor: TooManyRequestsExecutor,
	private val buildConfigData: BuildConfigData,
	private val workAudioDir: WorkAudioDir,
	private val workAudioFile: WorkAudioFile,

	private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
	private val siteDownloadApi: SiteDownloadApi,
	private val memoryClassIsLow: MemoryClassIsLow,
	private val syncScreenWidgetController: SyncScreenWidgetController,
	private val hideRepository: HideRepository,
) {
	
	// Only doSync changes this, always under the lock on this repository. Idle is the only value
	// that lets a new doSync start; every other value makes it fail with "Sync is already in
	// progress".
	private var syncState: SyncController.State = SyncController.State.Idle
	// With replay = 1, a collector that subscribes late still receives the most recent status at
	// once.
	private val statusFlow = MutableSharedFlow<SyncNotificationState>(replay = 1)
	
	private var activeUserId = 0
	
	private var pendingWorkIds: MutableList<Int> = mutableListOf()
	
	// Uses the same lock on this repository that guards syncState in doSync.
	fun addPendingWorkId(id: Int) {
		synchronized(this) {
			pendingWorkIds.add(id)
		}
	}
	
	// Fails with NetworkNotFitSettings when isNetworkAllowed rejects the current connection. The
	// message text is chosen from the mayItAdBlocker result, so a blocked API with no detected
	// network gets a different text from a plain network mismatch.
	private suspend fun checkNetwork(userId: Int): Result<Unit> {
		val syncBlocked = mayItAdBlocker()
		if (!isNetworkAllowed(userId, syncBlocked)) {
			val message = resourceProvider.getString(
				if (syncBlocked) R.string.g
				else R.string.f
			)
			return Result.failure(NetworkNotFitSettings(message))
		}
		return Result.success(Unit)
	}
	
	// processError uses this exception's message directly as the failure text, so the message must
	// already be ready to show to the user.
	class NetworkNotFitSettings(override val message: String) : Exception(message)
	
	// Runs only on a forced sync. It removes the stored stats for this user and all of the user's
	// library, works-to-sync, chapter and reader-stats rows. The settings and sync-version keys
	// are kept.
	private suspend fun clearData(userId: Int) {
		prefs.edit { remove(getStatsKey(userId)) }
		userLibraryDao.clearForUser(userId)
		workToSyncDao.deleteWorksToSync(userId)
		chapterDao.deleteChaptersByUser(userId)
		readerStatsDao.clear(userId)
	}
	
	// Example: if the setting is Wifi and the connection is cellular, the result is false. If the
	// setting is Both, a missing network (null) is rejected only when syncBlocked is false. A null
	// userId is always rejected.
	private fun isNetworkAllowed(
		userId: Int?,
		syncBlocked: Boolean
	): Boolean {
		if (userId == null) return false
		val userSettings = getUserSettings(userId)
		
		var downloadedDataDidNotFitToSettings = false
		
		when (userSettings.syncNetwork) {
			NetworkType.Wifi -> {
				val networkType = networkChecker.getNetworkType()
				if (networkType != NetworkType.Wifi) {
					downloadedDataDidNotFitToSettings = true
				}
			}
			
			NetworkType.Cellular -> {
				val networkType = networkChecker.getNetworkType()
				if (networkType != NetworkType.Cellular) {
					downloadedDataDidNotFitToSettings = true
				}
			}
			
			NetworkType.Both -> {
				val networkType = networkChecker.getNetworkType()
				if (!syncBlocked && networkType == null) {
					downloadedDataDidNotFitToSettings = true
				}
			}
		}
		
		return !downloadedDataDidNotFitToSettings
	}
	
	// Brings one work's audio files into line with its download option. If the user has no stored
	// option, NotDownload is assumed and the work's audio directory is emptied. If the work is not
	// in the library (null row), nothing is changed. Chapter downloads run one after another,
	// because each downloadAudioFile call suspends until its file is finished.
	private suspend fun downloadAudioBook(
		workId: Int,
		userId: Int,
		progress: Int,
		totalCount: Int,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	) {
		val downloadSettings = downloadSettingsDao.getDownloadSettings(workId, userId)
		val audiobookDownloadOptions = downloadSettings?.toAudioBookDownloadOptions()
			?: AudioBookDownloadOptions.NotDownload
		
		val workInfoDb = userLibraryDao.getWorkInfo(
			workId = workId,
			userId = userId
		) ?: return
		
		val workPath = workAudioDir.getWorkDir(workId)
		
		// Only the contents of the directory are deleted (see deleteFilesIn); the directory itself
		// stays.
		if (audiobookDownloadOptions == AudioBookDownloadOptions.NotDownload) {
			workPath.deleteFilesIn()
			return
		}
		
		// Works in the None or Disliked state lose their files, and NotDownload is stored for
		// them, so later runs take the early return above.
		if (
			workInfoDb.inLibraryState == WorkInLibraryStateDb.None
			|| workInfoDb.inLibraryState == WorkInLibraryStateDb.Disliked
		) {
			workPath.deleteFilesIn()
			
			downloadSettingsDao.insert(
				AudiobookWithDownloadSettingsDb(
					userId = userId,
					workId = workId,
					downloadSettings = AudioBooksDownloadSettingDb.NotDownload
				)
			)
			
			return
		}
		
		// The last chapter and its progress are passed on so the check helper can choose which
		// chapters to keep relative to where the reader is.
		val upToChapterId: Int? = workInfoDb.lastChapterId
		val currentProgress = workInfoDb.lastChapterProgress
		
		// Only chapters that are audio and available are passed on, as AudioChapterInfo. The
		// helper's parameter name expects them sorted by order.
		val audioChapters =
			chapterDao.getChapterInfos(workId, userId)
				.filter { it.isAudio && it.isAvailable }
				.map { it.dbToChapterInfo() }
				.filterIsInstance<ChapterInfo.AudioChapterInfo>()
		
		val filesCheckResult = audioChaptersFilesCheckHelper.check(
			workId = workId,
			currentChapterId = upToChapterId,
			currentChapterProgress = currentProgress,
			setting = audiobookDownloadOptions,
			availableChaptersSortedByOrder = audioChapters
		)
		val chaptersToDownload = filesCheckResult.chaptersToDownload
		val chaptersToDelete = filesCheckResult.chaptersToDelete
		
		// The partial file is deleted unconditionally, while the finished file is deleted only
		// after an exists check. Chapter ids are converted with toInt before the file lookup.
		chaptersToDelete.forEach { chapterId ->
			val file = workAudioFile.getFile(workId, chapterId.toInt())
			workAudioFile.getPartialFile(workId, chapterId.toInt()).delete()
			if (file.exists()) {
				file.delete()
			}
		}
		
		// One progress update names the work before its chapters start. downloadAudioFile then
		// refines the text for each chunk it downloads.
		updateLastSyncStatus(
			SyncNotificationState.OnProgress(
				totalCount = totalCount,
				syncedCount = progress,
				progressText = formatWorkTitle(workInfoDb.title),
			),
			notificationInfoListener = notificationInfoListener
		)
		
		var downloadCounter = 0
		
		// downloadCounter starts at 1 for the first chapter, so the text reads "1 of N" up to "N
		// of N".
		for (chapcerInfo in chaptersToDownload) {
			downloadCounter++
			downloadAudioFile(
				workTitle = workInfoDb.title,
				audioChapterInfo = chapcerInfo,
				totalCount = totalCount,
				progress = progress,
				currentLoadingChapterCounter = downloadCounter,
				totalChaptersToDownload = chaptersToDownload.size,
				notificationInfoListener = notificationInfoListener
			)
		}
	}
	
	
	// Each child entry is deleted recursively. If listFiles returns null (the path is not a
	// directory, or it cannot be read), nothing happens.
	private fun File.deleteFilesIn() {
		listFiles()?.forEach {
			it.deleteRecursively()
		}
	}
	
	// Has two stages. First, the playback URL is fetched through tooManyRequestsExecutor. Second,
	// that URL is downloaded with an enqueued Retrofit call, and the coroutine is bridged to the
	// callback by suspendCancellableCoroutine. The call returns once the callback resumes the
	// continuation, and throws whatever the callback resumed it with.
	private suspend fun downloadAudioFile(
		workTitle: String,
		audioChapterInfo: ChapterInfo.AudioChapterInfo,
		totalCount: Int,
		progress: Int,
		currentLoadingChapterCounter: Int,
		totalChaptersToDownload: Int,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	) {
		// The !! turns a null result from call() into a NullPointerException. That exception
		// reaches the caller of doSync or syncAudioBook, and from doSync it ends up in
		// processError.
		val path = tooManyRequestsExecutor.execute(
			needFeedback = false,
		) {
			worksApi.getAudiobookUrlPlayAudio(
				workId = audioChapterInfo.workId,
				chapterId = audioChapterInfo.id,
			).call()!!
		}
		val dataUrl = path.url
		
		suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
			val downloadTreeCall = siteDownloadApi.downloadChapterAudioFile(dataUrl)
			downloadTreeCall.enqueue(
				object : Callback<ResponseBody> {
					override fun onResponse(
						call: Call<ResponseBody>,
						response: Response<ResponseBody>
					) {
						// Bytes go to the partial file first and are renamed to the final file
						// only after the stream ends. A finished file therefore never holds a
						// half-written download. The buffer is 4096 bytes, so a 1 MB body produces
						// about 256 progress updates.
						fun ResponseBody.downloadFile(file: File) {
							val chunk = ByteArray(4 * 1024) // or other buffer size
							
							var read: Int
							var dataSend = 0L
							val fileSizeDownloaded = contentLength()
							
							val partialFile = workAudioFile.getPartialFile(audioChapterInfo.workId, audioChapterInfo.id)
							
							FileOutputStream(partialFile).use { out ->
								byteStream().use { input ->
									while (input.read(chunk).also { read = it } != -1) {
										out.write(chunk, 0, read)
										dataSend += read
										
										// runBlocking is needed here because the callback is not a
										// suspend context, while updateLastSyncStatus is suspend.
										// Each chunk waits for the update to be delivered before
										// reading the next one.
										runBlocking {
											updateLastSyncStatus(
												SyncNotificationState.OnProgress(
													totalCount = totalCount,
													syncedCount = progress,
													progressText = formatWorkTitle(workTitle) + "\n" + formatDownloadProgress(
														chapterTitle = audioChapterInfo.title,
														currentChapter = currentLoadingChapterCounter,
														totalChapters = totalChaptersToDownload,
														bytesDownloaded = dataSend,
														totalBytes = fileSizeDownloaded
													),
												),
												notificationInfoListener = notificationInfoListener
											)
										}
									}
								}
							}
							
							partialFile.renameTo(file)
						}
						
						// An exception from writing or renaming is passed to the continuation, so
						// it surfaces in the suspended caller instead of on the callback thread.
						try {
							response.body()?.downloadFile(
								workAudioFile.getFile(audioChapterInfo.workId, audioChapterInfo.id)
							)
							continuation.resume(Unit)
						} catch (e: Throwable) {
							continuation.resumeWithException(e)
						}
					}
					
					// A transport failure also resumes the caller with the exception. No partial
					// file cleanup happens on this path.
					override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
						continuation.resumeWithException(t)
					}
				}
			)
		}
	}
	
	// Builds a new LibraryDiffHelper for each call, passing in the user's current settings.
	private suspend fun computeLibraryDiff(userId: Int): DiffModel {
		// The saved sync time is used only when the stored version code is at least 17042. A user
		// who has never synced reads version 0, so the diff helper receives null.
		val lastSyncTime = if (getLastSyncVersion(userId) >= 17042) {
			getSyncStats(userId).lastSyncTime
		} else null

        val diffHelper = LibraryDiffHelper(
			userLibraryDao = userLibraryDao,
			historyItemDao = historyItemDao,
			chaptersDao = chapterDao,
			readerStatsDao = readerStatsDao,
            workCoverFile = workCoverFile,
            workManager = workManager,
            workToSyncDao = workToSyncDao,
			downloadSettingsDao = downloadSettingsDao,
			audioChaptersFilesCheckHelper = audioChaptersFilesCheckHelper,
			libraryApi = libraryApi,
			worksApi = worksApi,
			settingsModel = getUserSettings(userId),
			tooManyRequestsExecutor = tooManyRequestsExecutor,
        )
		
		return diffHelper.getLibraryDiff(
			userId = userId,
			lastSyncTime = lastSyncTime
		)
	}
	
	// Returns 0 when no version has been stored for this user.
	private fun getLastSyncVersion(userId: Int): Int {
		return prefs
			.getInt(getSyncVersionKey(userId), 0)
	}
	
	// Falls back to a default SettingsModel when nothing is stored, when the JSON fails to parse,
	// or when parsing yields null.
	fun getUserSettings(userId: Int): SettingsModel {
		return prefs.getString(getSettingsKey(userId), null)
			?.let {
				runCatching {
					gson.fromJson(it, SettingsModel::class.java)
				}.getOrNull()
			}
			?: SettingsModel()
	}
	
	private fun formatWorkTitle(workTitle: String): String {
		return resourceProvider.getString(R.string.l, workTitle)
	}
	
	// True only when checkApi reports a block and no network type is detected.
	private suspend fun mayItAdBlocker(): Boolean {
		val isBlockedByApi = appStateChecker.checkApi()
		val networkType = networkChecker.getNetworkType()
		return isBlockedByApi && networkType == null
	}
	
	// The same start instant is stored twice: on each visible library row, and in the per-user
	// stats. The app version code is stored as well, which lets computeLibraryDiff use the saved
	// time on the next run once that code reaches the threshold.
	private suspend fun onSyncFinish(userId: Int, startSyncTime: Instant) {
		updateLastSyncTime(userId, startSyncTime)
		saveSyncTime(userId, startSyncTime)
		saveLastSyncVersion(userId, buildConfigData.appVersionCode)
	}
	
	// Converts an exception into a widget and notification status. Cancellation is treated as
	// success and returns success. Every other exception returns failure with the original
	// Throwable. java.util.concurrent.CancellationException is the type that coroutine
	// cancellation throws on the JVM.
	private suspend fun processError(
		t: Throwable,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	): Result<Unit> {
		if (t is CancellationException) {
			updateLastSyncStatus(
				status = SyncNotificationState.OnSuccess,
				notificationInfoListener = notificationInfoListener
			)
			return Result.success(Unit)
		} else {
			// The order of the branches matters: the specific exception types are matched before
			// the generic handler. The else branch uses exceptionMessageHandler's text when it has
			// one, and the R.string.b text otherwise.
			val status = when (t) {
				is SyncBarriersWasChanged -> {
					SyncNotificationState.OnFailure(resourceProvider.getString(R.string.e))
				}
				
				is WorksUpdateHelper.SlowNetworkOrServerNotResponseException -> {
					SyncNotificationState.OnFailure(resourceProvider.getString(R.string.c))
				}
				
				is WorksUpdateHelper.NetworkIsDownException -> {
					SyncNotificationState.OnFailure(resourceProvider.getString(R.string.d))
				}
				
				is NetworkNotFitSettings -> SyncNotificationState.OnFailure(t.message)
				
				is NotEnoughSpaceException -> SyncNotificationState.OnFailure(t.message)
				
				is ServerError -> SyncNotificationState.OnFailure(t.getErrorMessage(resourceProvider))
				
				else -> {
					val handledMsg = exceptionMessageHandler.tryHandleException(t)
					SyncNotificationState.OnFailure(
						handledMsg ?: resourceProvider.getString(R.string.b)
					)
				}
			}
			// Обработка общих ошибок
			updateLastSyncStatus(
				status = status,
				notificationInfoListener = notificationInfoListener
			)
			return Result.failure(t)
		}
	}
	
	// The percentage uses integer division, so it is rounded down. Example: 1023 bytes of 4096
	// gives 102300 / 4096 = 24, shown as 24%.
	private fun formatDownloadProgress(
		chapterTitle: String,
		currentChapter: Int,
		totalChapters: Int,
		bytesDownloaded: Long,
		totalBytes: Long
	): String {
		val formattedBytesDownloaded = bytesDownloaded.formatBytes(resourceProvider)
		val formattedTotalBytes = totalBytes.formatBytes(resourceProvider)
		return resourceProvider.getString(
			R.string.n,
			currentChapter,
			totalChapters,
			chapterTitle,
			"$formattedBytesDownloaded / $formattedTotalBytes (${bytesDownloaded * 100 / totalBytes}%)"
		)
	}
	
	private fun saveLastSyncVersion(userId: Int, version: Int) {
		prefs.edit {
			putInt(getSyncVersionKey(userId), version)
		}
	}
	
	// Writes a fresh SyncStatsModel containing only lastSyncTime, replacing all previously stored
	// stats fields with their defaults.
	private fun saveSyncTime(userId: Int, newSyncTime: Instant) {
		saveSyncStats(
			userId,
			SyncStatsModel(
				lastSyncTime = newSyncTime
			)
		)
	}
	
	// Every status goes to statusFlow and to the widget, which has one branch for each state.
	// Notifications differ: without a listener, only failures reach syncNotificationsController.
	// With a listener, every state goes there, and any NotificationWithId it returns is passed to
	// the listener.
	private suspend fun updateLastSyncStatus(
		status: SyncNotificationState,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	) {
		statusFlow.emit(status)
		
		when (status) {
			is SyncNotificationState.OnProgress -> {
				syncScreenWidgetController.render(
					SyncScreenWidgetState.OnProgress(
						syncUpdates = status.syncedCount,
						availableUpdates = status.totalCount,
					)
				)
			}
			
			is SyncNotificationState.OnFailure -> {
				syncScreenWidgetController.render(
					SyncScreenWidgetState.SyncError(status.message)
				)
			}
			
			is SyncNotificationState.OnSuccess -> {
				syncScreenWidgetController.render(
					SyncScreenWidgetState.Done
				)
			}
			
			is SyncNotificationState.Started -> {
				syncScreenWidgetController.render(
					SyncScreenWidgetState.StartSync
				)
			}
		}
		
		if (notificationInfoListener == null) {
			if (status is SyncNotificationState.OnFailure) {
				syncNotificationsController.newState(status)
			}
		} else {
			syncNotificationsController.newState(status)?.let(notificationInfoListener)
		}
	}
	
	// If getUserWorkIds returns null, no rows change. Otherwise, only the works that
	// filterVisibleWorks keeps for the user's settings and history ids get the new lastSyncTime.
	private suspend fun updateLastSyncTime(userId: Int, newSyncTime: Instant) {
		val visibleWorks = userLibraryDao.getUserWorkIds(userId) ?: return
		val visibleIdsSet = visibleWorks.filterVisibleWorks(
			settings = getUserSettings(userId),
			historyIds = historyItemDao.getHistoryIds(userId).toSet()
		)
		val libraryWorksUpdated = visibleIdsSet.map { it.copy(lastSyncTime = newSyncTime) }
		userLibraryDao.insertAll(libraryWorksUpdated)
	}
	
	// Applies the diff in a fixed order: insert allUpdated, then updated; delete removed works;
	// update works (which may download audio through downloadAudioBook); then wipe content.
	private suspend fun updateLibrary(
		oldSettings: SettingsModel,
		userId: Int,
		diffs: DiffModel,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	) {
		// This is written straight to statusFlow, so neither the widget nor the notification sees
		// this starting 0 of N count.
		statusFlow.emit(SyncNotificationState.OnProgress(totalCount = diffs.updated.size, syncedCount = 0))
		
		userLibraryDao.insertAll(diffs.allUpdated)
		
		userLibraryDao.insertAll(diffs.updated)
		
		WorksDeleteHelper(
			readerStatsDao,
			chapterDao,
			userLibraryDao,
			workToSyncDao
		).deleteWorks(userId, diffs)
		
		// oldSettings is the snapshot doSync read just before this call. The check compares it
		// with a fresh read using equals. A mismatch throws SyncBarriersWasChanged, which
		// processError reports with the R.string.e text.
		WorksUpdateHelper(
			// Stops the update when the sync settings were changed meanwhile
			{
				if (getUserSettings(userId) != oldSettings) throw SyncBarriersWasChanged
			},
			tooManyRequestsExecutor = tooManyRequestsExecutor,
			memoryClassIsLow = memoryClassIsLow,
			accountManager = accountManager,
			worksApi = worksApi,
			workToSyncDao = workToSyncDao,
			userLibraryDao = userLibraryDao,
			chapterDao = chapterDao,
			readerStatsDao = readerStatsDao,
			notificationInfoListener = notificationInfoListener,
			updateLastSyncStatus = { status, listener -> updateLastSyncStatus(status, listener) },
			downloadAudioBook = ::downloadAudioBook,
			localTimeToServer = localTimeToServer,
			keys = keys
		).updateWorks(userId, diffs)
		
		WorksContentWiperHelper(readerStatsDao, chapterDao).wipeContent(userId, diffs)
	}
	
	// Runs only when a token is already saved. Any Exception is logged and swallowed, so a token
	// sync failure does not fail the library sync.
	private suspend fun updateMessagingToken() {
		if (messagingRepository.isTokenSaved()) {
			try {
				messagingRepository.syncToken()
			} catch (e: Exception) {
				Napier.e("", e)
			}
		}
	}
	
	// Anything thrown here leaves doSync's try block and is reported through processError.
	@Throws(ServerError.AuthorizationRequired::class)
	private suspend fun checkAuthorization() {
		hideRepository.syncHidden()
	}
	
	// Sends the pending in-library state changes for this user. doSync calls this before the diff
	// is computed.
	private suspend fun updateLibraryStatus(userId: Int) {
		WorksInLibraryStatusUpdateHelper(
			libraryApi = libraryApi,
			workWithOfflineStatusDao = workWithOfflineStatusDao,
			tooManyRequestsExecutor = tooManyRequestsExecutor,
		).updatePendingWorkState(userId)
	}
	
	// A forced run skips the network check result and clears the user's local data first. When
	// logged out, the run does no server work but still reports success. Any Throwable resets
	// syncState and is converted by processError.
	suspend fun doSync(
		force: Boolean,
		notificationInfoListener: ((NotificationWithId) -> Unit)? = null
	): Result<Unit> {
		// The whole sync runs on the dispatcher returned by Dispatchers.IO. Every exit path,
		// including the network-rejection path and the catch block, must set syncState back to
		// Idle. If any path skips that, every later doSync call fails with "Sync is already in
		// progress".
		return withContext(Dispatchers.IO) {
			try {
				// The check and the switch to Sync happen inside one synchronized block, so two
				// concurrent callers cannot both see Idle.
				synchronized(this@SyncRepository) {
					if (syncState != SyncController.State.Idle) {
						return@withContext Result.failure(IllegalStateException("Sync is already in progress"))
					}
					syncState = SyncController.State.Sync
				}
				
				updateLastSyncStatus(SyncNotificationState.Started, notificationInfoListener)
				
				val userId = accountManager.userId
				
				// On a forced run, a network mismatch does not stop the sync; the run continues on
				// whatever connection exists.
				val networkError = checkNetwork(userId).exceptionOrNull()
				if (networkError != null && !force) {
					synchronized(this@SyncRepository) { syncState = SyncController.State.Idle }
					return@withContext processError(networkError, notificationInfoListener)
				}
				
				// Runs even when logged out, so a forced run without an account only wipes local
				// data.
				if (force) clearData(userId)
				
				// The start time is taken before any network work and shifted forward by 15 units
				// of DateTimeUnit.SECOND. Changes made on the server while the sync runs can
				// therefore fall before or after the saved mark.
				val startSyncTime = currentInstant()
					.plus(15L, DateTimeUnit.SECOND)
				
				if (accountManager.isLoggedIn) {
					updateLibraryStatus(userId)

					checkAuthorization()

					// The profile, like, report and mark adapters all run before
					// computeLibraryDiff reads the library. An exception from any of them skips
					// the diff and goes to the catch block.
					ProfileSyncAdapterFactory
                        .createAdapter(tooManyRequestsExecutor)
						.sync(
							userId = userId,
							ids = listOf(userId)
						)

					LikePendingAdapterFactory.createAdapter().execute(userId)

                    ReportPendingAdapterFactory.createAdapter().execute(userId)

                    UpdateMarksPendingAdapterFactory.createAdapter().execute(userId)
					
					val diffs = computeLibraryDiff(userId)

					// The settings read here become the baseline for the barrier check inside
					// updateLibrary.
					updateLibrary(getUserSettings(userId), userId, diffs, notificationInfoListener)
					
					// The shifted local start time is converted to server time before it is stored
					// as the sync mark.
					val instant = localTimeToServer.toServerTime(startSyncTime)
					onSyncFinish(userId, instant)
					updateMessagingToken()
					
					// syncState returns to Idle before OnSuccess is emitted, so a new doSync can
					// already be admitted when observers see success.
					synchronized(this@SyncRepository) { syncState = SyncController.State.Idle }
				} else {
					synchronized(this@SyncRepository) { syncState = SyncController.State.Idle }
				}
				
				updateLastSyncStatus(SyncNotificationState.OnSuccess, notificationInfoListener)
				
				Result.success(Unit)
			} catch (e: Throwable) {
				Napier.e("", e)
				synchronized(this@SyncRepository) { syncState = SyncController.State.Idle }
				processError(
					t = e,
					notificationInfoListener = notificationInfoListener
				)
			}
		}
	}
	
	// Stored as Gson JSON under a per-user key. getUserSettings reads it back and is the source of
	// the barrier check during updateLibrary.
	fun saveSettings(userId: Int, settings: SettingsModel) {
		val json = gson.toJson(settings)
		prefs.edit {
			putString(getSettingsKey(userId), json)
		}
	}
	
	fun getStatusFlow(): SharedFlow<SyncNotificationState> {
		return statusFlow
	}
	
	// Downloads a single work's audio on the IO dispatcher without checking or changing syncState.
	// Progress is reported as 0 of 1 works.
	suspend fun syncAudioBook(
		workId: Int,
		notificationInfoListener: ((NotificationWithId) -> Unit)?
	) {
		withContext(Dispatchers.IO) {
			downloadAudioBook(
				workId = workId,
				userId = accountManager.userId,
				progress = 0,
				totalCount = 1,
				notificationInfoListener = notificationInfoListener
			)
		}
	}
	
	fun getSyncState(): SyncController.State = syncState
	
	// Thrown from the barrier lambda in updateLibrary. Being an object, every throw uses the same
	// instance.
	object SyncBarriersWasChanged : Exception()
	
	// Like getUserSettings, this falls back to a default SyncStatsModel when nothing is stored,
	// when parsing fails, or when parsing yields null.
	fun getSyncStats(userId: Int): SyncStatsModel {
		return prefs.getString(getStatsKey(userId), null)
			?.let {
				runCatching {
					gson.fromJson(it, SyncStatsModel::class.java)
				}.getOrNull()
			}
			?: SyncStatsModel()
	}
	
	fun saveSyncStats(userId: Int, syncStats: SyncStatsModel) {
		val json = gson.toJson(syncStats)
		prefs.edit {
			putString(getStatsKey(userId), json)
		}
	}
	
	// Keys are prefixed with the user id so that each account keeps separate values. For userId
	// 42, the settings key is "42_prefs_settings".
	companion object {
		fun getSyncVersionKey(userId: Int) = "${userId}_prefs_last_sync_version"
		fun getSettingsKey(userId: Int) = "${userId}_prefs_settings"
		fun getStatsKey(userId: Int) = "${userId}_prefs_stats"
	}
}
