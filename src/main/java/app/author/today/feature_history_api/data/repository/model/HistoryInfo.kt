/*
 * Pairs a stored history row with a mutable availability flag.
 */
package app.author.today.feature_history_api.data.repository.model

import app.author.today.feature_history_api.data.model.HistoryItemDb

data class HistoryInfo(
    var historyItem: HistoryItemDb,
    var isAvailable: Boolean
)
