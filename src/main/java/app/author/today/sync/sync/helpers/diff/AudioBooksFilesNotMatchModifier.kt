/*
 * Checks each library audiobook that the diff does not already mark as updated. For each one it
 * resolves the download option and the available audio chapters, then calls
 * AudioChaptersFilesCheckHelper. Works it reports changes for are appended to the updated list.
 * Download settings for all library audiobooks are fetched in one query first and looked up per
 * work through a map.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.converter.dbToChapterInfo
import app.author.today.converter.enums.toAudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper

/**
 * Adds library audiobooks that are missing from the diff when the file check reports changes.
 */
internal class AudioBooksFilesNotMatchModifier(
    private val userLibraryDao: UserLibraryDao,
    private val chapterDao: ChapterDao,
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
    private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
    private val userId: Int,
) : DiffModifier {

    override suspend fun modify(origin: DiffModel): DiffModel {
        val fromLibrary = userLibraryDao.getWorksByFormat(userId, WorkFormatDb.Audiobook)
        // Equal entries in origin.updated collapse into one here, and insertion order is kept for
        // the returned list.
        val updatedInMemory = origin.updated.toMutableSet()

        // Ids are taken from the incoming diff only, so works added inside the loop do not alter
        // this set.
        val updatedIds = updatedInMemory.map { it.workId }.toSet()
        val downloadSettingsMap = downloadSettingsDao.getDownloadSettingsByWorkIds(
            workIds = fromLibrary.map { it.workId },
            userId = userId,
        ).associate { it.workId to it.downloadSettings }

        fromLibrary.forEach { item ->
            if (item.workId !in updatedIds) {
                // A work with no stored download settings is checked as NotDownload.
                val audioBookDownloadOptions = downloadSettingsMap[item.workId]?.toAudioBookDownloadOptions() ?: AudioBookDownloadOptions.NotDownload

                // Only available chapters, ordered by chapterId, are passed on. Entries that do
                // not convert to AudioChapterInfo are discarded.
                val chaptersFull = chapterDao.getChapterInfos(item.workId, userId).filter { it.isAvailable }.sortedBy { it.chapterId }.map {
                    it.dbToChapterInfo()
                }.mapNotNull { it as? ChapterInfo.AudioChapterInfo }
                val isFilesOk = audioChaptersFilesCheckHelper.check(
                    workId = item.workId,
                    currentChapterId = item.lastChapterId,
                    currentChapterProgress = item.lastChapterProgress,
                    setting = audioBookDownloadOptions,
                    availableChaptersSortedByOrder = chaptersFull,
                )

                // Works with no reported changes stay out of the diff.
                if (isFilesOk.hasChanges) {
                    updatedInMemory.add(item)
                }
            }
        }

        return origin.copy(updated = updatedInMemory.toList())
    }

}
