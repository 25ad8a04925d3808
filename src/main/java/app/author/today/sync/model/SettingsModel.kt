/*
 * Mutable sync settings whose defaults are auto sync on, an interval of four hours (14,400,000
 * ms), both network types, and only the reading barrier enabled.
 */
package app.author.today.sync.model

import app.author.today.net.data.network.NetworkType
import kotlin.time.Duration.Companion.hours

data class SettingsModel(
    var autoSync: Boolean = true,
    var autoSyncInterval: Long = 1.hours.inWholeMilliseconds * 4,
    var syncNetwork: NetworkType = NetworkType.Both,
    var readingBarrier: Boolean = true,
    var savedBarrier: Boolean = false,
    var finishedBarrier: Boolean = false,
)
