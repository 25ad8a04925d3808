/*
 * Reads and writes the current account's audiobook download settings, keyed by work id, and clears
 * downloaded audio files from disk. Loading and saving go through the DAO. Both are scoped to the
 * user id taken from the account manager, and settings are converted between the domain options
 * and their database form. Deletion works only on the directories that WorkAudioDir returns and
 * never touches the DAO.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.converter.enums.toAudioBookDownloadOptions
import app.author.today.converter.enums.toDbDownloadSetting
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.work_use_cases_impl.data.contract.DownloadSettingsRepository

import io.github.aakira.napier.Napier

class DownloadSettingsRepositoryImpl(
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
    private val accountManager: AtAccountManager,
    private val workAudioDir: WorkAudioDir,
) : DownloadSettingsRepository {
    /**
     * Yields one (workId, options) pair for each row the DAO returns for these ids and the current
     * user.
     */
    override suspend fun loadSettings(workIds: List<Int>): List<Pair<Int, AudioBookDownloadOptions>> {
        return downloadSettingsDao.getDownloadSettingsByWorkIds(
            workIds = workIds,
            userId = accountManager.userId
        ).map { it.workId to it.downloadSettings.toAudioBookDownloadOptions() }
    }

    /**
     * Each row is tagged with the account's current user id. So settings saved under one account
     * are not returned by loadSettings under another.
     */
    override suspend fun saveSettings(settings: List<Pair<Int, AudioBookDownloadOptions>>) {
        return downloadSettingsDao.insertAll(
            settings.map { (workId, downloadSettings) ->
                AudiobookWithDownloadSettingsDb(
                    workId = workId,
                    downloadSettings = downloadSettings.toDbDownloadSetting(),
                    userId = accountManager.userId
                )
            }
        )
    }

    /**
     * Returns the ids whose audio directory had entries and had its children deleted. The
     * directory itself is kept.
     */
    override suspend fun deleteSettings(workIds: List<Int>): List<Int> {
        val result = mutableListOf<Int>()

        workIds.forEach { workId ->
            val workDir = workAudioDir.getWorkDir(workId)
            runCatching {
                val isDirectoryExist =
                    workDir.list()?.isNotEmpty() ?: return@forEach
                if (isDirectoryExist) {
                    val childFiles = workDir.listFiles()
                    childFiles?.forEach { it.deleteRecursively() }
                    // The Boolean from deleteRecursively is not checked, so the id is added once
                    // the child loop finishes.
                    result.add(workId)
                }
            }.onFailure {
                // An exception for one work is logged and the loop moves on to the next id. That
                // id is not added to the result.
                Napier.e(throwable = it, message = "")
            }
        }
        return result
    }
}
