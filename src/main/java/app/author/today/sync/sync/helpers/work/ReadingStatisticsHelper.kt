/*
 * Turns one chapter's reading statistics for a work into an encrypted record and inserts it into
 * the local table of statistics waiting to sync. saveReadingStatistics builds a StatsModel,
 * serialises it with Gson, and encrypts it with AES under a key made from the current user id and
 * a fresh frame UUID. It then stores the ciphertext together with that UUID.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.converter.toMobileEncodedDataDb
import app.author.today.core.extensions.createUuid
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.encryptAES
import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.sync.model.StatsModel
import com.google.gson.Gson
import io.github.aakira.napier.Napier

/**
 * Для отправки статистики чтения работы
 */
class ReadingStatisticsHelper(
    private val accountManager: AtAccountManager,
    private val gson: Gson,
    private val keys: Keys,

    private val readingStatsToSyncDao: ReadingStatsToSyncDao,
) {
    suspend fun saveReadingStatistics(
        workId: Int,
        chapterReadingStatistics: ChapterStatsModel,
    ) {
        val sharedId = accountManager.userId
        // A new UUID on each call gives each saved record its own key.
        val idFrame = createUuid().toString()

        // encryption key derived from the user id and the frame id
        val key = keys.getHashedUserKey(userId = sharedId, uuid = idFrame)

        // a collection to send
        val statsModel = StatsModel(
            workId = workId,
            chapters = listOf(
                chapterReadingStatistics
            )
        )

        val statsStr = gson.toJson(statsModel)
        val statsCipher = encryptAES(data = statsStr, key = key)

        // The frame UUID is stored in plain form beside the ciphertext, since it is one of the two
        // inputs the key was derived from.
        val statsToEnsure = MobileEncodedDataNet(
            data = statsCipher, // Encrypted statistics
            uuid = idFrame
        ).toMobileEncodedDataDb()

        readingStatsToSyncDao.insert(statsToEnsure)

        Napier.i(
            "Статистика сохранена: workId($workId); $chapterReadingStatistics"
        )
    }
}
