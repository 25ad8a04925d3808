/*
 * Contract that gives a flow of message, notification and comment counts, takes the toolbar
 * variant as a StateFlow whose value may be null, and can be cleared.
 */
package app.author.today.main_api.data.repository

import app.author.today.main_api.domain.entity.NotificationCounts
import app.author.today.main_api.presentation.toolbar.Toolbar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NotificationsCountersRepository {
    fun observeCounters(): Flow<NotificationCounts>
    suspend fun updateToolbarVariant(variant: StateFlow<Toolbar.ToolbarVariants?>)
    fun clear()
}
