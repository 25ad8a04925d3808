/*
 * Reports, per chapter of a work, whether its audio is downloaded, downloading or not downloaded,
 * either as a one-off map or as a flow that refreshes on changes in the work's audio folder.
 * Chapters come from the database for the current account, and a downloaded file outranks an
 * available one. One folder watcher is kept in the shared observer field: each new observation
 * stops the previous one, and dismiss stops it.
 */
package app.author.today.audiobook_player.data

import android.os.FileObserver
import app.author.today.audiobook_player.data.contract.WatchDownloadState
import app.author.today.audiobook_player.presentation.view_models.DownloadState
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.net.data.auth.AtAccountManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow

internal class WatchDownloadStateImpl(
    private val audioFile: WorkAudioFile,
    private val audioDir: WorkAudioDir,
    private val chapterDao: ChapterDao,
    private val accountManager: AtAccountManager,
) : WatchDownloadState {

    private var observer: FileObserver? = null

    override suspend fun observeDownloadStates(id: Int): Flow<Map<Int, DownloadState>> {
        val dir = audioDir.getWorkDir(id)
        // If the folder cannot be created, the error is logged and callers get a flow that
        // completes without emitting any map.
        if (!dir.exists()) runCatching { dir.mkdirs() }.onFailure {
            Napier.e("", it)
            return emptyFlow()
        }

        // The chapter list is read once here, so the watcher below never picks up chapters added
        // after this call.
        val chapters = chapterDao.getChapterInfos(id, accountManager.userId)
        val initialMap = chapters.associate {
            it.chapterId to when {
                audioFile.isDownloaded(id, it.chapterId) -> DownloadState.Downloaded
                audioFile.isAvailable(id, it.chapterId) -> DownloadState.Downloading
                else -> DownloadState.NotDownload
            }
        }
        val state = MutableStateFlow(initialMap)
        // Stopping the old watcher first keeps a folder watched by an earlier call from still
        // writing into that call's flow.
        observer?.stopWatching()
        // Recompute the states whenever files in the work's audio folder change
        observer = object : FileObserver(
            dir.absolutePath,
            FileObserver.MODIFY or FileObserver.CLOSE_WRITE or FileObserver.CREATE or
                FileObserver.DELETE or FileObserver.DELETE_SELF
        ) {
            override fun onEvent(event: Int, path: String?) {
                // Every event re-checks all chapters, whatever its kind or path; the StateFlow
                // only emits when the new map differs from the current one.
                state.value = chapters.associate {
                    it.chapterId to when {
                        audioFile.isDownloaded(id, it.chapterId) -> DownloadState.Downloaded
                        audioFile.isAvailable(id, it.chapterId) -> DownloadState.Downloading
                        else -> DownloadState.NotDownload
                    }
                }
            }
        }
        observer?.startWatching()
        return state
    }

    override suspend fun getDownloadStates(id: Int): Map<Int, DownloadState> {
        val chapters = chapterDao.getChapterInfos(id, accountManager.userId)
        val curMap = chapters.associate {
            it.chapterId to when {
                audioFile.isDownloaded(id, it.chapterId) -> DownloadState.Downloaded
                audioFile.isAvailable(id, it.chapterId) -> DownloadState.Downloading
                else -> DownloadState.NotDownload
            }
        }
        return curMap
    }

    override fun dismiss() {
        observer?.stopWatching()
        observer = null
    }
}
