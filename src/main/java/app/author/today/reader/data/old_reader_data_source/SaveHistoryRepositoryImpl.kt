/*
 * Records a history entry by converting the work metadata together with the current account's user
 * id and the current time, then passing it to the history manager.
 */
package app.author.today.reader.data.old_reader_data_source

import app.author.today.converter.toHistory
import app.author.today.core.extensions.now
import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import app.author.today.net.data.auth.AtAccountManager

class SaveHistoryRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val historyManager: HistoryManager,
): SaveHistoryRepository {
    override suspend fun saveHistory(workMetaInfo: WorkMetaInfoNet) {
        // The user id is read on each call, so the entry belongs to whichever account is active
        // when saving.
        val userId = accountManager.userId
        historyManager.saveHistoryItem(workMetaInfo.toHistory(userId, now()))
    }
}
