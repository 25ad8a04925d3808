/*
 * Decides which audio chapters of a work to download and which stored ones to delete, by comparing
 * the chapter ids already stored on the device with the server's chapter list. check reads the
 * stored ids, trims or re-sorts the server list according to the download setting, then walks both
 * lists side by side and fills a Result. A stored chapter is also downloaded again when the upload
 * time saved in its partial file differs from the server's uploadTime.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import kotlinx.datetime.Instant

internal class AudioChaptersFilesCheckHelper(
    private val downloadedChapters: WorkAudioDownloadedChapters,
    private val audioFile: WorkAudioFile,
) {
    /**
     * Проверка аудио-файлов и глав на изменения относительно информации с сервера
     *
     * @param currentChapterId    # глава, которую слушает пользователь
     *
     * @param availableChaptersSortedByOrder # список актуальных глав
     */
    fun check(
        workId: Int,
        currentChapterId: Int?,
        currentChapterProgress: Double?,
        setting: AudioBookDownloadOptions,
        availableChaptersSortedByOrder: List<ChapterInfo.AudioChapterInfo>,
    ): Result {
        // The keys of this map are the stored chapter ids, and the merge walk below relies on them
        // coming in ascending id order.
        val downloaded = downloadedChapters.getDownloadedChapters(workId)

        val storedChaptersIds = downloaded.keys.toList()

        // With downloading turned off, every stored chapter is deleted and nothing is fetched; if
        // nothing is stored, the Result is empty.
        if (setting == AudioBookDownloadOptions.NotDownload) {
            return if (storedChaptersIds.isNotEmpty()) {
                Result(chaptersToDelete = storedChaptersIds)
            } else Result()
        }

        var chaptersToCheckSortedByIds = availableChaptersSortedByOrder

        // Подготовка списка актуальных глав
        if (setting == AudioBookDownloadOptions.DownloadUnlistened) {

            // Example: for chapters A, B, C with B current at 99.9 percent, the start is index 1
            // plus 1, so only C is kept; at 50 percent, B and C are kept. A null or unknown
            // current chapter keeps the whole list, and a null progress counts as 0.
            val startFrom: Int = if (currentChapterId != null) {
                // remove listened chapters
                val indexOfCurrentChapter = chaptersToCheckSortedByIds
                    .indexOfFirst { it.id == currentChapterId }

                if (indexOfCurrentChapter != -1) {
                    val chapterProgress = currentChapterProgress ?: 0.0

                    // 0 item if progress <= 99.8
                    // 1 item if progress > 99.8 (chapter is ended)
                    val onePlus = if (chapterProgress > 99.8) 1 else 0
                    val startFromIndexOfCurrentChapter = indexOfCurrentChapter + onePlus

                    startFromIndexOfCurrentChapter
                } else 0
            } else 0

            // Only the tail from startFrom is checked, so stored chapters before it find no
            // counterpart and end up in the delete list.
            chaptersToCheckSortedByIds = chaptersToCheckSortedByIds
                .subList(startFrom, chaptersToCheckSortedByIds.size)
        } else {
            // sorted by id
            chaptersToCheckSortedByIds = chaptersToCheckSortedByIds
                .sortedBy { it.id }
        }

        val chaptersToUpdate = mutableListOf<ChapterInfo.AudioChapterInfo>()
        val chaptersToDrop = mutableListOf<Int /* chapterId */>()

        if (chaptersToCheckSortedByIds.isNotEmpty() || storedChaptersIds.isNotEmpty()) {

            if (storedChaptersIds.isEmpty()) {
                // ничего не скачано, скачиваем все полученные главы
                chaptersToUpdate.addAll(chaptersToCheckSortedByIds)

            } else if (chaptersToCheckSortedByIds.isNotEmpty()) {
                var i = 0 // the i-th stored element
                var j = 0 // the j-th available element in a given array
                var storedChapterId: Int

                // Each step of this two-pointer walk advances the side with the smaller id, so it
                // pairs chapters correctly only when both lists are ascending by id. Example:
                // stored 1, 3, 5 and available 1, 2, 5, 6 give check 1, download 2, delete 3,
                // check 5, then download 6 from the tail.
                while (i < storedChaptersIds.size && j < chaptersToCheckSortedByIds.size) {
                    storedChapterId = storedChaptersIds[i]
                    val availableChapter = chaptersToCheckSortedByIds[j]
                    val availableChapterId = availableChapter.id
                    val isSame = storedChapterId == availableChapterId

                    when {
                        isSame -> {
                            // +1 next index
                            val uploadTimeKey = audioFile.getPartialFile(workId, storedChapterId)
                                .let {
                                    if (it.exists()) it
                                    else null
                                }
                                ?.let {
                                    // The partial file's text is read as epoch milliseconds, and
                                    // any read error becomes null instead of failing the whole
                                    // check.
                                    runCatching { it.readText().toLongOrNull() }
                                        .getOrNull()
                                        ?.let { Instant.fromEpochMilliseconds(it) }
                                }

                            // uploadTimeKey is null when the partial file is missing, unreadable
                            // or not a number, so it differs from any non-null uploadTime and the
                            // chapter is downloaded again.
                            val shouldUpdate = uploadTimeKey != availableChapter.uploadTime
                            if (shouldUpdate) {
                                chaptersToUpdate.add(availableChapter)
                            }

                            i++
                            j++

                            if (i == storedChaptersIds.size && j < chaptersToCheckSortedByIds.size) {

                                val missedChapters = chaptersToCheckSortedByIds
                                    .subList(j, chaptersToCheckSortedByIds.size)

                                chaptersToUpdate.addAll(missedChapters)
                                j = chaptersToCheckSortedByIds.size
                                break
                            } else if (i < storedChaptersIds.size && j == chaptersToCheckSortedByIds.size) {

                                val availableMissedChapters = storedChaptersIds
                                    .subList(i, storedChaptersIds.size)

                                // Удаляем сохранённые главы, которых нет в списке доступных
                                chaptersToDrop.addAll(availableMissedChapters)
                                i = storedChaptersIds.size
                                break
                            }
                        }

                        // The server chapter's id is lower than the next stored id, so it has no
                        // stored copy and must be downloaded.
                        storedChapterId > availableChapterId -> {
                            chaptersToUpdate.add(availableChapter)

                            // next available chapter
                            j++
                        }

                        storedChapterId < availableChapterId -> {
                            // сохранённой главы нет среди доступных
                            chaptersToDrop.add(storedChapterId)

                            // next stored chapter
                            i++
                        }
                    }
                }

                // Whatever remains on either side after the loop had no counterpart.
                if (i < storedChaptersIds.size) {
                    chaptersToDrop.addAll(storedChaptersIds.subList(i, storedChaptersIds.size))
                }
                if (j < chaptersToCheckSortedByIds.size) {
                    chaptersToUpdate.addAll(chaptersToCheckSortedByIds.subList(j, chaptersToCheckSortedByIds.size))
                }
            } else {
                // no available chapters to check against, so clear
                chaptersToDrop.addAll(storedChaptersIds)
            }
        }

        return Result(
            chaptersToDownload = chaptersToUpdate,
            chaptersToDelete = chaptersToDrop,
        )
    }

    /**
     * Both lists default to empty, which is what check returns when there is nothing to do.
     */
    data class Result(
        val chaptersToDownload: List<ChapterInfo.AudioChapterInfo> = emptyList(),
        val chaptersToDelete: List<Int> = emptyList(),
    ) {
        /**
         * True when anything needs to be downloaded or deleted.
         */
        val hasChanges: Boolean
            get() = chaptersToDownload.isNotEmpty()
                    || chaptersToDelete.isNotEmpty()
    }
}
