/*
 * Fetches an audiobook's chapter list over the network by suspending until ChapterInfoNetCallback
 * resumes. Each entry is converted to ChapterInfo and only audio chapters are kept. Those are
 * stored in the chapter DAO under the current user id and returned.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.converter.netToChapterInfo
import app.author.today.converter.toChapterInfoDb
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.net.data.api.model.work.ChapterInfoNet

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun loadWorkChaptersNet(repository: RepositoryImpl, workId: Int) =
    suspendCancellableCoroutine<List<ChapterInfoNet>> { pendingCall ->
        val stackTrace = Thread.currentThread().stackTrace
        // The stack trace is taken before enqueue, on the caller's thread, so the callback's log
        // points at the requesting code.
        repository.worksApi.getAudiobookContent(workId).also {
            it.enqueue(
                ChapterInfoNetCallback(
                    it.request().url.toString(),
                    stackTrace,
                    pendingCall,
                    it
                )
            )
        }
    }.map {
        netToChapterInfo(it)
    }.filterIsInstance<ChapterInfo.AudioChapterInfo>().also { listAudio ->
        with(repository) {
            chapterDao.insertChaptersInfo(
                listAudio.map {
                    toChapterInfoDb(it, accountManager.getUserId())
                }
            )
        }
    }
