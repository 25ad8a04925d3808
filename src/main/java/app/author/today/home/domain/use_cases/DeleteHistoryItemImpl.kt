/*
 * Bundles an account manager and a history manager behind the DeleteHistoryItem contract; the
 * class body adds no members of its own.
 */
package app.author.today.home.domain.use_cases

import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.home_api.domain.use_cases.DeleteHistoryItem
import app.author.today.net.data.auth.AtAccountManager

class DeleteHistoryItemImpl(
    private val accountManager: AtAccountManager,
    private val historyManager: HistoryManager,
) : DeleteHistoryItem
