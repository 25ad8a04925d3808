/*
 * Builds text-to-speech info for a work from the current user's library record, combined with a
 * flag on ReaderEducationManager. setTtsNeeded writes that flag and getTtsInfo reads it, so a call
 * to setTtsNeeded changes what later getTtsInfo calls pass to the converter.
 */
package app.author.today.reader.data.repository.reader_menu

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.converters.toTTSInfo
import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.entity.content_info.TTSInfo
import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository

class TtsInfoRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager,
    private val readerEducationManager: ReaderEducationManager
) : TtsInfoRepository {

    override fun setTtsNeeded(need: Boolean) {
        // Only the education flag is stored; no library record is touched.
        readerEducationManager.ttsDescriptionNeed = need
    }

    override suspend fun getTtsInfo(workId: Int): TTSInfo {
        // Throws IllegalArgumentException when no library record exists for this work and user.
        return requireNotNull(
            userLibraryDao.getWorkInfo(
                workId = workId,
                userId = accountManager.userId
            )?.toTTSInfo(readerEducationManager.ttsDescriptionNeed)
        )
    }

}
