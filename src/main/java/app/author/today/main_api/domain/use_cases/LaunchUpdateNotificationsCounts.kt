/*
 * Declares a suspending use case that starts updating notification counts, given a StateFlow of
 * the current toolbar variant, which may hold null.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ToolbarVariant

import kotlinx.coroutines.flow.StateFlow

interface LaunchUpdateNotificationsCounts {
    suspend fun launchUpdate(variant: StateFlow<ToolbarVariant?>)
}
