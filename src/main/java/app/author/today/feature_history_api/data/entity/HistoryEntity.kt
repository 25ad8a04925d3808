package app.author.today.feature_history_api.data.entity

import app.author.today.core_shared_entities.entity.history.HistoryItem

/**
 * A reading-history entry as [HistoryManager][app.author.today.feature_history_api.data.repository.HistoryManager] emits it.
 */
typealias HistoryEntity = HistoryItem
