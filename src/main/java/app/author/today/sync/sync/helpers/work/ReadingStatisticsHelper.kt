package app.author.today.sync.sync.helpers.work

import app.author.today.converter.toMobileEncodedDataDb
import app.author.today.core.extensions.createUuid
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.aesEncrypt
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
    /**
     * Encrypts one chapter's reading statistics and queues it in the database for a later send
     * instead of sending it now.
     */
    suspend fun saveReadingStatistics(
        workId: WorkId,
        chapterReadingStatistics: ChapterStatsModel,
    ) {
        val sharedId = accountManager.getUserId()
        // A new frame id for each call; it is used in the key and sent alongside the cipher, so
        // each record gets its own key.
        val idFrame = createUuid().toString()

        // encryption key derived from the user id and the frame id
        val key = keys.keyFor(pack = sharedId, data = idFrame)

        // a collection to send
        val statsModel = StatsModel(
            workId = workId,
            items = listOf(
                chapterReadingStatistics
            )
        )

        // The statistics are sent as a StatsModel with a single item, serialised to JSON before
        // encryption.
        val statsStr = gson.toJson(statsModel)
        val statsCipher = statsStr.aesEncrypt(key = key)

        val statsToEnsure = toMobileEncodedDataDb(
            MobileEncodedDataNet(
                cipher = statsCipher, // Encrypted statistics
                id = idFrame
            )
        )

        // Storing the record here is what lets the statistics be sent later.
        readingStatsToSyncDao.insert(statsToEnsure)

        Napier.k(
            "Статистика сохранена: workId($workId); $chapterReadingStatistics"
        )
    }
}
