/*
 * Fetches a work's reading position and metadata from the server, reconciles them with the locally
 * cached copies and writes the results back to the local database. For reading stats, the server
 * response always supplies every field except the chapter and progress. The chapter and progress
 * come from the cached row when that row's read time, converted to server time, is not older than
 * the server's. Every network call goes through the shared too-many-requests executor, and the
 * public methods are thin wrappers over the private fetch-and-cache routines.
 */
package app.author.today.reader.data.repository.reader_stats

import app.author.today.converter.netToDbEntity
import app.author.today.converter.netToReaderStats
import app.author.today.converter.toReaderStats
import app.author.today.converter.toReaderStatsNet
import app.author.today.converter.toReaderStatsWithChaptersDb
import app.author.today.core.extensions.now
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.net.data.api.ReaderApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.reader.ReaderStatsNet
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.LocalTimeToServer
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

internal class ReaderStatsHelper(
    private val readerApi: ReaderApi,
    private val worksApi: WorksApi,
    private val localTimeToServer: LocalTimeToServer,
    private val readerStatsDao: ReaderStatsDao,
    private val userLibraryDao: UserLibraryDao,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
) {
    /**
     * Stores the server's read settings, merges the server stats with the cached stats for this
     * work and user, then saves and returns the merged result, so the next call compares against
     * it.
     */
    private suspend fun getStatsFromNetAndCache(
        chapterId: Int?,
        workId: Int,
        userId: Int
    ): ReaderStatsNet {
        // A null chapterId requests the stats without naming a chapter.
        val net: ReaderStatsNet = if (chapterId != null) {
            tooManyRequestsExecutor.execute(true) { readerApi.getReaderStats(workId, chapterId).call() }
        } else {
            tooManyRequestsExecutor.execute(true) { readerApi.getReaderStats(workId).call() }
        }

        // Read settings are stored from the server response before merging, whichever position
        // wins.
        userLibraryDao.updateReadSettings(
            workId = workId,
            userId = userId,
            enableTTS = net.enableTTS,
            redLine = net.enableRedLine
        )

        val netToReaderStats = net.netToReaderStats(userId = userId)
        // Null when nothing is cached yet; in that case isLocalDbFirst is false and the server
        // stats are used as they are.
        val db = readerStatsDao.getReaderStatsWithChapters(
            workId = workId,
            userId = userId
        )?.let { it.statsDb.toReaderStats(it.chapters) }

        // Here the first value is the server's read time and the second is the cached one.
        val insertLocalDbFirst = netToReaderStats.lastReadTime
        val insertServerDbFirst = db?.lastReadTime

        // The cached position wins when the server has no read time or the cached one is newer
        val isLocalDbFirst = db != null && (insertLocalDbFirst == null
                || if (insertServerDbFirst == null) false else {
            // The cached position wins only if its read time, converted to server time, is not
            // earlier than the net read time.
            localTimeToServer.toServerTime(
                insertServerDbFirst
            ) >= insertLocalDbFirst
        })

        // If the server wins, its stats are used unchanged; otherwise the cached chapter and
        // progress replace the server's, rescaled when the same chapter changed length.
        val resultedStats = if (!isLocalDbFirst) {
            netToReaderStats
        } else if (db!!.chapterId == netToReaderStats.chapterId) {
            // If the saved chapter is not found in the cached chapter list, its length counts as
            // 0, which makes the rescaled progress 0.
            val lengthSavedPositionChapter =
                db.chapters.filterIsInstance<ChapterInfo>().firstOrNull { it.id == db.chapterId }?.length ?: 0
            val lengthCurrentPositionChapter =
                netToReaderStats.chapters.filterIsInstance<ChapterInfo>().firstOrNull { it.id == netToReaderStats.chapterId }?.length
            // Chapter length changed: rescale the saved progress to the new length
            if (lengthCurrentPositionChapter != null && lengthCurrentPositionChapter != lengthSavedPositionChapter) {
                // Turns the saved percent into a position in the old length, then into a percent
                // of the new length, clamped to 0..100; e.g. 50% of 1000 is 500, which is 25% of
                // 2000.
                netToReaderStats.copy(
                    chapterProgress = max(
                        min(
                            ((db.chapterProgress / 100).toDouble() * lengthSavedPositionChapter
                                .toDouble()) * 100 / lengthCurrentPositionChapter.toDouble(),
                            100.0
                        ), 0.0
                    )
                )
            } else {
                // Same length, or no length known for the server chapter: the saved progress is
                // kept as it is.
                netToReaderStats.copy(
                    chapterProgress = db.chapterProgress
                )
            }
        } else {
            // A different chapter: keep the cached chapter and its progress; all other fields come
            // from the server.
            netToReaderStats.copy(
                chapterId = db.chapterId,
                chapterProgress = db.chapterProgress
            )
        }

        readerStatsDao.insert(
            resultedStats.toReaderStatsWithChaptersDb()
        )



        return resultedStats.toReaderStatsNet()
    }

    private suspend fun getWorkMetaInfoFromNetAndCache(
        userId: Int,
        workId: Int
    ): WorkMetaInfoNet {
        // A null result is turned into an IOException, so nothing is written to the library table.
        val metaInfoNet = tooManyRequestsExecutor.execute(false) {
            worksApi.getMetaInfo(workId).call()
        } ?: throw IOException("Empty work meta info")


        // Records the current time as the last sync time of this library entry.
        userLibraryDao.insert(
            metaInfoNet.netToDbEntity(
                userId = userId,
                lastSyncTime = now()
            )
        )


        return metaInfoNet
    }

    suspend fun getReaderStats(
        workId: Int,
        userId: Int,
        chapterId: Int?,
    ) : ReaderStatsNet {
        return getStatsFromNetAndCache(
            chapterId = chapterId,
            workId = workId,
            userId = userId,
        )
    }

    /**
     * Reads only the local library table and makes no network call; returns null when the work is
     * not cached for this user.
     */
    suspend fun getLibraryWork(userId: Int, workId: Int): WorkMetaInfoDb? {
        return userLibraryDao.getWorkInfo(workId, userId)
    }

    suspend fun getWorkMetaInfo(userId: Int, workId: Int): WorkMetaInfoNet {
        return getWorkMetaInfoFromNetAndCache(
            userId = userId,
            workId = workId,
        )
    }
}
