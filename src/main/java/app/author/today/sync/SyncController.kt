/*
 * Describes a sync component that reads and saves per-user stats and settings, runs full or
 * one-time syncs, and exposes its Sync or Idle state and a shared flow of notification states.
 */
package app.author.today.sync

import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.model.SyncStatsModel
import kotlinx.coroutines.flow.SharedFlow

interface SyncController {

    fun getSyncStats(userId: Int): SyncStatsModel

    fun getSettings(userId: Int): SettingsModel

    fun saveSettings(userId: Int, settings: SettingsModel)

    suspend fun syncAll()

    val currentState:State

    fun startOneTimeSync(forced: Boolean = false, startFromWidget: Boolean = false):Boolean

    val eventsFlow: SharedFlow<SyncNotificationState>

    enum class State { Sync, Idle }



}
