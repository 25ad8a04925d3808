/*
 * Polls the unread counters while the toolbar stays in its default variant, and publishes each
 * result both to a StateFlow and to the prefs wrapper. The flow starts from the saved counts, so
 * observers get the last known values before any request. updateToolbarVariant first reads the
 * polling periods from a JSON remote config string. It then loops through request, store, publish
 * and wait until the variant changes or the caller is cancelled. clear resets both stores to
 * zeros.
 */
package app.author.today.main.data.repository

import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.main.data.NotificationsCountersPrefsWrapper
import app.author.today.main_api.data.repository.NotificationsCountersRepository
import app.author.today.main_api.domain.entity.NotificationCounts
import app.author.today.main_api.domain.entity.NotificationsUpdateSettings
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.net.data.api.NotificationApi
import app.author.today.net.exception.call
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Unread messages, notifications and comments from v1/notification/check, polled while the
 * toolbar shows its default variant; the polling periods (seconds) come from remote config.
 */
class NotificationsCountersRepositoryImpl(
    private val notificationApi: NotificationApi,
    private val prefs: NotificationsCountersPrefsWrapper,
    private val gson: Gson,
    private val updateSettingsConfig: GetRemoteConfigString,
) : NotificationsCountersRepository {

    private val counters = MutableStateFlow(prefs.counts)

    override fun observeCounters(): Flow<NotificationCounts> = counters.asStateFlow()

    override suspend fun updateToolbarVariant(variant: StateFlow<Toolbar.ToolbarVariants?>) {
        // A parse exception or a null result falls back to the default
        // NotificationsUpdateSettings, so a bad config never stops the polling.
        val settings = runCatching {
            gson.fromJson(updateSettingsConfig(), NotificationsUpdateSettings::class.java)
        }.getOrNull() ?: NotificationsUpdateSettings()
        // Runs until the caller's job is cancelled; another variant ends the polling.
        while (true) {
            // The variant is checked again on every pass, so switching to another variant ends the
            // loop once the current wait is over.
            val current = variant.value as? Toolbar.ToolbarVariants.Default ?: return
            val info = notificationApi.getCheck().call()
            val counts = NotificationCounts(
                messages = info.unreadPmCount,
                notifications = info.notificationCount,
                comments = info.unreadCommentCount,
            )
            // The counts are saved before they are published, so the next start shows the latest
            // values.
            prefs.counts = counts
            counters.value = counts
            // A toolbar whose dynamicContentChangeToolbar is set polls at the frequent period;
            // with a period of 30 the wait is 30 * 1000 = 30 000 ms.
            val period = if (current.dynamicContentChangeToolbar) settings.frequentlyPeriod else settings.normalPeriod
            delay(period * 1000L)
        }
    }

    override fun clear() {
        prefs.clear()
        counters.value = NotificationCounts(0, 0, 0)
    }
}
