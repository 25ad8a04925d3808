/*
 * Wraps a View.OnClickListener so that a click is first reported as an OnViewClick event and then
 * handed to the wrapped listener. The event name is the fixed buttonName when one is given;
 * otherwise it is taken from the clicked view according to its type. The screen name and extra
 * info lambdas are read on each click. Naming and tracking run inside try/catch, so any failure
 * there is only logged and the wrapped click still happens.
 */
package app.author.today.firebase_analytics_api.view_events

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.firebase_analytics_api.EventManager
import io.github.aakira.napier.Napier

class AnalyticsClickListener(
    private val eventManager: EventManager,
    private val buttonName: String?,
    private val screenName: () -> String,
    private val additionalInfo: () -> Map<String, String>,
    private val userClick: View.OnClickListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            // Order matters: Button comes before TextView and ImageButton before ImageView because
            // each extends the later type. A Button with blank text falls back to
            // contentDescription, and plain TextView text is cut to its first 64 characters.
            val name = buttonName ?: when (v) {
                is AnalyticsNameProvider -> v.humanReadableName
                is Button -> v.text?.takeIf { it.isNotBlank() } ?: v.contentDescription
                is ImageButton -> v.contentDescription
                is TextView -> v.text.take(64)
                is ImageView -> v.contentDescription
                is LinearLayout -> v.contentDescription
                else -> {
                    Napier.e("onClick: unknown analytics view type ${v?.javaClass?.simpleName}")
                    null
                }
            }?.toString()
            // The early return comes after calling the wrapped listener itself, so on this path it
            // still runs exactly once.
            if (name.isNullOrBlank()) {
                Napier.e("onClick: Button without title for analytics $v")
                userClick.onClick(v)
                return
            }
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnViewClick(
                    buttonName = name,
                    screenName = screenName(),
                    additionalInfo = additionalInfo()
                )
            )
        } catch (e: Throwable) {
            Napier.e("", e)
        }
        // Reached after tracking or after a caught error; the early return above keeps this from
        // running twice.
        userClick.onClick(v)
    }
}
