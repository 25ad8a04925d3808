/*
 * Wraps a MenuItem click listener so that each menu click is reported as an OnViewClick event
 * before the wrapped listener handles it and supplies the return value. The name is buttonName if
 * given, else the item's title.
 */
package app.author.today.firebase_analytics_api.view_events

import android.view.MenuItem
import app.author.today.firebase_analytics_api.EventManager
import io.github.aakira.napier.Napier

class AnalyticsOnMenuItemClickListener(
    private val eventManager: EventManager,
    private val buttonName: String?,
    private val screenName: () -> String,
    private val additionalInfo: () -> Map<String, String>,
    private val userClick: MenuItem.OnMenuItemClickListener
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        try {
            val name = buttonName ?: item.title?.toString()
            // Without a usable name no event is sent, and the wrapped listener's result is
            // returned directly.
            if (name.isNullOrBlank()) {
                return userClick.onMenuItemClick(item)
            }
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnViewClick(
                    buttonName = name,
                    screenName = screenName(),
                    additionalInfo = additionalInfo()
                )
            )
        } catch (e: Throwable) {
            // Errors from naming or tracking are only logged, so the wrapped listener still
            // handles the item.
            Napier.e("", e)
        }
        return userClick.onMenuItemClick(item)
    }
}
